package app.di3;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import pt.n0_2;

public abstract class ApplicationScopeProvider implements Factory {
  /**
   * Takes no inputs; the n0_2 scope comes from LifecycleModule.
   */
  public static n0_2 provideApplicationScope() {
    return Preconditions.c(LifecycleModule.INSTANCE.provideCoroutineScope());
  }
}
