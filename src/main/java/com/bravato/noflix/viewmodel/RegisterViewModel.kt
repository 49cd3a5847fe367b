/*
 * Declares an injectable view model that holds no state or behavior yet.
 */
package com.bravato.noflix.viewmodel

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class RegisterViewModel @Inject constructor() : ViewModel()
