package io.gallero.sdk.util

import android.app.Activity
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

/**
 * Keeps [view] clear of the system bars of this activity's window: its bottom padding grows by the
 * navigation bar inset (written from the batch barcode list's call).
 */
fun Activity.applyEdgeToEdge(view: View) {
    val initialBottom = view.paddingBottom
    ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        v.updatePadding(bottom = initialBottom + bars.bottom)
        insets
    }
}
