package com.oblatra.waktusolatmalaysia.fragment;

import androidx.fragment.app.Fragment;

/**
 * A drawer screen; MainActivity shows it under its title. Its content is not part of this source.
 */
public class SolatSunatFragment extends Fragment {
}
