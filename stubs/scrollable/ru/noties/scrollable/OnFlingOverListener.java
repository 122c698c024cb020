// Stand-in for Scrollable (ru.noties.scrollable), which Maven Central doesn't serve: hands the
// rest of a fling over to the inner content.
package ru.noties.scrollable;

public interface OnFlingOverListener {
    void onFlingOver(int velocityY, long displacementY);
}
