/*
 * String keys for the nested AAMVA maps built by toAamvaJson, toAamvaSubfileJson and
 * toAamvaFieldJson: top-level document keys, then Subfile keys for each subfile map and
 * SubfileField keys for each field map.
 */
package io.gallero.sdk.sdk_native_wrapper.converters.barcodedocuments

internal object AAMVAKeys {
    const val headerRawString = "headerRawString"
    const val fileType = "fileType"
    const val issuerIdentificationNumber = "issuerIdentificationNumber"
    const val aamvaVersionNumber = "aamvaVersionNumber"
    const val jurisdictionVersionNumber = "jurisdictionVersionNumber"
    const val numberOfEntries = "numberOfEntries"
    const val subfiles = "subfiles"

    object Subfile {
        const val subFileType = "subFileType"
        const val subFileRawHeader = "subFileRawHeader"
        const val fields = "fields"
    }

    object SubfileField {
        const val type = "type"
        const val typeString = "typeString"
        const val value = "value"
        /**
         * toAamvaFieldJson writes the same text under rawValue as under value.
         */
        const val rawValue = "rawValue"
    }
}
