package io.gallero.sdk.kmp.genericdocument.check

import io.gallero.sdk.kmp.genericdocument.GenericDocumentType

@Suppress("ClassName")
enum class RootDocumentType(val type: GenericDocumentType) {
    USACheck(type = GenericDocumentType(type = "USACheck", displayName = "USACheck", normalizedName = "USACheck")),
    UAECheck(type = GenericDocumentType(type = "UAECheck", displayName = "UAECheck", normalizedName = "UAECheck")),
    FRACheck(type = GenericDocumentType(type = "FRACheck", displayName = "FRACheck", normalizedName = "FRACheck")),
    ISRCheck(type = GenericDocumentType(type = "ISRCheck", displayName = "ISRCheck", normalizedName = "ISRCheck")),
    KWTCheck(type = GenericDocumentType(type = "KWTCheck", displayName = "KWTCheck", normalizedName = "KWTCheck")),
    AUSCheck(type = GenericDocumentType(type = "AUSCheck", displayName = "AUSCheck", normalizedName = "AUSCheck")),
    INDCheck(type = GenericDocumentType(type = "INDCheck", displayName = "INDCheck", normalizedName = "INDCheck")),
    CANCheck(type = GenericDocumentType(type = "CANCheck", displayName = "CANCheck", normalizedName = "CANCheck")),
    UnknownCheck(type = GenericDocumentType(type = "UnknownCheck", displayName = "UnknownCheck", normalizedName = "UnknownCheck")),

    ;

    companion object {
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
