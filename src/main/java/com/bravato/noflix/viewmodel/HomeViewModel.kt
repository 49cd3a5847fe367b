/*
 * ViewModel that receives both repositories through its @Inject constructor and declares no other
 * members.
 */
package com.bravato.noflix.viewmodel

import androidx.lifecycle.ViewModel
import com.bravato.noflix.repository.AuthStoreRepository
import com.bravato.noflix.repository.MoviesRepository
import javax.inject.Inject

class HomeViewModel @Inject constructor(
    private val datastoreRepository: AuthStoreRepository,
    private val repository: MoviesRepository
) : ViewModel()
