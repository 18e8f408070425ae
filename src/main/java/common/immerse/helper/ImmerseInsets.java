/*
 * Immutable result of ImmerseHelper.measureHeight. height is the spec's size unchanged when
 * changed is false.
 */
package common.immerse.helper;

/**
 * What ImmerseHelper.measureHeight decided: whether the layout's height changes, and to what.
 */
public class ImmerseInsets {

    private final boolean changed;
    private final int height;

    public ImmerseInsets(boolean changed, int height) {
        this.changed = changed;
        this.height = height;
    }

    public boolean isChanged() {
        return changed;
    }

    public int getHeight() {
        return height;
    }
}
