/*
 * Draws an arrow icon button that pops the navigation back stack by one entry when tapped.
 */
package com.bravato.noflix.screen

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

@Composable
fun MovieScreenBackButton(
    navController: NavHostController
) {
    IconButton(
        onClick = { navController.popBackStack() }
    ) {
        // The null contentDescription gives this icon no spoken label for accessibility services.
        Icon(
            imageVector = Icons.Filled.ArrowBack,
            contentDescription = null
        )
    }
}
