/*
 * Parcelable holder for a native cancel-button drawable resource, where null means no icon is set.
 */
package io.gallero.sdk.ui.view.check.configuration.json

import android.os.Parcelable
import androidx.annotation.DrawableRes
import kotlinx.parcelize.Parcelize

@Parcelize
class CheckScannerNativeConfiguration(
    @DrawableRes var cancelButtonIcon: Int? = null
) : Parcelable
