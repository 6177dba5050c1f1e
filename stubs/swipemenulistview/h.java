// Stands in for swipemenulistview.h, the swipe menu list's item listener: told which row's menu item was tapped;
// returning false closes the menu.
package swipemenulistview;

public interface h {
    boolean a(int position, a_2 menu, int index);
}
