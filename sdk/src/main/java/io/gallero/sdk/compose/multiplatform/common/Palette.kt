package io.gallero.sdk.compose.multiplatform.common

/** The colours the palette references ("?sbColor…") stand for: the kmp module's palette. */
typealias Palette = io.gallero.sdk.kmp.ui_v2.common.configuration.Palette
