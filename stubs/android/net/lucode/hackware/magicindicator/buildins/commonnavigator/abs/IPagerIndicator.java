// Stands in for MagicIndicator's IPagerIndicator: a mark that follows the pager under the titles.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /** The title views, whose bounds the indicator draws under. */
    void onPositionDataProvide(List<View> titleViews);
}
