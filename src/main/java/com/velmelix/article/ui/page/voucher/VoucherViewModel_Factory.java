/*
 * Supplies VoucherViewModel objects to Dagger: every get() or newInstance() call constructs a
 * fresh view model, while create() returns one shared factory.
 */
package com.velmelix.article.ui.page.voucher;

import dagger.internal.Factory;

public final class VoucherViewModel_Factory implements Factory<VoucherViewModel> {
  @Override
  public VoucherViewModel get() {
    return newInstance();
  }

  public static VoucherViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static VoucherViewModel newInstance() {
    return new VoucherViewModel();
  }

  /**
   * The JVM initializes this holder on first access from create(), building the single factory
   * lazily and once.
   */
  private static final class InstanceHolder {
    private static final VoucherViewModel_Factory INSTANCE = new VoucherViewModel_Factory();
  }
}
