/*
 * Small UI pieces for the movie screen: a title text from app_name, LazyList items for an error
 * message or a progress spinner, and texts for a movie's name, description and rating. Each of the
 * three movie composables draws nothing when its value is null.
 */
package com.bravato.noflix.screen

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.bravato.noflix.R

@Composable
fun MovieTitleBar() {
    Text(text = stringResource(R.string.app_name))
}

fun LazyListScope.movieErrorItem(error: String?) {
    item {
        // A null error still adds an item, showing an empty text.
        Text(text = error.orEmpty())
    }
}

fun LazyListScope.movieLoadingItem() {
    item {
        CircularProgressIndicator()
    }
}

@Composable
fun NameMovieComposable(name: String?) {
    name?.let { Text(text = it) }
}

@Composable
fun DescriptionMovieComposable(description: String?) {
    description?.let { Text(text = it) }
}

@Composable
fun RatingMovieComposable(rating: Double?) {
    // Double's toString, so 8.5 shows as "8.5" and 8.0 as "8.0".
    rating?.let { Text(text = it.toString()) }
}
