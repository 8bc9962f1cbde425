package io.gallero.sdk.ui.utils

/** The navigation events every screen handles: close, and close because the licence is invalid. */
sealed class CommonNavigationEvent : Event {
    object Cancel : CommonNavigationEvent()
    object InvalidLicense : CommonNavigationEvent()
}
