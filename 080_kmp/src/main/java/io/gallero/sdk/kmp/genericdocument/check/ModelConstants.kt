package io.gallero.sdk.kmp.genericdocument.check

import io.gallero.sdk.kmp.genericdocument.DocumentProperties
import io.gallero.sdk.kmp.genericdocument.FieldProperties

object ModelConstants {
    val fieldProps: Map<String, FieldProperties> = mapOf(
        "Check.FontType" to FieldProperties(displayName = "Check font", displayState = FieldProperties.DisplayState.AlwaysVisible),
        "Check.RawString" to FieldProperties(displayName = "Raw String", displayState = FieldProperties.DisplayState.AlwaysVisible),
        "USACheck.AccountNumber" to FieldProperties(displayName = "AccountNumber", displayState = FieldProperties.DisplayState.AlwaysVisible),
        "USACheck.AuxiliaryOnUs" to FieldProperties(displayName = "AuxiliaryOnUs", displayState = FieldProperties.DisplayState.AlwaysVisible),
        "USACheck.CheckNumber" to FieldProperties(displayName = "CheckNumber", displayState = FieldProperties.DisplayState.AlwaysVisible),
        "USACheck.TransitNumber" to FieldProperties(displayName = "TransitNumber", displayState = FieldProperties.DisplayState.AlwaysVisible),
        "UAECheck.AccountNumber" to FieldProperties(displayName = "AccountNumber", displayState = FieldProperties.DisplayState.AlwaysVisible),
        "UAECheck.ChequeNumber" to FieldProperties(displayName = "ChequeNumber", displayState = FieldProperties.DisplayState.AlwaysVisible),
        "UAECheck.RoutingNumber" to FieldProperties(displayName = "RoutingNumber", displayState = FieldProperties.DisplayState.AlwaysVisible),
        "FRACheck.AccountNumber" to FieldProperties(displayName = "AccountNumber", displayState = FieldProperties.DisplayState.AlwaysVisible),
        "FRACheck.ChequeNumber" to FieldProperties(displayName = "ChequeNumber", displayState = FieldProperties.DisplayState.AlwaysVisible),
        "FRACheck.RoutingNumber" to FieldProperties(displayName = "RoutingNumber", displayState = FieldProperties.DisplayState.AlwaysVisible),
        "ISRCheck.AccountNumber" to FieldProperties(displayName = "AccountNumber", displayState = FieldProperties.DisplayState.AlwaysVisible),
        "ISRCheck.BankNumber" to FieldProperties(displayName = "BankNumber", displayState = FieldProperties.DisplayState.AlwaysVisible),
        "ISRCheck.BranchNumber" to FieldProperties(displayName = "BranchNumber", displayState = FieldProperties.DisplayState.AlwaysVisible),
        "ISRCheck.ChequeNumber" to FieldProperties(displayName = "ChequeNumber", displayState = FieldProperties.DisplayState.AlwaysVisible),
        "KWTCheck.AccountNumber" to FieldProperties(displayName = "AccountNumber", displayState = FieldProperties.DisplayState.AlwaysVisible),
        "KWTCheck.ChequeNumber" to FieldProperties(displayName = "ChequeNumber", displayState = FieldProperties.DisplayState.AlwaysVisible),
        "KWTCheck.SortCode" to FieldProperties(displayName = "SortCode", displayState = FieldProperties.DisplayState.AlwaysVisible),
        "AUSCheck.AccountNumber" to FieldProperties(displayName = "AccountNumber", displayState = FieldProperties.DisplayState.AlwaysVisible),
        "AUSCheck.AuxDomestic" to FieldProperties(displayName = "AuxDomestic", displayState = FieldProperties.DisplayState.AlwaysVisible),
        "AUSCheck.BSB" to FieldProperties(displayName = "BSB", displayState = FieldProperties.DisplayState.AlwaysVisible),
        "AUSCheck.ExtraAuxDomestic" to FieldProperties(displayName = "ExtraAuxDomestic", displayState = FieldProperties.DisplayState.AlwaysVisible),
        "AUSCheck.TransactionCode" to FieldProperties(displayName = "TransactionCode", displayState = FieldProperties.DisplayState.AlwaysVisible),
        "INDCheck.AccountNumber" to FieldProperties(displayName = "AccountNumber", displayState = FieldProperties.DisplayState.AlwaysVisible),
        "INDCheck.SerialNumber" to FieldProperties(displayName = "SerialNumber", displayState = FieldProperties.DisplayState.AlwaysVisible),
        "INDCheck.SortNumber" to FieldProperties(displayName = "SortNumber", displayState = FieldProperties.DisplayState.AlwaysVisible),
        "INDCheck.TransactionCode" to FieldProperties(displayName = "TransactionCode", displayState = FieldProperties.DisplayState.AlwaysVisible),
        "CANCheck.AccountNumber" to FieldProperties(displayName = "AccountNumber", displayState = FieldProperties.DisplayState.AlwaysVisible),
        "CANCheck.BankNumber" to FieldProperties(displayName = "BankNumber", displayState = FieldProperties.DisplayState.AlwaysVisible),
        "CANCheck.ChequeNumber" to FieldProperties(displayName = "ChequeNumber", displayState = FieldProperties.DisplayState.AlwaysVisible),
        "CANCheck.DesignationNumber" to FieldProperties(displayName = "DesignationNumber", displayState = FieldProperties.DisplayState.AlwaysVisible),
        "CANCheck.TransactionCode" to FieldProperties(displayName = "TransactionCode", displayState = FieldProperties.DisplayState.AlwaysVisible),
        "CANCheck.TransitNumber" to FieldProperties(displayName = "TransitNumber", displayState = FieldProperties.DisplayState.AlwaysVisible),
    )

    val docProps: Map<String, DocumentProperties> = mapOf(
        USACheck.DOCUMENT_TYPE to DocumentProperties(displayName = USACheck.DOCUMENT_TYPE),
        UAECheck.DOCUMENT_TYPE to DocumentProperties(displayName = UAECheck.DOCUMENT_TYPE),
        "FRACheck" to DocumentProperties(displayName = "FRACheck"),
        "ISRCheck" to DocumentProperties(displayName = "ISRCheck"),
        KWTCheck.DOCUMENT_TYPE to DocumentProperties(displayName = KWTCheck.DOCUMENT_TYPE),
        "AUSCheck" to DocumentProperties(displayName = "AUSCheck"),
        "INDCheck" to DocumentProperties(displayName = "INDCheck"),
        "CANCheck" to DocumentProperties(displayName = "CANCheck"),
        UnknownCheck.DOCUMENT_TYPE to DocumentProperties(displayName = UnknownCheck.DOCUMENT_TYPE),
    )
}
