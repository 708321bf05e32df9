package app.map2;

/**
 * Listener that MapController holds for its screen's interactions (set with setInteractionListener).
 */
public interface InteractionListener {
}
