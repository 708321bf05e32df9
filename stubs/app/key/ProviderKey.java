// Stand-in for the key type of the app maker's location library (io.belbevia.smartlocation, not served; the code
// names it app.key.ProviderKey): a screen's resolver may name which of the locator's location providers it wants.
package app.key;

public final class ProviderKey {
}
