/*
 * Produces MeViewModel objects for Dagger: get calls newInstance, which runs the no-argument
 * constructor on every call, and create returns a single factory held in InstanceHolder.
 */
package com.velmelix.article.ui.page.main.me;

import dagger.internal.Factory;

public final class MeViewModel_Factory implements Factory<MeViewModel> {
  @Override
  public MeViewModel get() {
    return newInstance();
  }

  public static MeViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MeViewModel newInstance() {
    return new MeViewModel();
  }

  private static final class InstanceHolder {
    private static final MeViewModel_Factory INSTANCE = new MeViewModel_Factory();
  }
}
