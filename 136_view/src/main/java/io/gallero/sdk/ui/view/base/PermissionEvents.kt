/*
 * Two singleton permission events in a closed set, each of them an Event.
 */
package io.gallero.sdk.ui.view.base

import io.gallero.sdk.ui.utils.Event

sealed class PermissionEvents : Event {
    object ShowCameraPermissionSetting : PermissionEvents()
    object RequestCameraPermission : PermissionEvents()
}
