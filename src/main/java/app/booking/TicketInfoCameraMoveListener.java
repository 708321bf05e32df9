/*
 * Bridges the start of a camera move on either the Google or the Huawei map to the ticket info
 * screen. The getters adapt this callback through CameraMoveStartedListeners. Each start calls
 * blockParentTouch with the stored binding, and TicketInfoCameraIdleListener lifts the block again
 * once the camera is idle.
 */
package app.booking;

import com.google.android.gms.maps.GoogleMap;
import com.huawei.hms.maps.HuaweiMap;
import com.obvitix.transitia.databinding.FragmentTicketInfoBinding;
import com.obvitix.transitia.fragment.booking.TicketInfoFragment;

import app.map.CameraMoveStartedListeners;
import app.map.MapController;

public final class TicketInfoCameraMoveListener implements MapController.CameraMoveStartedCallback {
    public final FragmentTicketInfoBinding binding;

    public TicketInfoCameraMoveListener(FragmentTicketInfoBinding fragmentTicketInfoBinding) {
        this.binding = fragmentTicketInfoBinding;
    }

    @Override // app.map.MapController.CameraMoveStartedCallback
    public final void onCameraMoveStarted(int i6) {
        TicketInfoFragment.blockParentTouch(this.binding, i6);
    }

    @Override
    public HuaweiMap.OnCameraMoveStartedListener getHuaweiCameraMoveStartedListener() {
        return CameraMoveStartedListeners.toHuawei(this);
    }

    @Override
    public GoogleMap.OnCameraMoveStartedListener getGoogleCameraMoveStartedListener() {
        return CameraMoveStartedListeners.toGoogle(this);
    }
}
