/*
 * Builds HomeViewModel instances for Dagger from two stored providers, one for AuthStoreRepository
 * and one for MoviesRepository, which are only resolved when get() runs. create() wraps the
 * providers, and both get() and outside callers go through newInstance(), the only place the
 * constructor is called.
 */
package com.bravato.noflix.viewmodel;

import com.bravato.noflix.repository.AuthStoreRepository;
import com.bravato.noflix.repository.MoviesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<AuthStoreRepository> datastoreRepositoryProvider;

  private final Provider<MoviesRepository> repositoryProvider;

  public HomeViewModel_Factory(Provider<AuthStoreRepository> datastoreRepositoryProvider,
      Provider<MoviesRepository> repositoryProvider) {
    this.datastoreRepositoryProvider = datastoreRepositoryProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public HomeViewModel get() {
    // Each call resolves both providers again and returns a new view model, passing the auth store
    // first to match the constructor's parameter order.
    return newInstance(datastoreRepositoryProvider.get(), repositoryProvider.get());
  }

  public static HomeViewModel_Factory create(
      Provider<AuthStoreRepository> datastoreRepositoryProvider,
      Provider<MoviesRepository> repositoryProvider) {
    return new HomeViewModel_Factory(datastoreRepositoryProvider, repositoryProvider);
  }

  public static HomeViewModel newInstance(AuthStoreRepository datastoreRepository,
      MoviesRepository repository) {
    return new HomeViewModel(datastoreRepository, repository);
  }
}
