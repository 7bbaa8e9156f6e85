// Stand-in for the noties Scrollable library's OnScrollChangedListener.
package ru.noties.scrollable;

public interface OnScrollChangedListener {

    void onScrollChanged(int y, int oldY, int maxY);
}
