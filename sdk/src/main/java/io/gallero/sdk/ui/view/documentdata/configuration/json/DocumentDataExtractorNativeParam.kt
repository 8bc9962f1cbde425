/*
 * Sealed family of native screen options; each subtype carries one option's typed value.
 */
package io.gallero.sdk.ui.view.documentdata.configuration.json

import androidx.annotation.DrawableRes

internal sealed class DocumentDataExtractorNativeParam {
    internal class CancelButtonIcon(@DrawableRes val value: Int) : DocumentDataExtractorNativeParam()
}
