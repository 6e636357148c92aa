// Stand-in for the support library's FragmentPagerAdapter: getItem(int) makes a page's fragment,
// getItemPosition(Object) answers a page's position (POSITION_UNCHANGED, or POSITION_NONE to
// recreate it), getPageTitle(int) its title; notifyDataSetChanged() tells the pager
// (android.support.v4.view.ViewPager) to ask getItemPosition(Object) again.
package android.support.v4.app;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter {
    public static final int POSITION_UNCHANGED = -1;
    public static final int POSITION_NONE = -2;

    private final DataSetObservable observable = new DataSetObservable();
    private final FragmentManager fragmentManager;
    private Object primary;

    public FragmentPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment getItem(int position);

    public int getItemPosition(Object object) {
        return POSITION_UNCHANGED;
    }

    public CharSequence getPageTitle(int position) {
        return null;
    }

    public void notifyDataSetChanged() {
        observable.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    /** Adds the fragment of a position into container (a view with an id); returns it. */
    public Object instantiateItem(ViewGroup container, int position) {
        // Unlike the library, this always calls getItem and adds a new fragment, committed at
        // once; the library first looks the fragment up by its tag and reattaches it.
        Fragment fragment = getItem(position);
        fragment.setMenuVisibility(false);
        fragmentManager.manager.beginTransaction()
                .add(container.getId(), fragment, "android:switcher:" + container.getId() + ":" + position)
                .commitNowAllowingStateLoss();
        return fragment;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        // The fragment is removed for good, whereas the library only detaches it so that
        // instantiateItem can reuse it.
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
