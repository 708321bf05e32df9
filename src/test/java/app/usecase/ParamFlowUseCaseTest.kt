/*
 * Checks that ParamFlowUseCase runs the flow built by createFlow on the dispatcher it was given.
 * Operators the caller adds after execute run on the collecting thread instead.
 */
package app.usecase

import java.util.concurrent.Executors
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class ParamFlowUseCaseTest {

    @Test
    fun upstreamRunsOnTheUseCaseDispatcherAndCollectionStaysWithTheCaller() {
        // A single named thread, so the emitted text shows whether upstream ran there.
        val executor = Executors.newSingleThreadExecutor { Thread(it, "use-case-io") }
        val useCase = object : ParamFlowUseCase<String, String>(executor.asCoroutineDispatcher()) {
            override fun createFlow(param: String): Flow<String> = flow {
                emit("$param@${Thread.currentThread().name}")
            }
        }
        try {
            val seen = runBlocking {
                useCase.execute("stop 42")
                    .map { "$it then ${Thread.currentThread().name}" }
                    .toList()
            }
            // The one value reads "stop 42@use-case-io then " followed by the caller's thread
            // name; split separates the two halves.
            val (upstream, collector) = (seen.single() as String).split(" then ")
            assertEquals(true, upstream.startsWith("stop 42@use-case-io"))
            assertEquals(false, collector.startsWith("use-case-io"))
        } finally {
            executor.shutdown()
        }
    }
}
