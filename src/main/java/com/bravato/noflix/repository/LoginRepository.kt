/*
 * Injectable class with no members, passed by Hilt to LoginViewModel.
 */
package com.bravato.noflix.repository

import javax.inject.Inject

class LoginRepository @Inject constructor()
