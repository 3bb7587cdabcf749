/*
 * Supplies the InviteViewModel key string as a Dagger Factory, with get() and the static provide()
 * returning the same value from KeyModule.
 */
package com.velmelix.article.ui.page.invite;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InviteViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static InviteViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Delegates to KeyModule.provide() and passes the result through checkNotNullFromProvides, which
   * throws instead of letting a null string into the set.
   */
  public static String provide() {
    return Preconditions.checkNotNullFromProvides(InviteViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final InviteViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new InviteViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
