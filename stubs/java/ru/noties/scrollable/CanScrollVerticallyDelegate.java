// Stand-in for the noties Scrollable library's CanScrollVerticallyDelegate: tells the layout
// whether its inner scrolling view can still scroll.
package ru.noties.scrollable;

public interface CanScrollVerticallyDelegate {

    boolean canScrollVertically(int direction);
}
