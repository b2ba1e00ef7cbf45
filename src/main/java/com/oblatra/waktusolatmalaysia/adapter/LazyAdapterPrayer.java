/*
 * Binds each HashMap row of the prayer list to list_row_prayer, reading fields by the HomeFragment
 * key constants. Rows are reused through convertView, so getView sets everything it touches on
 * every call, including the icon's visibility and the background.
 */
package com.oblatra.waktusolatmalaysia.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatra.waktusolatmalaysia.R;
import com.oblatra.waktusolatmalaysia.fragment.HomeFragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The prayer rows of the home screen: the title, the time, the azan icon (KEY_THUMB_URL "1" on,
 * "2" off, "3" none) and a highlight for the current prayer (KEY_HIGHLIGHT "1").
 */
public class LazyAdapterPrayer extends BaseAdapter {
    private final Activity activity;
    /**
     * Held by reference, so list changes show after notifyDataSetChanged.
     */
    private final ArrayList<HashMap<String, String>> data;

    public LazyAdapterPrayer(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data = d;
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (vi == null) {
            // attachToRoot is false because the ListView adds the row itself. parent is passed so
            // the row's layout params apply.
            vi = LayoutInflater.from(activity).inflate(R.layout.list_row_prayer, parent, false);
        }
        HashMap<String, String> waktu = data.get(position);
        ((TextView) vi.findViewById(R.id.title)).setText(waktu.get(HomeFragment.KEY_TITLE));
        ((TextView) vi.findViewById(R.id.duration)).setText(waktu.get(HomeFragment.KEY_DURATION));

        ImageView thumb = (ImageView) vi.findViewById(R.id.list_image);
        String azan = waktu.get(HomeFragment.KEY_THUMB_URL);
        if ("1".equals(azan)) {
            thumb.setImageResource(R.drawable.ic_azan_on);
            thumb.setVisibility(View.VISIBLE);
        } else if ("2".equals(azan)) {
            thumb.setImageResource(R.drawable.ic_azan_off);
            thumb.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's space in the layout. It also hides a reused row's old
            // icon. A missing key lands here too.
            thumb.setVisibility(View.INVISIBLE);
        }

        // Set on every row so a reused row loses an old highlight. Any value but "1", or none,
        // gives R.color.row.
        vi.setBackgroundResource("1".equals(waktu.get(HomeFragment.KEY_HIGHLIGHT)) ? R.color.highlight : R.color.row);
        return vi;
    }
}
