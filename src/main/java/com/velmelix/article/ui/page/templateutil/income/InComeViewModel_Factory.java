/*
 * Supplies InComeViewModel objects to Dagger: every get() or newInstance() call constructs a fresh
 * view model, while create() returns one shared factory.
 */
package com.velmelix.article.ui.page.templateutil.income;

import dagger.internal.Factory;

public final class InComeViewModel_Factory implements Factory<InComeViewModel> {
  @Override
  public InComeViewModel get() {
    return newInstance();
  }

  public static InComeViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static InComeViewModel newInstance() {
    return new InComeViewModel();
  }

  /**
   * The JVM runs this holder's initializer on the first create() call, so the factory is made once
   * and lazily.
   */
  private static final class InstanceHolder {
    private static final InComeViewModel_Factory INSTANCE = new InComeViewModel_Factory();
  }
}
