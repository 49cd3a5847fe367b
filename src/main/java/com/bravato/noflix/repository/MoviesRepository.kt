/*
 * Wraps MovieApi's suspending call in a Resource instead of letting it throw. Success fills data,
 * any Exception fills error, and loading is left null in both cases.
 */
package com.bravato.noflix.repository

import com.bravato.noflix.data.MovieApi
import com.bravato.noflix.data.MovieResponse
import com.bravato.noflix.data.Resource
import javax.inject.Inject

class MoviesRepository @Inject constructor(
    private val api: MovieApi
) {

    // An HTTP error or an unreachable server ends in the failure's message.
    suspend fun movie(id: String): Resource<MovieResponse> =
        try {
            Resource(data = api.movie(id))
        } catch (e: Exception) {
            // A failure without a message leaves error null too, so the Resource is then entirely
            // null.
            Resource(error = e.message)
        }
}
