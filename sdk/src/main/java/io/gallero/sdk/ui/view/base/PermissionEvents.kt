/*
 * Navigation events that tell a screen to open permission settings or request camera access.
 */
package io.gallero.sdk.ui.view.base

import io.gallero.sdk.ui.utils.Event

sealed class PermissionEvents : Event {
    object ShowCameraPermissionSetting : PermissionEvents()
    object RequestCameraPermission : PermissionEvents()
}
