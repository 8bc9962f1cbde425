/*
 * Pairs a page uuid with its Uri.
 */
package io.gallero.sdk.ui_v2.document.screen.review

import android.net.Uri
import androidx.compose.runtime.Stable

/**
 * Compose may skip recomposition when equal instances are passed.
 */
@Stable
data class ZoomablePage(
  val uuid: String,
  val uri: Uri
)
