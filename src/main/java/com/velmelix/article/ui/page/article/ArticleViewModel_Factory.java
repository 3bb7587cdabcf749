/*
 * Supplies ArticleViewModel objects to Dagger: get forwards to newInstance, which calls the
 * no-argument constructor each time, so every request yields a fresh instance.
 */
package com.velmelix.article.ui.page.article;

import dagger.internal.Factory;

public final class ArticleViewModel_Factory implements Factory<ArticleViewModel> {
  @Override
  public ArticleViewModel get() {
    return newInstance();
  }

  public static ArticleViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ArticleViewModel newInstance() {
    return new ArticleViewModel();
  }

  /**
   * The JVM builds INSTANCE only when create first touches this holder, and does so once, so every
   * create call returns the same factory.
   */
  private static final class InstanceHolder {
    private static final ArticleViewModel_Factory INSTANCE = new ArticleViewModel_Factory();
  }
}
