package io.gallero.sdk.ui.utils

/** A navigation event that a view model sends through its [Router]. */
interface Event
