package com.oblatra.waktusolatmalaysia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.oblatra.waktusolatmalaysia.R;

/**
 * Shown in place of Kiblat and Masjid when Google Play services are missing.
 */
public class ErrorWaktuSolatFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_error, container, false);
    }
}
