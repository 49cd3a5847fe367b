/*
 * Loads one movie into Compose state and drives the ExoPlayer the screen shows. movie(id)
 * publishes a loading Resource at once, then the repository's result when the coroutine finishes.
 * playMovie loads a URI and starts playback, and the player is released once the ViewModel is
 * cleared.
 */
package com.bravato.noflix.viewmodel

import android.net.Uri
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import com.bravato.noflix.data.MovieResponse
import com.bravato.noflix.data.Resource
import com.bravato.noflix.repository.MoviesRepository
import kotlinx.coroutines.launch
import javax.inject.Inject

class MovieViewModel @Inject constructor(
    private val repository: MoviesRepository,
    val player: ExoPlayer
) : ViewModel() {

    /**
     * Starts all null (not loading, no data, no error) until movie(id) is called.
     */
    private val _movie = mutableStateOf(Resource<MovieResponse>())
    val movie: State<Resource<MovieResponse>> = _movie

    fun movie(id: String) {
        // A repeat call replaces earlier data or error, so the spinner shows again.
        _movie.value = Resource(loading = true)

        viewModelScope.launch {
            _movie.value = repository.movie(id)
        }
    }

    fun playMovie(uri: Uri) {
        player.setMediaItem(MediaItem.fromUri(uri))
        player.prepare()
        player.play()
    }

    override fun onCleared() {
        player.release()
    }
}
