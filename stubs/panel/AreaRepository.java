// Stand-in for the AndroidSlidingUpPanel fork's scrollable-view helper (panel.AreaRepository): tells the sliding
// panel whether the scrollable view inside it has scrolled away from its start. Written from BannerCardBase's use.
package panel;

import android.view.View;

public class AreaRepository {

    /**
     * 0 when the scrollable view rests at its start (or there is none), 1 when it can still scroll
     * back toward its start, so a drag on it must scroll the list rather than move the panel.
     */
    public int getScrollableViewScrollPosition(View scrollableView, boolean isSlidingUp) {
        if (scrollableView == null) {
            return 0;
        }
        return scrollableView.canScrollVertically(isSlidingUp ? -1 : 1) ? 1 : 0;
    }
}
