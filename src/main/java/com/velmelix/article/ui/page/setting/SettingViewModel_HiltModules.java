/*
 * Registers SettingViewModel with Hilt's ViewModel lookup. BindsModule binds the injected instance
 * into a String-keyed ViewModel map, and KeyModule contributes the identical class-name string to
 * a set of keys.
 */
package com.velmelix.article.ui.page.setting;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SettingViewModel_HiltModules {
  /**
   * Private constructor: the outer class only groups the two nested modules and is never
   * instantiated.
   */
  private SettingViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.velmelix.article.ui.page.setting.SettingViewModel")
    public abstract ViewModel binds(SettingViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Must equal the @StringKey on binds character for character to keep both entries aligned.
      return "com.velmelix.article.ui.page.setting.SettingViewModel";
    }
  }
}
