/*
 * Builds MovieViewModel instances for Dagger from a MoviesRepository provider and an ExoPlayer
 * provider, both resolved only when get() runs. create() wraps the providers, and newInstance()
 * holds the only constructor call.
 */
package com.bravato.noflix.viewmodel;

import androidx.media3.exoplayer.ExoPlayer;

import com.bravato.noflix.repository.MoviesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MovieViewModel_Factory implements Factory<MovieViewModel> {
  private final Provider<MoviesRepository> repositoryProvider;

  private final Provider<ExoPlayer> playerProvider;

  public MovieViewModel_Factory(Provider<MoviesRepository> repositoryProvider,
      Provider<ExoPlayer> playerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.playerProvider = playerProvider;
  }

  @Override
  public MovieViewModel get() {
    // Each call resolves both providers again, so whether view models share one ExoPlayer depends
    // on how that binding is scoped.
    return newInstance(repositoryProvider.get(), playerProvider.get());
  }

  public static MovieViewModel_Factory create(Provider<MoviesRepository> repositoryProvider,
      Provider<ExoPlayer> playerProvider) {
    return new MovieViewModel_Factory(repositoryProvider, playerProvider);
  }

  public static MovieViewModel newInstance(MoviesRepository repository, ExoPlayer player) {
    return new MovieViewModel(repository, player);
  }
}
