/*
 * Passes a navigation event to the fragment's handleNavigation, suspending until it finishes.
 */
package io.gallero.sdk.ui.view.edit

import io.gallero.sdk.ui.utils.Event

internal suspend fun EditPolygonFragment.handleNavigationEvent(event: Event) {
    handleNavigation(event)
}
