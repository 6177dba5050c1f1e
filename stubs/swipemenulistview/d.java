// Stands in for swipemenulistview.d, one item of a swipe menu: its background resource, width in pixels,
// title, title size (sp) and title colour.
package swipemenulistview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class d {
    private final Context context;
    private int background;
    int width;
    private String title;
    private int titleSize = 14;
    private int titleColor = Color.BLACK;

    public d(Context context) {
        this.context = context;
    }

    /** The background, a drawable or colour resource. */
    public void c(int resId) {
        background = resId;
    }

    public void d(int width) {
        this.width = width;
    }

    public void a(String title) {
        this.title = title;
    }

    public void a(int titleSize) {
        this.titleSize = titleSize;
    }

    public void b(int titleColor) {
        this.titleColor = titleColor;
    }

    TextView createView() {
        TextView view = new TextView(context);
        if (background != 0) {
            view.setBackgroundResource(background);
        }
        view.setText(title);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
        view.setTextColor(titleColor);
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
