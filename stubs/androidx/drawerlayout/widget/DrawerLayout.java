// Stand-in for androidx.drawerlayout.widget.DrawerLayout: the child with a horizontal layout_gravity is the drawer, shown over the content while open.
package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
    /**
     * Only opened and closed exist here; DrawerLayout's listener also has onDrawerSlide and
     * onDrawerStateChanged.
     */
    public interface DrawerListener {
        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);
    }

    private DrawerListener mListener;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        drawer().setVisibility(GONE);
    }

    private View drawer() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (Gravity.isHorizontal(((LayoutParams) child.getLayoutParams()).gravity)) {
                return child;
            }
        }
        throw new IllegalStateException("No drawer view with a horizontal layout_gravity");
    }

    public boolean isDrawerOpen() {
        return drawer().getVisibility() == VISIBLE;
    }

    /**
     * Shows the drawer at once with no slide or scrim, and takes no gravity or view argument as
     * DrawerLayout's openDrawer does.
     */
    public void openDrawer() {
        View drawer = drawer();
        drawer.setVisibility(VISIBLE);
        drawer.bringToFront();
        if (mListener != null) {
            mListener.onDrawerOpened(drawer);
        }
    }

    /** Closes the drawer. */
    public void closeDrawers() {
        if (isDrawerOpen()) {
            View drawer = drawer();
            drawer.setVisibility(GONE);
            if (mListener != null) {
                mListener.onDrawerClosed(drawer);
            }
        }
    }

    public void setDrawerListener(DrawerListener listener) {
        mListener = listener;
    }
}
