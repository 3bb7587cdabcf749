/*
 * Supplies SearchViewModel objects to Dagger: get delegates to newInstance, which calls the
 * no-argument constructor each time, while create returns the single factory that InstanceHolder
 * holds.
 */
package com.velmelix.article.ui.page.search;

import dagger.internal.Factory;

public final class SearchViewModel_Factory implements Factory<SearchViewModel> {
  @Override
  public SearchViewModel get() {
    return newInstance();
  }

  public static SearchViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SearchViewModel newInstance() {
    return new SearchViewModel();
  }

  private static final class InstanceHolder {
    private static final SearchViewModel_Factory INSTANCE = new SearchViewModel_Factory();
  }
}
