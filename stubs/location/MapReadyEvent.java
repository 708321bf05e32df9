// Stand-in for the app maker's location library (io.belbevia.smartlocation, not served); see ServiceLocator.
// Told whether location can be had (location switched on) when updates or a fix are requested.
package location;

public interface MapReadyEvent {
    void onSuccess(boolean ready);

    void onFailure(Exception e);
}
