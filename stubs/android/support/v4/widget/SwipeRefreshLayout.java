// Stands in for android.support.v4.widget.SwipeRefreshLayout, which support-v4 r7 lacks (the later one is an AAR
// needing the support library's generated R). It hosts one scrolling view: pulling down while that view is at its
// top shows a spinner that follows the finger, and letting go past the trigger distance keeps it spinning and
// calls the OnRefreshListener; setRefreshing(false) hides it. The spinner's top is field g, which the app sets.
package android.support.v4.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

public class SwipeRefreshLayout extends ViewGroup {
    public interface OnRefreshListener {
        void onRefresh();
    }

    /** The spinner's current top offset in pixels. */
    int g;
    private final ProgressBar spinner;
    private final int spinnerSize;
    private final int triggerDistance;
    private final int touchSlop;
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean dragging;
    private float downY;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        spinnerSize = (int) (40 * density);
        triggerDistance = (int) (64 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        spinner.setVisibility(GONE);
        addView(spinner);
    }

    public void setColorSchemeResources(int... colorResIds) {
        // Only the first color is used, as a fixed tint, in this stub. The support library's
        // SwipeRefreshLayout cycles its spinner through all the colors given.
        if (colorResIds.length > 0) {
            spinner.setIndeterminateTintList(ColorStateList.valueOf(getContext().getColor(colorResIds[0])));
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** Shows or hides the spinner; the listener is told only of refreshes the user pulls. */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        // The spinner appears or vanishes at once at top g in this stub. The support library's
        // layout animates it in and out.
        spinner.setVisibility(refreshing ? VISIBLE : GONE);
        requestLayout();
    }

    private View target() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != spinner) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private boolean targetAtTop() {
        View target = target();
        return target != null && !target.canScrollVertically(-1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View target = target();
        if (target != null) {
            target.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
        spinner.measure(MeasureSpec.makeMeasureSpec(spinnerSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(spinnerSize, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View target = target();
        if (target != null) {
            target.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + target.getMeasuredWidth(),
                    getPaddingTop() + target.getMeasuredHeight());
        }
        int left = (r - l - spinnerSize) / 2;
        spinner.layout(left, g, left + spinnerSize, g + spinnerSize);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        // A list at its top still lets a pull down reach this layout.
        if (!targetAtTop()) {
            super.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return pull(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pull(event) || event.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    /** true while a pull owns the gesture. */
    private boolean pull(MotionEvent event) {
        if (refreshing || !isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float distance = event.getY() - downY - touchSlop;
                if (!dragging && distance > 0 && targetAtTop()) {
                    dragging = true;
                    spinner.setVisibility(VISIBLE);
                }
                if (dragging) {
                    g = (int) Math.min(Math.max(distance, 0) / 2, triggerDistance) - spinnerSize / 2;
                    requestLayout();
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                boolean trigger = event.getActionMasked() == MotionEvent.ACTION_UP
                        && (event.getY() - downY - touchSlop) / 2 >= triggerDistance;
                setRefreshing(trigger);
                if (trigger && listener != null) {
                    listener.onRefresh();
                }
                return true;
            default:
                return dragging;
        }
    }
}
