package callback;

/**
 * Told when the system switch made to show a node (MapController.selectSystem) has finished or failed.
 */
public interface NodeSelectorCallback extends CompletionCallback {
}
