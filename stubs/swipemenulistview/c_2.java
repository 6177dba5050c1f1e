// Stands in for swipemenulistview.c_2, the menu creator of the swipe menu list (its library is not on Maven
// Central under these names): fills the menu of a row with its items.
package swipemenulistview;

public interface c_2 {
    void a(a_2 menu);
}
