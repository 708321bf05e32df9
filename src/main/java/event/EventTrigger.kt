package event

import app.core.util.OneShotLiveData

/**
 * The view models' one-shot event holder is the tree's OneShotLiveData under the name these
 * callers import.
 */
typealias EventTrigger<T> = OneShotLiveData<T>
