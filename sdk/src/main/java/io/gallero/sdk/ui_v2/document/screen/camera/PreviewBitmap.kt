/*
 * Pairs an optional Bitmap with an Int orientation; equality is identity.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

import android.graphics.Bitmap

class PreviewBitmap(
    val bitmap: Bitmap?,
    val orientation: Int,
)
