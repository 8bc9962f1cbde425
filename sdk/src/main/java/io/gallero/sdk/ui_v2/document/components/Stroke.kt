/*
 * Bundles an android.graphics.Path with a radius in pixels and a dot flag.
 */
package io.gallero.sdk.ui_v2.document.components

import android.graphics.Path

data class Stroke(val path: Path, val radiusPx: Float, val isDot: Boolean)
