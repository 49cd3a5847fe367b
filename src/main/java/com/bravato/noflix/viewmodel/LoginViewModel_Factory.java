/*
 * Builds LoginViewModel instances for Dagger from a LoginRepository provider and an
 * AuthStoreRepository provider, resolving them only when get() runs. create() wraps the providers,
 * and newInstance() holds the sole constructor call used by get() and by outside callers.
 */
package com.bravato.noflix.viewmodel;

import com.bravato.noflix.repository.AuthStoreRepository;
import com.bravato.noflix.repository.LoginRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<LoginRepository> repositoryProvider;

  private final Provider<AuthStoreRepository> authStoreRepositoryProvider;

  public LoginViewModel_Factory(Provider<LoginRepository> repositoryProvider,
      Provider<AuthStoreRepository> authStoreRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.authStoreRepositoryProvider = authStoreRepositoryProvider;
  }

  @Override
  public LoginViewModel get() {
    // Each call resolves both providers again and returns a new view model. Here the login
    // repository comes first, the reverse of the Home factory's order.
    return newInstance(repositoryProvider.get(), authStoreRepositoryProvider.get());
  }

  public static LoginViewModel_Factory create(Provider<LoginRepository> repositoryProvider,
      Provider<AuthStoreRepository> authStoreRepositoryProvider) {
    return new LoginViewModel_Factory(repositoryProvider, authStoreRepositoryProvider);
  }

  public static LoginViewModel newInstance(LoginRepository repository,
      AuthStoreRepository authStoreRepository) {
    return new LoginViewModel(repository, authStoreRepository);
  }
}
