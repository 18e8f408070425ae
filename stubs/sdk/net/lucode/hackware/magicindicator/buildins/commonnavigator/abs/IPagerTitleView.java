// Stand-in for MagicIndicator (not served): one tab title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /**
     * Losing the selection: leavePercent runs from 0 (selected) to 1 (not selected).
     */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /**
     * Gaining the selection: enterPercent runs from 0 (not selected) to 1 (selected).
     */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
