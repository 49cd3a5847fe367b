/*
 * Robolectric test that launches MainActivity with the idMovie system property, defaulting to "1".
 * It waits up to 15 seconds for every progress indicator to leave the semantics tree. It then
 * dumps the Compose tree to stdout and draws the activity's decor view into a bitmap. Native
 * graphics mode is what makes that drawing produce real pixels.
 */
package com.bravato.noflix

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

// Starts the app for a person to look at, with the movie API stand-in running (README):
// mvn -B test -Dtest=Launch -DidMovie=2. The normal test run leaves it out.
// Prints what the screen shows once the movie has loaded or failed, and writes target/screen.png.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launch {

    @get:Rule
    val composeRule = createEmptyComposeRule()

    @Test
    fun launch() {
        ActivityScenario.launch<MainActivity>(
            Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
                .putExtra("idMovie", System.getProperty("idMovie", "1"))
        ).use { scenario ->
            composeRule.waitUntil(15000) {
                // The loading spinner exposes ProgressBarRangeInfo, so an empty match means its
                // item is gone. Past 15000 ms, waitUntil throws and the test fails.
                composeRule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo))
                    .fetchSemanticsNodes().isEmpty()
            }
            println(composeRule.onRoot().printToString())
            scenario.onActivity {
                val screen = it.window.decorView
                // The bitmap takes the decor view's laid-out size. PNG is lossless, so the quality
                // of 100 has no effect. The file path resolves against the working directory.
                val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
                screen.draw(Canvas(bitmap))
                File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
        }
    }
}
