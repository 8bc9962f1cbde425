/*
 * Lists the three button kinds: Outlined, Shape and Text.
 */
package io.gallero.sdk.ui_v2.common.components

enum class GalleroButtonType { Outlined, Shape, Text }
