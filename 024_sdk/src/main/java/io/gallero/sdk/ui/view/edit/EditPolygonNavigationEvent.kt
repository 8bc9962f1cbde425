/*
 * Closed set of polygon-editing navigation events, as Event values; Save carries a Page.
 */
package io.gallero.sdk.ui.view.edit

import io.gallero.sdk.persistence.Page
import io.gallero.sdk.ui.utils.Event

sealed class EditPolygonNavigationEvent: Event {
    data class Save(val page: Page): EditPolygonNavigationEvent()
}
