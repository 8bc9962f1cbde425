package io.gallero.sdk.ui.utils

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/** The [Router] that view models delegate to: events go to whoever collects [navEvents]. */
class RouterImpl : Router {
    private val events = MutableSharedFlow<Event>()

    override val navEvents: SharedFlow<Event> = events.asSharedFlow()

    override suspend fun <T : Event> navigate(event: T) {
        events.emit(event)
    }
}
