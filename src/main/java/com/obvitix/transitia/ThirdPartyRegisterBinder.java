/*
 * A single static setter that stores the given view-model factory in a
 * ThirdPartyRegisterActivity's thirdPartyRegisterViewModelFactory field.
 */
package com.obvitix.transitia;

public abstract class ThirdPartyRegisterBinder {
  public static void setThirdPartyRegisterListener(ThirdPartyRegisterActivity activity,
      ThirdPartyRegisterActivity.ThirdPartyRegisterViewModelFactory viewModelFactory) {
    activity.thirdPartyRegisterViewModelFactory = viewModelFactory;
  }
}
