/*
 * Registers InviteViewModel with Dagger: BindsModule binds it into a ViewModel map keyed by its
 * class-name string, and KeyModule contributes that string to a set of strings.
 */
package com.velmelix.article.ui.page.invite;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class InviteViewModel_HiltModules {
  private InviteViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.velmelix.article.ui.page.invite.InviteViewModel")
    public abstract ViewModel binds(InviteViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.velmelix.article.ui.page.invite.InviteViewModel";
    }
  }
}
