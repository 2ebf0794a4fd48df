/*
 * Stand-in for MagicIndicator's IPagerIndicator (the library is not served here): the mark a
 * CommonNavigator draws behind its titles. The navigator gives it the titles' bounds (in the
 * indicator's own coordinates) and the page events.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onPositionDataProvide(List<Rect> titleBounds);
}
