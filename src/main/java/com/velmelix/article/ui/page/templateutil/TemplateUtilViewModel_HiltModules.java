/*
 * Registers TemplateUtilViewModel with Hilt by pairing two Dagger modules: BindsModule places the
 * view model into a ViewModel map under a string key, and KeyModule contributes that same string
 * to a string set.
 */
package com.velmelix.article.ui.page.templateutil;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class TemplateUtilViewModel_HiltModules {
  private TemplateUtilViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The StringKey here and the string KeyModule returns must stay identical, or the map entry
     * and the set entry no longer match.
     */
    @Binds
    @IntoMap
    @StringKey("com.velmelix.article.ui.page.templateutil.TemplateUtilViewModel")
    public abstract ViewModel binds(TemplateUtilViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.velmelix.article.ui.page.templateutil.TemplateUtilViewModel";
    }
  }
}
