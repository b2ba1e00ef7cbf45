// Stand-in for material's NavigationView: the optional app:headerLayout, then a row for each item of app:menu; a tap on a row calls the listener.
package com.google.android.material.navigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblatra.waktusolatmalaysia.R;

public class NavigationView extends ScrollView {
    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private final Menu mMenu;
    private View mHeader;
    private OnNavigationItemSelectedListener mListener;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NavigationView);
        int menuRes = a.getResourceId(R.styleable.NavigationView_menu, 0);
        int headerRes = a.getResourceId(R.styleable.NavigationView_headerLayout, 0);
        a.recycle();
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows);
        if (headerRes != 0) {
            mHeader = LayoutInflater.from(context).inflate(headerRes, rows, false);
            rows.addView(mHeader);
        }
        mMenu = new PopupMenu(context, this).getMenu();
        new MenuInflater(context).inflate(menuRes, mMenu);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        // Rows are made once here, so later changes to getMenu() add or remove no row, unlike
        // Material, whose list follows the menu.
        for (int i = 0; i < mMenu.size(); i++) {
            MenuItem item = mMenu.getItem(i);
            TextView row = new TextView(context);
            row.setText(item.getTitle());
            row.setTextSize(16);
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(v -> {
                if (mListener != null) {
                    // The boolean result is ignored and no row gets checked, whereas Material
                    // checks a checkable item when this returns true.
                    mListener.onNavigationItemSelected(item);
                }
            });
            rows.addView(row);
        }
    }

    public Menu getMenu() {
        return mMenu;
    }

    /** The header view at the index, or null. */
    public View getHeaderView(int index) {
        return index == 0 ? mHeader : null;
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        mListener = listener;
    }
}
