@file:JvmName("DocumentDataExtractorNativeConfigurationKt")

package io.gallero.sdk.ui.view.documentdata.configuration.json

// Lists the options that are set, one param per option
internal fun DocumentDataExtractorNativeConfiguration.getIterator(): List<DocumentDataExtractorNativeParam> {
    // listOfNotNull skips options left null, so the list is empty when no option is set.
    return listOfNotNull(
        cancelButtonIcon?.let { DocumentDataExtractorNativeParam.CancelButtonIcon(it) },
    )
}
