/*
 * Supplies TemplateViewModel objects to Dagger: every get() or newInstance() call constructs a
 * fresh view model with no arguments, while create() returns one shared factory.
 */
package com.velmelix.article.ui.page.template;

import dagger.internal.Factory;

public final class TemplateViewModel_Factory implements Factory<TemplateViewModel> {
  @Override
  public TemplateViewModel get() {
    return newInstance();
  }

  public static TemplateViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TemplateViewModel newInstance() {
    return new TemplateViewModel();
  }

  /**
   * The JVM initializes this holder on the first create() call, so the shared factory is built
   * lazily and only once.
   */
  private static final class InstanceHolder {
    private static final TemplateViewModel_Factory INSTANCE = new TemplateViewModel_Factory();
  }
}
