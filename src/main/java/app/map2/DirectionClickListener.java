/*
 * Opens the direction screen from the direction search view, but only after the feature gate for
 * direction search reports that no update view was shown. onClick passes the request through
 * MapPageController's gate with a DirectionConsumer, and handleDirectionResultOf is the static
 * entry that hands a gate result to openDirection. The listener only reads the controller's state
 * and never changes it.
 */
package app.map2;

import android.content.Intent;
import android.view.View;

import com.obvitix.transitia.DirectionActivity;
import com.obvitix.transitia.model.object.encapsulator.DirectionFromToEncapsulator;
import com.obvitix.transitia.model.object.feature.ShowFeatureAppUpdateViewResult;
import com.obvitix.transitia.model.object.feature.ViewNotShow;

import app.animation.ActivityAnimator;
import app.feature.FeatureFlags;

class DirectionClickListener implements View.OnClickListener {

    final MapPageController controller;

    DirectionClickListener(MapPageController controller) {
        this.controller = controller;
    }

    public static void handleDirectionResultOf(DirectionClickListener listener, ShowFeatureAppUpdateViewResult viewResult) {
        listener.openDirection(viewResult);
    }

    private void openDirection(ShowFeatureAppUpdateViewResult viewResult) {
        // Any result other than ViewNotShow opens nothing and leaves the direction guide flag
        // unset.
        if (viewResult instanceof ViewNotShow) {
            MapPageController.getHintPreferences(controller).setGetDirectionPopupGuideAlreadyShown(true);
            Intent intent = new Intent(MapPageController.getActivity(controller), DirectionActivity.class);
            // The map data extra is attached only when a map exists and no system setup is
            // running; otherwise the screen opens with a bare intent. The encapsulator carries the
            // current system id and the selected node, which may be null.
            if (MapPageController.getMapManager(controller) != null && !controller.isSetupInProgress()) {
                intent.putExtra("ARG_DIRECTION_DATA_ENCAP",
                        new DirectionFromToEncapsulator(MapPageController.getMapManager(controller).getCurrentSystemId(), MapPageController.getMapManager(controller).getSelectedNode(), MapPageController.getMapManager(controller).getSelectedNode(), null));
            }
            MapPageController.getActivity(controller).startActivity(intent);
            ActivityAnimator.animateOpen(MapPageController.getActivity(controller));
        }
    }

    @Override
    public void onClick(View v) {
        MapPageController.requireFeatureOf(controller, FeatureFlags.Feature.SEARCH_DIRECTION, false, true, new DirectionConsumer(this));
    }
}
