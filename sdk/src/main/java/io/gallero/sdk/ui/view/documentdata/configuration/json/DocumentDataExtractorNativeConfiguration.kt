package io.gallero.sdk.ui.view.documentdata.configuration.json

import android.os.Parcelable
import androidx.annotation.DrawableRes
import kotlinx.parcelize.Parcelize

/**
 * Extra UI options of the document data extractor screen.
 */
@Parcelize
class DocumentDataExtractorNativeConfiguration(
    @DrawableRes
    var cancelButtonIcon: Int? = null
) : Parcelable
