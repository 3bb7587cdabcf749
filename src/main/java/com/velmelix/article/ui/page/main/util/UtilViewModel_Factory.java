/*
 * Builds UtilViewModel through a Dagger Factory: every get() constructs a new instance, and
 * create() returns a single shared factory.
 */
package com.velmelix.article.ui.page.main.util;

import dagger.internal.Factory;

public final class UtilViewModel_Factory implements Factory<UtilViewModel> {
  @Override
  public UtilViewModel get() {
    return newInstance();
  }

  public static UtilViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UtilViewModel newInstance() {
    return new UtilViewModel();
  }

  /**
   * Initialized only when create() first touches it, so the one factory instance is created lazily
   * and without synchronization.
   */
  private static final class InstanceHolder {
    private static final UtilViewModel_Factory INSTANCE = new UtilViewModel_Factory();
  }
}
