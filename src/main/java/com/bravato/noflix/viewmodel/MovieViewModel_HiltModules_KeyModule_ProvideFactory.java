package com.bravato.noflix.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MovieViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static MovieViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The factory holds no state, so one lazily created instance serves every caller.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Fails fast if the key ever comes back null, since the set contribution may not be null.
    return Preconditions.checkNotNullFromProvides(MovieViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final MovieViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MovieViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
