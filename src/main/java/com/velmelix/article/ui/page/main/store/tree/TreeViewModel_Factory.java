/*
 * Creates TreeViewModel objects for Dagger: get calls newInstance, which runs the no-argument
 * constructor on every call, and create returns a single factory that InstanceHolder initializes
 * lazily.
 */
package com.velmelix.article.ui.page.main.store.tree;

import dagger.internal.Factory;

public final class TreeViewModel_Factory implements Factory<TreeViewModel> {
  @Override
  public TreeViewModel get() {
    return newInstance();
  }

  public static TreeViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TreeViewModel newInstance() {
    return new TreeViewModel();
  }

  private static final class InstanceHolder {
    private static final TreeViewModel_Factory INSTANCE = new TreeViewModel_Factory();
  }
}
