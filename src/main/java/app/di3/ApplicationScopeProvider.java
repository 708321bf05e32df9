/*
 * Dagger factory that hands back whatever provideLifecycleScope returns; a null there becomes a
 * NullPointerException instead of an injected null.
 */
package app.di3;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineScope;

public abstract class ApplicationScopeProvider implements Factory {
  /**
   * Takes no inputs; the CoroutineScope comes from LifecycleModule.
   */
  public static CoroutineScope provideApplicationScope() {
    return Preconditions.checkNotNullFromProvides(
        LifecycleModule.Companion.provideLifecycleScope());
  }
}
