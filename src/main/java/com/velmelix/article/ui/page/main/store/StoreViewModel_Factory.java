/*
 * Supplies StoreViewModel objects to Dagger: get delegates to newInstance, which invokes the
 * no-argument constructor each time, while create returns the single factory held by
 * InstanceHolder.
 */
package com.velmelix.article.ui.page.main.store;

import dagger.internal.Factory;

public final class StoreViewModel_Factory implements Factory<StoreViewModel> {
  @Override
  public StoreViewModel get() {
    return newInstance();
  }

  public static StoreViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static StoreViewModel newInstance() {
    return new StoreViewModel();
  }

  private static final class InstanceHolder {
    private static final StoreViewModel_Factory INSTANCE = new StoreViewModel_Factory();
  }
}
