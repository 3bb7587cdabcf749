/*
 * Builds InviteViewModel through a Dagger Factory: each get() call constructs a fresh instance,
 * while create() always hands back one shared factory object.
 */
package com.velmelix.article.ui.page.invite;

import dagger.internal.Factory;

public final class InviteViewModel_Factory implements Factory<InviteViewModel> {
  @Override
  public InviteViewModel get() {
    return newInstance();
  }

  public static InviteViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static InviteViewModel newInstance() {
    return new InviteViewModel();
  }

  /**
   * The holder class is initialized on the first create() call, so the single factory is built
   * lazily without locking.
   */
  private static final class InstanceHolder {
    private static final InviteViewModel_Factory INSTANCE = new InviteViewModel_Factory();
  }
}
