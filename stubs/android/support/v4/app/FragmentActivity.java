// Stand-in for the support library's FragmentActivity: a framework activity whose support
// fragment manager wraps the framework one.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    private FragmentManager supportManager;

    public FragmentManager getSupportFragmentManager() {
        if (supportManager == null) supportManager = new FragmentManager(getFragmentManager());
        return supportManager;
    }
}
