/*
 * Injectable class with no members, which Hilt passes to HomeViewModel and LoginViewModel.
 */
package com.bravato.noflix.repository

import javax.inject.Inject

class AuthStoreRepository @Inject constructor()
