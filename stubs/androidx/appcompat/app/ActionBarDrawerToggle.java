// Stand-in for androidx.appcompat.app.ActionBarDrawerToggle: the toolbar's navigation button opens and closes the drawer.
package androidx.appcompat.app;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
    private final DrawerLayout mDrawer;
    private final Toolbar mToolbar;
    private final int mOpenRes;
    private final int mCloseRes;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawer, Toolbar toolbar, int openRes, int closeRes) {
        mDrawer = drawer;
        mToolbar = toolbar;
        mOpenRes = openRes;
        mCloseRes = closeRes;
        toolbar.setNavigationOnClickListener(v -> {
            if (drawer.isDrawerOpen()) {
                drawer.closeDrawers();
            } else {
                drawer.openDrawer();
            }
        });
    }

    public void onDrawerOpened(View drawerView) {
        mToolbar.setNavigationContentDescription(mCloseRes);
    }

    public void onDrawerClosed(View drawerView) {
        mToolbar.setNavigationContentDescription(mOpenRes);
    }

    public void syncState() {
        // A fixed platform icon is used here, where the androidx toggle draws its own
        // hamburger-arrow drawable.
        mToolbar.setNavigationIcon(android.R.drawable.ic_menu_sort_by_size);
        mToolbar.setNavigationContentDescription(mDrawer.isDrawerOpen() ? mCloseRes : mOpenRes);
    }
}
