/*
 * HiltPageFragment casts its component to this to inject a FanWallFragment.
 */
package app.dialog2;

public interface PageInjector {
    void injectPage(FanWallFragment fragment);
}
