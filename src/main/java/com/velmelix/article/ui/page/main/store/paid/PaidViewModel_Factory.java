/*
 * Supplies PaidViewModel objects to Dagger: get forwards to newInstance, which calls the
 * no-argument constructor per request, and create returns the one factory that InstanceHolder
 * builds on first use.
 */
package com.velmelix.article.ui.page.main.store.paid;

import dagger.internal.Factory;

public final class PaidViewModel_Factory implements Factory<PaidViewModel> {
  @Override
  public PaidViewModel get() {
    return newInstance();
  }

  public static PaidViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PaidViewModel newInstance() {
    return new PaidViewModel();
  }

  private static final class InstanceHolder {
    private static final PaidViewModel_Factory INSTANCE = new PaidViewModel_Factory();
  }
}
