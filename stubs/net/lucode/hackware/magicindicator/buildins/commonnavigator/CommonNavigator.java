/*
 * Stand-in for MagicIndicator's CommonNavigator (the library is not served here): a horizontally
 * scrolling strip that builds one title view per adapter item, with the adapter's indicator (if
 * any) drawn behind them. Selection goes to the titles as onSelected/onDeselected, movement as
 * onLeave/onEnter, and both to the indicator; the selected title is scrolled into view.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private static final int SCROLL_STATE_IDLE = 0;

    private final HorizontalScrollView scrollView;
    private final LinearLayout titleContainer;
    private final FrameLayout indicatorContainer;
    private final List<IPagerTitleView> titles = new ArrayList<>();
    private CommonNavigatorAdapter adapter;
    private IPagerIndicator indicator;
    private boolean attached;
    private int currentIndex;
    private int previousIndex;
    private float lastPosition;
    private int scrollState = SCROLL_STATE_IDLE;

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setFillViewport(true);
        FrameLayout content = new FrameLayout(context);
        indicatorContainer = new FrameLayout(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(indicatorContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        content.addView(titleContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        scrollView.addView(content, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (this.adapter == adapter) {
            return;
        }
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        if (attached) {
            build();
        }
    }

    @Override
    public void onAttachToMagicIndicator() {
        attached = true;
        build();
    }

    @Override
    public void onDetachFromMagicIndicator() {
        attached = false;
    }

    @Override
    public void notifyDataSetChanged() {
        if (attached) {
            build();
        }
    }

    private void build() {
        titleContainer.removeAllViews();
        indicatorContainer.removeAllViews();
        titles.clear();
        indicator = null;
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            titles.add(title);
            View view = title instanceof View ? (View) title : new View(getContext());
            titleContainer.addView(view, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (adapter != null) {
            indicator = adapter.getIndicator(getContext());
            if (indicator instanceof View) {
                indicatorContainer.addView((View) indicator, new LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        if (currentIndex >= count) {
            currentIndex = Math.max(0, count - 1);
        }
        previousIndex = currentIndex;
        lastPosition = currentIndex;
        dispatchSelection();
        for (int i = 0; i < count; i++) {
            if (i == currentIndex) {
                enter(i, 1f, true);
            } else {
                leave(i, 1f, true);
            }
        }
        if (indicator != null) {
            indicator.onPageSelected(currentIndex);
        }
        requestLayout();
    }

    @Override
    public void onPageSelected(int position) {
        previousIndex = currentIndex;
        currentIndex = position;
        dispatchSelection();
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
        scrollToCurrent();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float now = position + positionOffset;
        boolean leftToRight = now >= lastPosition;
        lastPosition = now;
        if (leftToRight) {
            leave(position, positionOffset, true);
            enter(position + 1, positionOffset, true);
        } else {
            enter(position, 1f - positionOffset, false);
            leave(position + 1, 1f - positionOffset, false);
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (state == SCROLL_STATE_IDLE && previousIndex != currentIndex) {
            boolean leftToRight = currentIndex > previousIndex;
            leave(previousIndex, 1f, leftToRight);
            enter(currentIndex, 1f, leftToRight);
            previousIndex = currentIndex;
        }
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }

    private void dispatchSelection() {
        int count = titles.size();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = titles.get(i);
            if (title == null) {
                continue;
            }
            if (i == currentIndex) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
    }

    private void enter(int index, float percent, boolean leftToRight) {
        if (index >= 0 && index < titles.size() && titles.get(index) != null) {
            titles.get(index).onEnter(index, titles.size(), percent, leftToRight);
        }
    }

    private void leave(int index, float percent, boolean leftToRight) {
        if (index >= 0 && index < titles.size() && titles.get(index) != null) {
            titles.get(index).onLeave(index, titles.size(), percent, leftToRight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (indicator != null) {
            List<Rect> bounds = new ArrayList<>();
            for (int i = 0; i < titleContainer.getChildCount(); i++) {
                View view = titleContainer.getChildAt(i);
                bounds.add(new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom()));
            }
            // Each title's bounds go to the indicator only as plain Rects of the title views.
            // MagicIndicator's CommonNavigator instead passes PositionData objects, which also
            // carry the bounds of each title's content, so indicators that size themselves to the
            // text get only the whole title here.
            indicator.onPositionDataProvide(bounds);
        }
        if (scrollState == SCROLL_STATE_IDLE) {
            scrollToCurrent();
        }
    }

    private void scrollToCurrent() {
        if (currentIndex >= titleContainer.getChildCount()) {
            return;
        }
        View view = titleContainer.getChildAt(currentIndex);
        int target = view.getLeft() + view.getWidth() / 2 - scrollView.getWidth() / 2;
        scrollView.smoothScrollTo(Math.max(0, target), 0);
    }
}
