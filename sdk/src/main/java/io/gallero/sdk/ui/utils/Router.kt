package io.gallero.sdk.ui.utils

import kotlinx.coroutines.flow.SharedFlow

/** Sends navigation events from a view model to its screen, which collects [navEvents]. */
interface Router {
    val navEvents: SharedFlow<Event>

    suspend fun <T : Event> navigate(event: T)
}
