/*
 * Retrofit contract for GET movies/{id} and the classes Gson fills from its JSON. JSON keys these
 * classes lack, such as "id", are dropped, and absent keys stay null.
 */
package com.bravato.noflix.data

import retrofit2.http.GET
import retrofit2.http.Path

interface MovieApi {

    @GET("movies/{id}")
    suspend fun movie(@Path("id") id: String): MovieResponse
}

data class MovieResponse(val data: Movie?)

data class Movie(
    val name: String?,
    val description: String?,
    val rating: Double?,
    val url: String?
)

data class Resource<T>(
    val data: T? = null,
    val loading: Boolean? = null,
    val error: String? = null
)
