package io.gallero.sdk.compose.multiplatform.common

/**
 * The multiplatform barcode SDK's colour is the kmp module's: "#RRGGBB[AA]" or a palette reference such as
 * "?sbColorPrimary", whose toJson writes the string that the map constructors read back.
 */
typealias GalleroColor = io.gallero.sdk.kmp.ui_v2.common.GalleroColor
