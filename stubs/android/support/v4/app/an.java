// Stand-in for the support library's fragment pager adapter (obfuscated name kept): a(int) makes
// a page's fragment, b(Object) answers a page's position (-1 unchanged, -2 recreate), b(int) its
// title; the observable a tells the pager (android.support.v4.view.ViewPager) to re-ask b(Object).
package android.support.v4.app;

import android.database.DataSetObservable;
import android.view.ViewGroup;

public abstract class an {
    public final DataSetObservable a = new DataSetObservable();
    private final FragmentManager fragmentManager;
    private Object primary;

    public an(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment a(int position);

    public int b(Object object) {
        return -1;
    }

    public CharSequence b(int position) {
        return null;
    }

    /** Adds the fragment of a position into container (a view with an id); returns it. */
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = a(position);
        fragment.setMenuVisibility(false);
        fragmentManager.manager.beginTransaction()
                .add(container.getId(), fragment, "android:switcher:" + container.getId() + ":" + position)
                .commitNowAllowingStateLoss();
        return fragment;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        fragmentManager.manager.beginTransaction().remove((Fragment) object).commitNowAllowingStateLoss();
    }

    /** The shown page gets menu visibility; the page shown before loses it. */
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (object == primary) return;
        if (primary != null) ((Fragment) primary).setMenuVisibility(false);
        ((Fragment) object).setMenuVisibility(true);
        primary = object;
    }
}
