// Stand-in for Scrollable (ru.noties.scrollable), which Maven Central doesn't serve: tells a
// scrollable layout whether its inner content can still scroll in a direction.
package ru.noties.scrollable;

public interface CanScrollVerticallyDelegate {
    boolean canScrollVertically(int direction);
}
