/*
 * Supplies TemplateUtilViewModel objects to Dagger: every get() or newInstance() call builds a new
 * view model with its no-argument constructor, while create() hands back one shared factory
 * object.
 */
package com.velmelix.article.ui.page.templateutil;

import dagger.internal.Factory;

public final class TemplateUtilViewModel_Factory implements Factory<TemplateUtilViewModel> {
  @Override
  public TemplateUtilViewModel get() {
    return newInstance();
  }

  public static TemplateUtilViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TemplateUtilViewModel newInstance() {
    return new TemplateUtilViewModel();
  }

  /**
   * The holder class is initialized by the JVM on first access, so INSTANCE is created lazily and
   * exactly once.
   */
  private static final class InstanceHolder {
    private static final TemplateUtilViewModel_Factory INSTANCE = new TemplateUtilViewModel_Factory();
  }
}
