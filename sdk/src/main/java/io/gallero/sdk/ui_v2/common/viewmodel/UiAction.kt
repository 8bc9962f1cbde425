package io.gallero.sdk.ui_v2.common.viewmodel

/** A user action that a screen hands to its view model (clicks, toggles, dialog answers). */
interface UiAction
