/*
 * ViewModel that receives the login and auth store repositories by constructor injection and
 * declares nothing else.
 */
package com.bravato.noflix.viewmodel

import androidx.lifecycle.ViewModel
import com.bravato.noflix.repository.AuthStoreRepository
import com.bravato.noflix.repository.LoginRepository
import javax.inject.Inject

class LoginViewModel @Inject constructor(
    private val repository: LoginRepository,
    private val authStoreRepository: AuthStoreRepository
) : ViewModel()
