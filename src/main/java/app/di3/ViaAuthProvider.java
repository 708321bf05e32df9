/*
 * Returns the ViaAuthObj made by the ViaAuthModule object from a Context; a null result throws
 * NullPointerException.
 */
package app.di3;

import android.content.Context;

import io.belbevia.viaauth.ViaAuthObj;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class ViaAuthProvider implements Factory {
  public static ViaAuthObj provideViaAuth(Context context) {
    return Preconditions.checkNotNullFromProvides(ViaAuthModule.INSTANCE.provideViaAuth(context));
  }
}
