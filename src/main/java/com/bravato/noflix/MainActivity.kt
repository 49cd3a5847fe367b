/*
 * Reads the movie id from the launching intent's "idMovie" extra and shows a navigation graph
 * whose only destination is the movie route. An absent extra gives an empty id. The start
 * destination is the route pattern itself, so its argument value comes from the default set here.
 * MovieScreen then receives that id together with the nav controller.
 */
package com.bravato.noflix

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.bravato.noflix.screen.MovieScreen
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val idMovie = intent.getStringExtra("idMovie").orEmpty()

        setContent {

            val navController = rememberNavController()

            NavHost(navController = navController, startDestination = "movie/{idMovie}") {

                // The intent's id becomes the argument's default, which is how it reaches the
                // start destination.
                composable(
                    route = "movie/{idMovie}",
                    arguments = listOf(navArgument("idMovie") { defaultValue = idMovie })
                ) {

                    // A missing argument bundle or key gives an empty id rather than null.
                    MovieScreen(navController, idMovie = it.arguments?.getString("idMovie").orEmpty())
                }
            }
        }
    }
}
