/*
 * A data-free singleton UiAction, named for a camera module click.
 */
package io.gallero.sdk.ui_v2.common.components

import io.gallero.sdk.ui_v2.common.viewmodel.UiAction

object CameraModuleClickAction : UiAction
