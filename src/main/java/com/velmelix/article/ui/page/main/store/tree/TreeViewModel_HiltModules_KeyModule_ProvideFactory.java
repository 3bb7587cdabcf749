/*
 * Turns KeyModule.provide into a Dagger String factory. get and the static provide return the
 * module's key once checkNotNullFromProvides has rejected null, and create hands out one shared
 * factory built lazily in InstanceHolder.
 */
package com.velmelix.article.ui.page.main.store.tree;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TreeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static TreeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(TreeViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final TreeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TreeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
