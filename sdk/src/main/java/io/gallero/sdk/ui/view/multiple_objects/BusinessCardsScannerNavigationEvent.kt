/*
 * A sealed Event hierarchy, so a when over its cases needs no else branch.
 */
package io.gallero.sdk.ui.view.multiple_objects

import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.ui.utils.Event

sealed class BusinessCardsScannerNavigationEvent : Event {
    /**
     * Data class, so two events are equal when their Page lists are equal.
     */
    data class SaveAndFinish(val snappedObjects: List<Page>) : BusinessCardsScannerNavigationEvent()
}
