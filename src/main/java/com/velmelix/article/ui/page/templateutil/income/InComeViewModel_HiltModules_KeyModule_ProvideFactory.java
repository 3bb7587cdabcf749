/*
 * Exposes KeyModule's string as a Dagger Factory: get() and the static provide() both return it
 * after a null check, and create() gives back one lazily built shared instance.
 */
package com.velmelix.article.ui.page.templateutil.income;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InComeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static InComeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws if the module method returns null; the constant string
    // returned here passes the check.
    return Preconditions.checkNotNullFromProvides(InComeViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final InComeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new InComeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
