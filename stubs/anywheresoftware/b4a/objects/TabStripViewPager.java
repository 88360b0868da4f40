// Stand-in for the B4A TabStrip library: TabStripViewPager, pages of layouts shown one at a time.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * Wraps the FrameLayout placeholder of the layout. Each page is a panel filling it; only the
 * current page is visible. The page titles are not shown.
 */
public class TabStripViewPager extends ViewWrapper<ViewGroup> {
    private final ArrayList<View> pages = new ArrayList<View>();
    private int current;

    /** Adds a page and loads layout into it. */
    public void LoadLayout(String layout, CharSequence title) throws Exception {
        PanelWrapper p = new PanelWrapper();
        p.Initialize(ba, "");
        View page = p.getObject();
        page.setVisibility(pages.isEmpty() ? View.VISIBLE : View.GONE);
        getObject().addView(page, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        pages.add(page);
        p.LoadLayout(layout, ba);
    }

    /** Shows page; a change of page raises eventName_pageselected(page). */
    public void ScrollTo(int page, boolean smooth) {
        if (page == current || page < 0 || page >= pages.size())
            return;
        pages.get(current).setVisibility(View.GONE);
        pages.get(page).setVisibility(View.VISIBLE);
        current = page;
        ba.raiseEvent(getObject(), eventName + "_pageselected", page);
    }
}
