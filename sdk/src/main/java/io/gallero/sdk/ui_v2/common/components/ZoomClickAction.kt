/*
 * Declares a stateless singleton UiAction that carries no data.
 */
package io.gallero.sdk.ui_v2.common.components

import io.gallero.sdk.ui_v2.common.viewmodel.UiAction

object ZoomClickAction : UiAction
