// Stands in for swipemenulistview.SwipeMenuListView, a ListView whose rows open a menu when swiped left (its
// library is not on Maven Central under these names). Each row holds the adapter's view and, beyond its right
// edge, the items the menu creator (c_2) puts in; a left swipe past half the menu opens it, a right swipe or a
// touch elsewhere closes it, and a tap on an item goes to the item listener (h), which closes it by returning false.
package swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

public class SwipeMenuListView extends ListView {
    private c_2 menuCreator;
    private h menuItemListener;
    private Interpolator openInterpolator;
    private Interpolator closeInterpolator;
    private final int touchSlop;
    private float downX;
    private float downY;
    private int downScroll;
    private boolean swiping;
    private Row touchedRow;
    private Row openRow;

    public SwipeMenuListView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(c_2 creator) {
        menuCreator = creator;
    }

    public void setOnMenuItemClickListener(h listener) {
        menuItemListener = listener;
    }

    public void setOpenInterpolator(Interpolator interpolator) {
        openInterpolator = interpolator;
    }

    public void setCloseInterpolator(Interpolator interpolator) {
        closeInterpolator = interpolator;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return handleSwipe(event) || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return handleSwipe(event) || super.onTouchEvent(event);
    }

    /** true while a swipe (or the touch that closes an open menu) owns the gesture. */
    private boolean handleSwipe(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                swiping = false;
                int position = pointToPosition((int) downX, (int) downY);
                View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                touchedRow = child instanceof Row ? (Row) child : null;
                if (openRow != null && openRow != touchedRow) {
                    openRow.smoothScrollTo(0, closeInterpolator);
                    openRow = null;
                    touchedRow = null;
                    return true;
                }
                downScroll = touchedRow == null ? 0 : touchedRow.getScrollX();
                return false;
            case MotionEvent.ACTION_MOVE:
                if (touchedRow == null || touchedRow.menuWidth() == 0) {
                    return false;
                }
                float dx = downX - event.getX();
                if (!swiping && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    swiping = true;
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    touchedRow.scrollTo(Math.max(0, Math.min(touchedRow.menuWidth(), downScroll + (int) dx)), 0);
                }
                return swiping;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!swiping) {
                    return false;
                }
                swiping = false;
                if (touchedRow.getScrollX() > touchedRow.menuWidth() / 2) {
                    touchedRow.smoothScrollTo(touchedRow.menuWidth(), openInterpolator);
                    openRow = touchedRow;
                } else {
                    touchedRow.smoothScrollTo(0, closeInterpolator);
                    openRow = null;
                }
                return true;
            default:
                return swiping;
        }
    }

    /** A list row: the adapter's view, with the menu laid out to its right and brought in by scrolling. */
    private final class Row extends ViewGroup {
        final View content;
        final LinearLayout menuView;
        final a_2 menu = new a_2();
        int position;
        private Scroller scroller;

        Row(View content) {
            super(SwipeMenuListView.this.getContext());
            this.content = content;
            menuView = new LinearLayout(getContext());
            if (menuCreator != null) {
                menuCreator.a(menu);
            }
            for (int i = 0; i < menu.items.size(); i++) {
                final int index = i;
                View item = menu.items.get(i).createView();
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (menuItemListener == null || !menuItemListener.a(position, menu, index)) {
                            smoothScrollTo(0, closeInterpolator);
                            if (openRow == Row.this) {
                                openRow = null;
                            }
                        }
                    }
                });
                menuView.addView(item, new LinearLayout.LayoutParams(menu.items.get(i).width, LayoutParams.MATCH_PARENT));
            }
            addView(content);
            addView(menuView);
        }

        int menuWidth() {
            return menuView.getMeasuredWidth();
        }

        private final Runnable step = new Runnable() {
            @Override
            public void run() {
                if (scroller.computeScrollOffset()) {
                    scrollTo(scroller.getCurrX(), 0);
                    postOnAnimation(this);
                }
            }
        };

        void smoothScrollTo(int x, Interpolator interpolator) {
            removeCallbacks(step);
            scroller = new Scroller(getContext(), interpolator);
            scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 350);
            postOnAnimation(step);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            ViewGroup.LayoutParams params = content.getLayoutParams();
            int height = params != null && params.height > 0
                    ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            content.measure(widthMeasureSpec, height);
            menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(content.getMeasuredHeight(), MeasureSpec.EXACTLY));
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), content.getMeasuredHeight());
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            content.layout(0, 0, width, content.getMeasuredHeight());
            menuView.layout(width, 0, width + menuView.getMeasuredWidth(), menuView.getMeasuredHeight());
        }
    }

    /** Hands the app's adapter's views to the list, each inside a Row. */
    private final class MenuAdapter extends BaseAdapter {
        final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row;
            if (convertView instanceof Row) {
                row = (Row) convertView;
                View content = adapter.getView(position, row.content, row);
                if (content != row.content) {
                    row = new Row(content);
                }
            } else {
                row = new Row(adapter.getView(position, null, parent));
            }
            if (row == openRow) {
                openRow = null;
            }
            row.scrollTo(0, 0);
            row.position = position;
            return row;
        }
    }
}
