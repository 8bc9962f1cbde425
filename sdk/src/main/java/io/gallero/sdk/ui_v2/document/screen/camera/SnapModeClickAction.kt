/*
 * Stateless singleton UiAction, so every dispatch of it is the same instance and compares equal.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

import io.gallero.sdk.ui_v2.common.viewmodel.UiAction

object SnapModeClickAction : UiAction
