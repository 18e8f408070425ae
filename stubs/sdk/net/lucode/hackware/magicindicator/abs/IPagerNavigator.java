// Stand-in for MagicIndicator (not served): what a MagicIndicator passes page changes to.
package net.lucode.hackware.magicindicator.abs;

/**
 * This lacks the library's onPageScrollStateChanged, attach, detach and notifyDataSetChanged
 * methods.
 */
public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);
}
