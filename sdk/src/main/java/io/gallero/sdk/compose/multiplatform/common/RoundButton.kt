package io.gallero.sdk.compose.multiplatform.common

/** A round button's visibility and colours: the kmp module's configuration. */
typealias RoundButton = io.gallero.sdk.kmp.ui_v2.common.configuration.RoundButton
