// Stand-in for the support library's ViewPager: shows the fragment page of the selected position
// from a FragmentPagerAdapter (no swiping; the tabs select pages). Each page lives in a child
// frame of its own; the page count is given with the adapter. When the adapter notifies a
// change, pages whose position the adapter answers POSITION_NONE are replaced by new ones.
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class ViewPager extends FrameLayout {
    private final ArrayList<FrameLayout> frames = new ArrayList<>();
    private final ArrayList<Object> pages = new ArrayList<>();
    private FragmentPagerAdapter adapter;
    private int count;
    private int current;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(FragmentPagerAdapter adapter, int count) {
        this.adapter = adapter;
        this.count = count;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                recreatePages();
            }
        });
        if (isAttachedToWindow()) populate();
    }

    public FragmentPagerAdapter getAdapter() {
        return adapter;
    }

    public int getCount() {
        return count;
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int position) {
        current = position;
        for (int i = 0; i < frames.size(); i++) frames.get(i).setVisibility(i == position ? VISIBLE : GONE);
        if (position < pages.size()) adapter.setPrimaryItem(this, position, pages.get(position));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pages are made once the pager is in the window, as the fragments' containers must be
        // found through the activity.
        if (adapter != null && pages.isEmpty()) populate();
    }

    /**
     * Every page is made at once, whereas the library keeps only the current page and its
     * neighbours.
     */
    private void populate() {
        for (int i = 0; i < count; i++) {
            FrameLayout frame = new FrameLayout(getContext());
            frame.setId(generateViewId());
            addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            frames.add(frame);
            pages.add(adapter.instantiateItem(frame, i));
        }
        setCurrentItem(current);
    }

    private void recreatePages() {
        for (int i = 0; i < pages.size(); i++) {
            // Only POSITION_NONE is acted on. A page whose new position the library would honour
            // stays where it is.
            if (adapter.getItemPosition(pages.get(i)) == FragmentPagerAdapter.POSITION_NONE) {
                adapter.destroyItem(frames.get(i), i, pages.get(i));
                pages.set(i, adapter.instantiateItem(frames.get(i), i));
            }
        }
        setCurrentItem(current);
    }
}
