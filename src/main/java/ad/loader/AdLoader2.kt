/*
 * Collects an ad request's dependencies from a container and passes them to an executor obtained
 * from a supplier. Most dependencies are fetched once at construction, and each load call asks the
 * supplier again while reusing the same collected values.
 */
package ad.loader

import config.AdConfig2
import request.AdRequestExecutor

class AdLoader2(
    adType: AdType2,
    private val get: () -> AdRequestExecutor,
    private val config: AdConfig2?,
    private val dependencyContainer: DependencyContainer = DependencyContainer.INSTANCE
) {
    /**
     * Combines container services with this loader's ad type and its config, which may be null.
     */
    private val adContext by lazy {
        AdContextImpl(
            loadContext = dependencyContainer.loadContext(),
            serviceContext = dependencyContainer.serviceContext(),
            adType = adType,
            adHolder = dependencyContainer.adHolder(),
            adInteraction = dependencyContainer.adInteraction(),
            adConfig = config,
            adTrackers = dependencyContainer.adTrackers(),
            adS2STrackers = dependencyContainer.adS2STrackers()
        )
    }

    /**
     * Reading this forces the lazy context above to be created during construction.
     */
    private val adState = adContext.adState()
    private val adTracker = adContext.adTracker()
    private val adSettings = dependencyContainer.loadContext().settings()
    /**
     * This lookup is deferred until first use, which is the first load call.
     */
    private val loadState by lazy { dependencyContainer.serviceContext().loadState() }
    private val executor = dependencyContainer.executors().scheduled()
    private val networkClient = dependencyContainer.serviceContext().networkClient()
    private val adRepository = dependencyContainer.loadContext().repository()
    /**
     * Options are computed once here, so every load reuses them.
     */
    private val requestOptions = AdRequestOptionsFactory(loadContext = dependencyContainer.loadContext()).create()

    /** Builds a request executor and runs it with the collected ad dependencies. */
    fun load() = get.invoke().execute(
        adState, adTracker, adSettings,
        loadState, executor, requestOptions, networkClient, adRepository,
        dependencyContainer.adS2STrackers().tracker()
    )
}
