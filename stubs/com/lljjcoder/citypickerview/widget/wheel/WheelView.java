/*
 * Stand-in for citypickerview's WheelView (the library is not served here): a vertical wheel that
 * draws its adapter's items around the current one, between two lines, under fading shadows.
 * Dragging turns it item by item, a tap on an item above or below turns to that item, and every
 * change of the current item (by the user or by setCurrentItem) goes to the changing listeners.
 * A cyclic wheel runs on past its ends.
 */
package com.lljjcoder.citypickerview.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.lljjcoder.citypickerview.widget.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws each item as centred text from the adapter's getItemText, while the library's WheelView
 * lays out views that its adapter builds. It also turns only as far as the finger drags: on
 * release any part-item offset snaps back at once, with no fling and no animated settling, while
 * the library flings and then scrolls smoothly to the nearest item.
 */
public class WheelView extends View {
    private static final int DEFAULT_VISIBLE_ITEMS = 5;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final GradientDrawable topShadow = new GradientDrawable();
    private final GradientDrawable bottomShadow = new GradientDrawable();
    private final int touchSlop;
    private final float itemGap;
    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private boolean cyclic;
    private float scrollOffset;
    private float downY;
    private float lastY;

    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
            invalidate();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        itemGap = 6 * getResources().getDisplayMetrics().density;
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        topShadow.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        bottomShadow.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);
        setShadowColor(0xDDFFFFFF, 0x88FFFFFF, 0x00FFFFFF);
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(adapterObserver);
        }
        this.viewAdapter = viewAdapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(adapterObserver);
        }
        currentItem = Math.max(0, Math.min(currentItem, itemsCount() - 1));
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Out of range, a cyclic wheel wraps the index and any other wheel ignores it. */
    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            index = ((index % count) + count) % count;
        }
        scrollOffset = 0;
        changeItem(index);
        invalidate();
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setVisibleItems(int visibleItems) {
        this.visibleItems = Math.max(1, visibleItems);
        requestLayout();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** Colours of the shadows over the items, from the wheel's edge towards its centre. */
    public void setShadowColor(int start, int middle, int end) {
        int[] colors = {start, middle, end};
        topShadow.setColors(colors);
        bottomShadow.setColors(colors);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void changeItem(int index) {
        int old = currentItem;
        if (old == index) {
            return;
        }
        currentItem = index;
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    private void applyTextStyle() {
        int size = viewAdapter == null ? 18 : viewAdapter.getTextSize();
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics()));
        textPaint.setColor(viewAdapter == null ? 0xFF585858 : viewAdapter.getTextColor());
    }

    private float itemHeight() {
        applyTextStyle();
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        int padding = viewAdapter == null ? 0 : viewAdapter.getPadding();
        return metrics.descent - metrics.ascent + 2 * (padding + itemGap);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float itemHeight = itemHeight();
        float widest = 0;
        for (int i = 0; i < itemsCount(); i++) {
            widest = Math.max(widest, textPaint.measureText(viewAdapter.getItemText(i).toString()));
        }
        int width = (int) Math.ceil(widest + 2 * itemGap) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(itemHeight * visibleItems) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float centerY = getHeight() / 2f;
        int count = itemsCount();
        int reach = visibleItems / 2 + 1;
        for (int step = -reach; step <= reach && count > 0; step++) {
            int index = currentItem + step;
            if (index < 0 || index >= count) {
                if (!cyclic) {
                    continue;
                }
                index = ((index % count) + count) % count;
            }
            String text = viewAdapter.getItemText(index).toString();
            float itemCenter = centerY + step * itemHeight + scrollOffset;
            float baseline = itemCenter - (metrics.ascent + metrics.descent) / 2;
            canvas.drawText(text, (getWidth() - textPaint.measureText(text)) / 2, baseline, textPaint);
        }
        float top = centerY - itemHeight / 2;
        float bottom = centerY + itemHeight / 2;
        topShadow.setBounds(0, 0, getWidth(), (int) top);
        topShadow.draw(canvas);
        bottomShadow.setBounds(0, (int) bottom, getWidth(), getHeight());
        bottomShadow.draw(canvas);
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemsCount() == 0) {
            return false;
        }
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = y;
                lastY = y;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += y - lastY;
                lastY = y;
                turnByOffset();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(y - downY) < touchSlop) {
                    int steps = Math.round((y - getHeight() / 2f) / itemHeight());
                    int target = currentItem + steps;
                    if (!cyclic) {
                        target = Math.max(0, Math.min(target, itemsCount() - 1));
                    }
                    setCurrentItem(target);
                    performClick();
                }
                scrollOffset = 0;
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                scrollOffset = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Dragging down by half an item turns to the previous item, dragging up to the next. */
    private void turnByOffset() {
        float itemHeight = itemHeight();
        int count = itemsCount();
        while (scrollOffset > itemHeight / 2) {
            if (!cyclic && currentItem == 0) {
                scrollOffset = itemHeight / 2;
                return;
            }
            scrollOffset -= itemHeight;
            changeItem((currentItem - 1 + count) % count);
        }
        while (scrollOffset < -itemHeight / 2) {
            if (!cyclic && currentItem == count - 1) {
                scrollOffset = -itemHeight / 2;
                return;
            }
            scrollOffset += itemHeight;
            changeItem((currentItem + 1) % count);
        }
    }
}
