// Stand-in for MagicIndicator (not served): the mark under the current tab.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/**
 * The library's version takes PositionData lists and also has onPageSelected.
 */
public interface IPagerIndicator {

    /**
     * The bounds of each title, left to right, in the navigator's content.
     */
    void onPositionDataProvide(List<Rect> titleBounds);

    /**
     * Between the title at position and the next one, positionOffset of the way.
     */
    void onPageScrolled(int position, float positionOffset);
}
