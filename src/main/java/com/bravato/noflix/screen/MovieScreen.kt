/*
 * Shows one movie. A lifecycle observer asks the view model for the movie on ON_CREATE, and each
 * new loaded state with data starts playback through playMovie. A lazy list then shows an error, a
 * loading row, or the player followed by the name, description and rating. Two remembered states
 * are handed to the player item: the latest lifecycle event and a full-screen flag. The flag hides
 * the top bar and changes what back does, and requestOrientation turns the flag into an activity
 * orientation.
 */
package com.bravato.noflix.screen

import android.content.Context
import android.content.pm.ActivityInfo
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavHostController
import com.bravato.noflix.viewmodel.MovieViewModel

@Composable
fun MovieScreen(
    navController: NavHostController,
    movieViewModel: MovieViewModel = hiltViewModel(),
    idMovie: String
) {

    val movieState = movieViewModel.movie

    val lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current

    // Starts at ON_CREATE before any event arrives, and the player item reads each later event
    // that the observer writes here.
    val lifeCycleState = remember { mutableStateOf(Lifecycle.Event.ON_CREATE) }

    val context = LocalContext.current

    // Nothing in this function sets this flag to true. It is passed to the player item, and the
    // top bar and back handler read it.
    val isFullScreenBoolean = remember { mutableStateOf(false) }

    // Start playback whenever a movie with a URL has been loaded
    LaunchedEffect(movieState.value) {

        // The effect is keyed on the whole state value, so it runs again each time a new state
        // object is assigned. While data is null, nothing plays.
        movieState.value.data?.data?.let {
            movieViewModel.playMovie(Uri.parse(it.url))
        }
    }

    DisposableEffect(lifecycleOwner) {

        // A newly added observer gets the events up to the owner's current state, so ON_CREATE
        // still arrives after composition and triggers the fetch. A new lifecycleOwner re-runs
        // this effect, and the new observer fetches again.
        val lifecycleEventObserver = LifecycleEventObserver { _, event ->

            if (event == Lifecycle.Event.ON_CREATE) {
                movieViewModel.movie(idMovie)
            }
            lifeCycleState.value = event
        }

        lifecycleOwner.lifecycle.addObserver(lifecycleEventObserver)

        onDispose {
            // Removing the observer on dispose stops a screen that has left composition from
            // fetching or writing lifeCycleState.
            lifecycleOwner.lifecycle.removeObserver(lifecycleEventObserver)
        }
    }

    // In full screen mode, back returns to portrait instead of leaving the screen
    BackHandler {
        // The cast assumes the composition's context is a ComponentActivity, and it throws
        // ClassCastException if it is not.
        if (isFullScreenBoolean.value) {

            (context as ComponentActivity).requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            navController.popBackStack()
        }
    }

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            if (!isFullScreenBoolean.value) {
                CenterAlignedTopAppBar(
                    title = {
                        MovieTitleBar()
                    },
                    navigationIcon = {
                        MovieScreenBackButton(navController)
                    }
                )
            }
        },
        content = { innerPadding ->

            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding),
                content = {

                    if (movieState.value.error != null) {

                        // The error, loading and data checks are separate, so a state that has
                        // both an error and data shows both sections.
                        movieErrorItem(movieState.value.error)
                    }

                    if (movieState.value.loading == true) {

                        movieLoadingItem()
                    }

                    if (movieState.value.data?.data != null) {

                        item {

                            MovieScreenPlayerItem(
                                lifeCycle = lifeCycleState,
                                fullScreenMode = isFullScreenBoolean,
                                movieViewModel = movieViewModel,
                                context = context
                            )
                        }

                        item {

                            // Nullable fields are passed as they are, so each composable gets null
                            // when its field is missing.
                            NameMovieComposable(movieState.value.data?.data?.name)
                        }

                        item {

                            DescriptionMovieComposable(movieState.value.data?.data?.description)
                        }

                        item {

                            RatingMovieComposable(movieState.value.data?.data?.rating)
                        }
                    }
                }
            )
        }
    )
}

/**
 * The cast throws if the receiver is not a ComponentActivity. For example, true requests landscape
 * and false requests portrait.
 */
fun Context.requestOrientation(isFullScreenBoolean: Boolean) {
    (this as ComponentActivity).requestedOrientation =
        if (isFullScreenBoolean)
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        else
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
}
