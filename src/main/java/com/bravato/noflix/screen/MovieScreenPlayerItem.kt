/*
 * Embeds a media3 PlayerView in a lazy list item, bound to the view model's shared player, with a
 * trimmed set of controls. Its fullscreen button writes the caller's fullScreenMode state, which
 * switches the item between filling the list viewport and a 16:9 strip. The caller's lifeCycle
 * state feeds the update block, which pauses playback on ON_PAUSE.
 */
package com.bravato.noflix.screen

import android.content.Context
import android.view.View
import androidx.annotation.OptIn
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.media3.common.util.UnstableApi
import androidx.media3.ui.PlayerView
import com.bravato.noflix.viewmodel.MovieViewModel

@OptIn(UnstableApi::class)
@Composable
fun LazyItemScope.MovieScreenPlayerItem(
  lifeCycle: MutableState<Lifecycle.Event>,
  fullScreenMode: MutableState<Boolean>,
  movieViewModel: MovieViewModel,
  context: Context
) {
  AndroidView(
    factory = {
      PlayerView(it).apply {
        // The factory runs only when the view is created, so a later replacement of
        // movieViewModel.player would not reach this view.
        this.player = movieViewModel.player
        useController = true

        setShowNextButton(false)
        setShowPreviousButton(false)
        setShowFastForwardButton(false)
        setShowRewindButton(false)
        setShowSubtitleButton(false)

        setFullscreenButtonClickListener {
          fullScreenMode.value = it

          context.requestOrientation(it)
        }

        val bottomBarBackground = rootView.findViewById<View>(androidx.media3.ui.R.id.exo_controls_background)
        val bottomBar = rootView.findViewById<View>(androidx.media3.ui.R.id.exo_bottom_bar)

        // Make the controller backgrounds partly transparent
        bottomBar.background.alpha = 100
        // Alpha runs from 0 to 255, so 100 and 60 leave the bars about 39% and 24% opaque.
        bottomBarBackground.background.alpha = 60
      }
    },
    modifier = if (fullScreenMode.value) {
      Modifier.fillParentMaxSize()
    } else {
      Modifier
        .fillMaxWidth()
        .aspectRatio(16f / 9f)
    }
  ) { playerView ->
    when (lifeCycle.value) {
      Lifecycle.Event.ON_PAUSE -> {
        // Other events do nothing, so playback does not resume on ON_RESUME.
        playerView.player?.pause()
      }
      else -> { }
    }
  }
}
