// Stand-in for the app maker's location library (io.belbevia.smartlocation, not served); see ServiceLocator.
package location;

public interface LocationResultCallback {
    void onResult(boolean success);

    void onFailure(Exception e);
}
