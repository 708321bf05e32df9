/*
 * Bridges a map's camera-idle event to the ticket info screen for both the Google and Huawei map
 * libraries. The getters adapt this one callback through CameraIdleListeners. When the camera
 * stops, allowParentTouch receives the stored binding and undoes the blocking that
 * TicketInfoCameraMoveListener starts.
 */
package app.booking;

import com.google.android.gms.maps.GoogleMap;
import com.huawei.hms.maps.HuaweiMap;
import com.obvitix.transitia.databinding.FragmentTicketInfoBinding;
import com.obvitix.transitia.fragment.booking.TicketInfoFragment;

import app.map.CameraIdleListeners;
import app.map.MapController;

public final class TicketInfoCameraIdleListener implements MapController.CameraIdleCallback {
    public final FragmentTicketInfoBinding binding;

    public TicketInfoCameraIdleListener(FragmentTicketInfoBinding fragmentTicketInfoBinding) {
        this.binding = fragmentTicketInfoBinding;
    }

    @Override
    public GoogleMap.OnCameraIdleListener getGoogleCameraIdleListener() {
        return CameraIdleListeners.toGoogle(this);
    }

    @Override
    public HuaweiMap.OnCameraIdleListener getHuaweiCameraIdleListener() {
        return CameraIdleListeners.toHuawei(this);
    }

    @Override // app.map.MapController.CameraIdleCallback
    public final void onCameraIdle() {
        TicketInfoFragment.allowParentTouch(this.binding);
    }
}
