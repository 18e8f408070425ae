package common.immerse.helper;

/**
 * A layout whose padding ImmerseHelper sets.
 */
public interface ImmerseView {

    /**
     * Sets the framework padding as given, with no status-bar adjustment.
     */
    void setRawPadding(int left, int top, int right, int bottom);
}
