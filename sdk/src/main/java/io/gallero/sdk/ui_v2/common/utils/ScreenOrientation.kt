/*
 * Two-value orientation enum that answers both flags itself, so exactly one of them is true for
 * each value.
 */
package io.gallero.sdk.ui_v2.common.utils

enum class ScreenOrientation : OrientationAware {
    Portrait, Landscape;

    override val isPortrait: Boolean
        get() = this == Portrait

    override val isLandscape: Boolean
        get() = this == Landscape
}
