/*
 * Hilt bindings for the whole app. It supplies an ExoPlayer built on the application context, and
 * one MovieApi built by Retrofit from the api_url string resource, with Gson turning responses
 * into the data classes.
 */
package com.bravato.noflix.di

import android.content.Context
import androidx.media3.exoplayer.ExoPlayer
import com.bravato.noflix.R
import com.bravato.noflix.data.MovieApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    // Unscoped: each MovieViewModel gets a player of its own and releases it.
    @Provides
    fun player(@ApplicationContext context: Context): ExoPlayer = ExoPlayer.Builder(context).build()

    /**
     * One client is shared by every repository, and Retrofit rejects a base URL whose path doesn't
     * end in a slash.
     */
    @Provides
    @Singleton
    fun movieApi(@ApplicationContext context: Context): MovieApi = Retrofit.Builder()
        .baseUrl(context.getString(R.string.api_url))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(MovieApi::class.java)
}
