/*
 * Lists the check root document types. Each carries a GenericDocumentType whose name, fullName and
 * normalizedName are the same string, and ALL_TYPES repeats the entries as a list.
 */
package io.gallero.sdk.kmp.genericdocument.check

import io.gallero.sdk.kmp.genericdocument.GenericDocumentType

/**
 * Entries are named like the type strings they carry, which the naming inspection would otherwise
 * flag.
 */
@Suppress("ClassName")
enum class RootDocumentType(val type: GenericDocumentType) {
    USACheck(type = GenericDocumentType(name = "USACheck", fullName = "USACheck", normalizedName = "USACheck")),
    UAECheck(type = GenericDocumentType(name = "UAECheck", fullName = "UAECheck", normalizedName = "UAECheck")),
    FRACheck(type = GenericDocumentType(name = "FRACheck", fullName = "FRACheck", normalizedName = "FRACheck")),
    ISRCheck(type = GenericDocumentType(name = "ISRCheck", fullName = "ISRCheck", normalizedName = "ISRCheck")),
    KWTCheck(type = GenericDocumentType(name = "KWTCheck", fullName = "KWTCheck", normalizedName = "KWTCheck")),
    AUSCheck(type = GenericDocumentType(name = "AUSCheck", fullName = "AUSCheck", normalizedName = "AUSCheck")),
    INDCheck(type = GenericDocumentType(name = "INDCheck", fullName = "INDCheck", normalizedName = "INDCheck")),
    CANCheck(type = GenericDocumentType(name = "CANCheck", fullName = "CANCheck", normalizedName = "CANCheck")),
    UnknownCheck(type = GenericDocumentType(name = "UnknownCheck", fullName = "UnknownCheck", normalizedName = "UnknownCheck")),

    /**
     * Ends the entry list; it is needed because the companion follows.
     */
    ;

    companion object {
        /**
         * Hand-written in declaration order, so a new entry must be added here as well as above.
         */
        val ALL_TYPES = listOf(
            USACheck,
            UAECheck,
            FRACheck,
            ISRCheck,
            KWTCheck,
            AUSCheck,
            INDCheck,
            CANCheck,
            UnknownCheck,
        )
    }
}
