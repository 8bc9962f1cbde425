package io.gallero.sdk.compose.multiplatform.common

/** A button with a count badge: the kmp module's configuration. */
typealias BadgedButton = io.gallero.sdk.kmp.ui_v2.common.configuration.BadgedButton
