// Stand-in for androidx.appcompat.app.ActionBar: setTitle sets the title of the platform action bar.
package androidx.appcompat.app;

public class ActionBar {
    private final android.app.ActionBar mActionBar;

    ActionBar(android.app.ActionBar actionBar) {
        mActionBar = actionBar;
    }

    public void setTitle(CharSequence title) {
        mActionBar.setTitle(title);
    }
}
