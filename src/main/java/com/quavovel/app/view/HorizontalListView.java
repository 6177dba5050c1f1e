/*
 * Everything happens in onLayout. Each pass takes the wanted scroll nextX, which comes from a
 * drag, a fling on the Scroller or a data change. It drops children pushed off either side into
 * removedViews, fills the gaps with adapter views, passing removed views back as convert views,
 * and lays the children out from displayOffset. ListGestureListener and ListDataObserver call back
 * through handleFling, handleDown and the package-private fields.
 */
package com.quavovel.app.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A list laid out left to right that scrolls and flings sideways. Only the visible children exist;
 * children scrolled out are kept for reuse as convert views. Children leftViewIndex+1 to
 * rightViewIndex-1 of the adapter are shown.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    ListAdapter adapter;
    /**
     * Adapter positions of the next item to add on the left and on the right; -1 and 0 mean
     * nothing is shown yet.
     */
    int leftViewIndex = -1;
    int rightViewIndex = 0;
    /**
     * Scroll position laid out last, and the one asked for; onLayout moves the children by their
     * difference.
     */
    int currentX;
    int nextX;
    /**
     * Largest scroll, known once the last item has been added; unbounded until then.
     */
    private int maxX = Integer.MAX_VALUE;
    private int displayOffset = 0;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final Queue<View> removedViews = new LinkedList<View>();
    OnItemSelectedListener onItemSelectedListener;
    OnItemClickListener onItemClickListener;
    OnItemLongClickListener onItemLongClickListener;
    boolean dataChanged = false;
    private final DataSetObserver dataObserver = new ListDataObserver(this);

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new ListGestureListener(this));
    }

    @Override
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        reset();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    /** Drops every child and scrolls back to the start. */
    synchronized void reset() {
        leftViewIndex = -1;
        rightViewIndex = 0;
        displayOffset = 0;
        currentX = 0;
        nextX = 0;
        maxX = Integer.MAX_VALUE;
        // Stops a running fling, whose position onLayout would otherwise read back on the next
        // pass.
        scroller.forceFinished(true);
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        if (dataChanged) {
            // Rebuilds the children from the new data at the same scroll position.
            int oldX = currentX;
            reset();
            // reset set nextX to 0; putting the old position back lets fillList rebuild the items
            // around it.
            nextX = oldX;
            dataChanged = false;
        }
        if (scroller.computeScrollOffset()) {
            nextX = scroller.getCurrX();
        }
        // Clamping also ends the fling, so a fling that reaches either end stops there.
        if (nextX <= 0) {
            nextX = 0;
            scroller.forceFinished(true);
        }
        if (nextX >= maxX) {
            nextX = maxX;
            scroller.forceFinished(true);
        }
        // Children move by dx: with currentX 100 and nextX 140, dx is -40 and every child moves 40
        // px left.
        int dx = currentX - nextX;
        // Removal comes before filling, so views pushed out are already in removedViews for
        // fillList to reuse in the same pass.
        removeHiddenChildren(dx);
        fillList(dx);
        positionChildren(dx);
        currentX = nextX;
        if (!scroller.isFinished()) {
            post(new ListLayoutRunnable(this));
        }
    }

    private void addAndMeasureChild(View child, int index) {
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, index, params, true);
        child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
    }

    private void fillList(int dx) {
        int rightEdge = getChildCount() > 0 ? getChildAt(getChildCount() - 1).getRight() : 0;
        // Adds on the right while the right edge, once moved by dx, is still left of this view's
        // right side.
        while (rightEdge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
            View child = adapter.getView(rightViewIndex, removedViews.poll(), this);
            addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth();
            if (rightViewIndex == adapter.getCount() - 1) {
                // Example: at currentX 0, width 300 and the last item ending at 500, the scroll
                // can reach 200; Math.max keeps a list shorter than the view at 0.
                maxX = Math.max(0, currentX + rightEdge - getWidth());
            }
            rightViewIndex++;
        }
        int leftEdge = getChildCount() > 0 ? getChildAt(0).getLeft() : 0;
        while (leftEdge + dx > 0 && leftViewIndex >= 0) {
            View child = adapter.getView(leftViewIndex, removedViews.poll(), this);
            addAndMeasureChild(child, 0);
            leftEdge -= child.getMeasuredWidth();
            leftViewIndex--;
            displayOffset -= child.getMeasuredWidth();
        }
    }

    private void removeHiddenChildren(int dx) {
        View child = getChildAt(0);
        while (child != null && child.getRight() + dx <= 0) {
            // The next child becomes first, so the offset moves right by the removed width.
            displayOffset += child.getMeasuredWidth();
            removedViews.offer(child);
            removeViewInLayout(child);
            leftViewIndex++;
            child = getChildAt(0);
        }
        child = getChildAt(getChildCount() - 1);
        // Children starting past the right side go too; rightViewIndex steps back so they are
        // fetched again later.
        while (child != null && child.getLeft() + dx >= getWidth()) {
            removedViews.offer(child);
            removeViewInLayout(child);
            rightViewIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void positionChildren(int dx) {
        if (getChildCount() == 0) {
            return;
        }
        displayOffset += dx;
        int left = displayOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            child.layout(left, 0, left + width, child.getMeasuredHeight());
            left += width;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Children get the event first, and the detector sees it whatever they answer, so dragging
        // over an item still scrolls.
        boolean handled = super.dispatchTouchEvent(event);
        handled |= gestureDetector.onTouchEvent(event);
        return handled;
    }

    boolean handleFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        synchronized (this) {
            // The velocity is negated because a leftward swipe must raise the scroll, and the
            // fling stays between 0 and maxX. It is synchronized with onLayout, which reads the
            // scroller.
            scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
        }
        requestLayout();
        return true;
    }

    boolean handleDown(MotionEvent event) {
        scroller.forceFinished(true);
        return true;
    }
}
