// Stand-in for the support library's FragmentManager: it hands on to the framework manager of
// the activity, which the pager adapter (FragmentPagerAdapter) uses to add and remove its pages.
package android.support.v4.app;

/**
 * Unlike the support library's FragmentManager, this one has no public methods, such as
 * beginTransaction().
 */
public class FragmentManager {
    final android.app.FragmentManager manager;

    FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }
}
