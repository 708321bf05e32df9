package app.callback;

/**
 * Result of a search made once per key (e.g. per direction mode): each key reports its own result
 * or failure.
 */
public interface AllResultListener<K, V> {
    void onResult(K key, V result);

    void onFailure(K key);
}
