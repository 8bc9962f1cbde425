/*
 * Holds one review action with its bar-button, popup-menu and icon forms plus state flags.
 */
package io.gallero.sdk.ui_v2.document.screen.review

import androidx.annotation.DrawableRes
import io.gallero.sdk.ui_v2.common.BarButtonConfiguration
import io.gallero.sdk.ui_v2.common.PopupMenuItem

/**
 * Only available and showProgress have defaults, true and false; every other field must be passed.
 */
data class ReviewToolbarAction(
  val barButtonConfig: BarButtonConfiguration,
  val popupMenuItem: PopupMenuItem,
  @param:DrawableRes val iconResId: Int,
  val uiAction: ReviewUiAction,
  val enabled: Boolean,
  val available: Boolean = true,
  val showProgress: Boolean = false,
)
