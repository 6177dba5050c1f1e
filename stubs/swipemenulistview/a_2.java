// Stands in for swipemenulistview.a_2, the menu that a row of SwipeMenuListView shows when swiped left.
package swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    final List<d> items = new ArrayList<d>();

    /** Adds an item at the right of the ones already there. */
    public void a(d item) {
        items.add(item);
    }
}
