/*
 * Contract for anything that can report whether it is portrait or landscape.
 */
package io.gallero.sdk.ui_v2.common.utils

interface OrientationAware {
    val isPortrait: Boolean
    val isLandscape: Boolean
}
