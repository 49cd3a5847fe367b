/*
 * Robolectric tests that launch MainActivity with an idMovie extra and check the movie screen.
 * They cover the loaded text, playback, pausing, the full-screen toggle, back handling, failure
 * messages and Hilt view model creation. The dispatcher answers /movies/1 with a fixed movie and
 * holds /movies/pending until the answer latch opens. It leaves the video request unanswered, so
 * the player gets no media data, and returns 404 for every other path. Each test starts through
 * launch(), which by default waits until no progress indicator remains. stop() opens the latch
 * before closing the scenario and shutting the server.
 */
package com.bravato.noflix

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteractionCollection
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.core.view.children
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.bravato.noflix.screen.requestOrientation
import com.bravato.noflix.viewmodel.HomeViewModel
import com.bravato.noflix.viewmodel.LoginViewModel
import com.bravato.noflix.viewmodel.MovieViewModel
import com.bravato.noflix.viewmodel.RegisterViewModel
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CountDownLatch

/**
 * Same URL as MOVIE's url field, so the player's media item is expected to equal Uri.parse(VIDEO).
 */
private const val VIDEO = "http://localhost:8080/videos/1.mp4"
/**
 * Gson ignores "id" because Movie has no such field, and rating 8.5 is expected on screen as
 * "8.5".
 */
private const val MOVIE =
    """{"data": {"id": "1", "name": "Sintel", "description": "A girl looks for her dragon.", "rating": 8.5, "url": "$VIDEO"}}"""

// The app as MainActivity starts it, against MockWebServer on api_url's port.
@RunWith(RobolectricTestRunner::class)
class MovieScreenTest {

    @get:Rule
    val composeRule = createEmptyComposeRule()

    private val server = MockWebServer()
    /**
     * One count: a /movies/pending request waits in await() until a test or stop() counts it down.
     */
    private val answer = CountDownLatch(1)
    /**
     * Assigned by launch(). stop() reads it, so every test must launch at least once.
     */
    private lateinit var scenario: ActivityScenario<MainActivity>

    @Before
    fun startServer() {
        server.dispatcher = object : Dispatcher() {
            // Runs on MockWebServer's threads, so the await in the pending branch holds that
            // response without blocking the test thread.
            override fun dispatch(request: RecordedRequest) = when (request.path) {
                "/movies/1" -> MockResponse().setBody(MOVIE)
                "/movies/pending" -> MockResponse().setBody(MOVIE).also { answer.await() }
                "/videos/1.mp4" -> MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE)
                else -> MockResponse().setResponseCode(404)
            }
        }
        // start(8080) throws if another process already holds the port, for example a running
        // Launch or local API server.
        server.start(8080)
    }

    @After
    fun stop() {
        // Opening the latch first means no dispatcher thread stays blocked in await() after the
        // test.
        answer.countDown()
        scenario.close()
        server.shutdown()
    }

    private fun launch(id: String, loaded: Boolean = true) {
        scenario = ActivityScenario.launch(
            Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java).putExtra("idMovie", id)
        )
        // loaded = false skips this wait so a test can observe the loading state itself. waitUntil
        // throws after 5000 ms.
        if (loaded) composeRule.waitUntil(5000) { !progress().exists() }
    }

    /**
     * The spinner reports ProgressBarRangeInfo, so an empty collection means loading has ended.
     */
    private fun progress() = composeRule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo))

    private fun SemanticsNodeInteractionCollection.exists() = fetchSemanticsNodes().isNotEmpty()

    /**
     * Null means no PlayerView is on screen, which the failure test expects after an error.
     */
    private fun playerView(): PlayerView? {
        var screen: View? = null
        // onActivity runs the block on the main thread and returns after it, so screen is set
        // before the !! below.
        scenario.onActivity { screen = it.window.decorView }
        return screen!!.findPlayerView()
    }

    private fun View.findPlayerView(): PlayerView? =
        this as? PlayerView ?: (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.findPlayerView() }

    /**
     * exo_fullscreen is Media3 UI's id for the PlayerView's full-screen button.
     */
    private fun fullScreenButton() = playerView()!!.findViewById<View>(androidx.media3.ui.R.id.exo_fullscreen)

    // The movie destination's lifecycle: popped, it drops to CREATED.
    private fun destinationState() = playerView()!!.findViewTreeLifecycleOwner()!!.lifecycle.currentState

    private fun orientation(): Int {
        // Zero is only a starting value; onActivity assigns the requested orientation before
        // returning.
        var orientation = 0
        scenario.onActivity { orientation = it.requestedOrientation }
        return orientation
    }

    @Test
    fun showsTheMovieOfTheIntent() {
        launch("1")

        composeRule.onNodeWithText("Movies").assertExists()
        composeRule.onNodeWithText("Sintel").assertExists()
        composeRule.onNodeWithText("A girl looks for her dragon.").assertExists()
        composeRule.onNodeWithText("8.5").assertExists()
        // takeRequest returns the earliest recorded request, so the movie fetch must be the app's
        // first call to the server.
        assertEquals("/movies/1", server.takeRequest().path)
    }

    @Test
    fun playsTheLoadedMovie() {
        launch("1")

        // Either !! fails the test if the load produced no PlayerView or no player is attached to
        // it.
        val player = playerView()!!.player!!
        assertEquals(Uri.parse(VIDEO), player.currentMediaItem?.localConfiguration?.uri)
        // Any state but IDLE shows prepare() has run.
        assertTrue(player.playbackState != Player.STATE_IDLE)
        assertTrue(player.playWhenReady)
    }

    @Test
    fun pausesWhenTheActivityPauses() {
        launch("1")

        // Going down to STARTED pauses the activity without stopping it.
        scenario.moveToState(Lifecycle.State.STARTED)
        composeRule.waitForIdle()

        // The player is expected to be paused, with playWhenReady cleared, once the activity
        // pauses.
        assertFalse(playerView()!!.player!!.playWhenReady)
    }

    @Test
    fun fullScreenButtonTurnsTheScreenAndFillsTheList() {
        launch("1")

        // This clicks a View, not a Compose node, so waitForIdle lets the recomposition settle
        // before the checks.
        fullScreenButton().performClick()
        composeRule.waitForIdle()

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, orientation())
        composeRule.onNodeWithText("Movies").assertDoesNotExist()
        // In full screen the title is gone and the player's height equals the Compose root's, so
        // it fills the list.
        assertEquals(composeRule.onRoot().fetchSemanticsNode().size.height, playerView()!!.height)

        fullScreenButton().performClick()
        composeRule.waitForIdle()

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, orientation())
        composeRule.onNodeWithText("Movies").assertExists()

        // Calling requestOrientation directly gives landscape for true and portrait for false.
        scenario.onActivity { it.requestOrientation(true) }
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, orientation())
        scenario.onActivity { it.requestOrientation(false) }
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, orientation())
    }

    @Test
    fun backPopsTheMovieOutsideFullScreen() {
        launch("1")
        // onNode requires exactly one clickable node. Clicking it is expected to pop the movie
        // destination, dropping its lifecycle to CREATED.
        composeRule.onNode(hasClickAction()).performClick()
        assertEquals(Lifecycle.State.CREATED, destinationState())
        // Closed so the next launch() starts a fresh activity. stop() closes only the last
        // scenario.
        scenario.close()

        launch("1")
        fullScreenButton().performClick()
        // In full screen, the first back only leaves full screen: portrait returns and the
        // destination stays RESUMED.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        composeRule.waitForIdle()

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, orientation())
        assertEquals(Lifecycle.State.RESUMED, destinationState())

        fullScreenButton().performClick()
        composeRule.waitForIdle()
        // Back outside full screen pops the destination.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        composeRule.waitForIdle()

        assertEquals(Lifecycle.State.CREATED, destinationState())
    }

    @Test
    fun failedLoadShowsTheMessage() {
        // The held response lets the test see the spinner appear. It disappears only after the
        // latch opens and the movie arrives.
        launch("pending", loaded = false)
        composeRule.waitUntil(5000) { progress().exists() }
        answer.countDown()
        composeRule.waitUntil(5000) { !progress().exists() }
        scenario.close()

        // "2" falls to the 404 branch. Retrofit's HttpException message is "HTTP 404 Client Error"
        // from MockResponse's default status line, and no player view is added.
        launch("2")
        composeRule.onNodeWithText("HTTP 404 Client Error").assertExists()
        assertNull(playerView())
        scenario.close()

        // With the server down, OkHttp's connection failure message begins with "Failed to
        // connect", so the match is by substring.
        server.shutdown()
        launch("1")
        composeRule.onNodeWithText("Failed to connect", substring = true).assertExists()
        assertNull(playerView())
    }

    @Test
    fun hiltCreatesEveryViewModelThroughTheCommittedModules() {
        launch("1")

        scenario.onActivity { activity ->
            // No fallback: a view model that Hilt's map and key set miss fails here.
            val factory = HiltViewModelFactory.createInternal(activity, object : ViewModelProvider.Factory {})
            // Each class is created through Hilt's factory for the activity. Any that Hilt cannot
            // build throws before the assertion.
            listOf(MovieViewModel::class, HomeViewModel::class, LoginViewModel::class, RegisterViewModel::class)
                .forEach { assertTrue(it.isInstance(ViewModelProvider(activity, factory)[it.java])) }
        }
    }
}
