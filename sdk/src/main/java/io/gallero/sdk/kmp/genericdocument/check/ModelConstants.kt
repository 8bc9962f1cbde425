/*
 * Holds fixed display properties for check documents in two read-only maps. fieldProps is keyed by
 * dotted field name and docProps by document type name, and both are built once, when the object
 * is first used. Every field entry is AlwaysVisible, and every document entry displays its own key
 * as its text. A name absent from either map gives null from get, so callers must handle a missing
 * entry.
 */
package io.gallero.sdk.kmp.genericdocument.check

import io.gallero.sdk.kmp.genericdocument.DocumentProperties
import io.gallero.sdk.kmp.genericdocument.FieldProperties

/**
 * Has no mutable state, and both properties are exposed only through the read-only Map interface,
 * so the data shown here is all a caller can get.
 */
object ModelConstants {
    /**
     * Keys take the form Type.Field and equal the NormalizedFieldNames constants of the per-type
     * classes, such as KWTCheck.SortCode. For the country types the display text repeats the short
     * field name unchanged, so AccountNumber shows as AccountNumber. Only the two keys prefixed
     * Check. have their own wording: Check font and Raw String. The keys are string literals, so
     * renaming a constant in a check class does not update this map, and a lookup under the new
     * name returns null. mapOf keeps insertion order and would keep the last value for a duplicate
     * key; no key repeats here.
     */
    val fieldProps: Map<String, FieldProperties> = mapOf(
        "Check.FontType" to FieldProperties(defaultDisplayText = "Check font", defaultDisplayState = FieldProperties.DisplayState.AlwaysVisible),
        "Check.RawString" to FieldProperties(defaultDisplayText = "Raw String", defaultDisplayState = FieldProperties.DisplayState.AlwaysVisible),
        "USACheck.AccountNumber" to FieldProperties(defaultDisplayText = "AccountNumber", defaultDisplayState = FieldProperties.DisplayState.AlwaysVisible),
        "USACheck.AuxiliaryOnUs" to FieldProperties(defaultDisplayText = "AuxiliaryOnUs", defaultDisplayState = FieldProperties.DisplayState.AlwaysVisible),
        "USACheck.CheckNumber" to FieldProperties(defaultDisplayText = "CheckNumber", defaultDisplayState = FieldProperties.DisplayState.AlwaysVisible),
        "USACheck.TransitNumber" to FieldProperties(defaultDisplayText = "TransitNumber", defaultDisplayState = FieldProperties.DisplayState.AlwaysVisible),
        "UAECheck.AccountNumber" to FieldProperties(defaultDisplayText = "AccountNumber", defaultDisplayState = FieldProperties.DisplayState.AlwaysVisible),
        "UAECheck.ChequeNumber" to FieldProperties(defaultDisplayText = "ChequeNumber", defaultDisplayState = FieldProperties.DisplayState.AlwaysVisible),
        "UAECheck.RoutingNumber" to FieldProperties(defaultDisplayText = "RoutingNumber", defaultDisplayState = FieldProperties.DisplayState.AlwaysVisible),
        "FRACheck.AccountNumber" to FieldProperties(defaultDisplayText = "AccountNumber", defaultDisplayState = FieldProperties.DisplayState.AlwaysVisible),
        "FRACheck.ChequeNumber" to FieldProperties(defaultDisplayText = "ChequeNumber", defaultDisplayState = FieldProperties.DisplayState.AlwaysVisible),
        "FRACheck.RoutingNumber" to FieldProperties(defaultDisplayText = "RoutingNumber", defaultDisplayState = FieldProperties.DisplayState.AlwaysVisible),
        "ISRCheck.AccountNumber" to FieldProperties(defaultDisplayText = "AccountNumber", defaultDisplayState = FieldProperties.DisplayState.AlwaysVisible),
        "ISRCheck.BankNumber" to FieldProperties(defaultDisplayText = "BankNumber", defaultDisplayState = FieldProperties.DisplayState.AlwaysVisible),
        "ISRCheck.BranchNumber" to FieldProperties(defaultDisplayText = "BranchNumber", defaultDisplayState = FieldProperties.DisplayState.AlwaysVisible),
        "ISRCheck.ChequeNumber" to FieldProperties(defaultDisplayText = "ChequeNumber", defaultDisplayState = FieldProperties.DisplayState.AlwaysVisible),
        "KWTCheck.AccountNumber" to FieldProperties(defaultDisplayText = "AccountNumber", defaultDisplayState = FieldProperties.DisplayState.AlwaysVisible),
        "KWTCheck.ChequeNumber" to FieldProperties(defaultDisplayText = "ChequeNumber", defaultDisplayState = FieldProperties.DisplayState.AlwaysVisible),
        "KWTCheck.SortCode" to FieldProperties(defaultDisplayText = "SortCode", defaultDisplayState = FieldProperties.DisplayState.AlwaysVisible),
        "AUSCheck.AccountNumber" to FieldProperties(defaultDisplayText = "AccountNumber", defaultDisplayState = FieldProperties.DisplayState.AlwaysVisible),
        "AUSCheck.AuxDomestic" to FieldProperties(defaultDisplayText = "AuxDomestic", defaultDisplayState = FieldProperties.DisplayState.AlwaysVisible),
        "AUSCheck.BSB" to FieldProperties(defaultDisplayText = "BSB", defaultDisplayState = FieldProperties.DisplayState.AlwaysVisible),
        "AUSCheck.ExtraAuxDomestic" to FieldProperties(defaultDisplayText = "ExtraAuxDomestic", defaultDisplayState = FieldProperties.DisplayState.AlwaysVisible),
        "AUSCheck.TransactionCode" to FieldProperties(defaultDisplayText = "TransactionCode", defaultDisplayState = FieldProperties.DisplayState.AlwaysVisible),
        "INDCheck.AccountNumber" to FieldProperties(defaultDisplayText = "AccountNumber", defaultDisplayState = FieldProperties.DisplayState.AlwaysVisible),
        "INDCheck.SerialNumber" to FieldProperties(defaultDisplayText = "SerialNumber", defaultDisplayState = FieldProperties.DisplayState.AlwaysVisible),
        "INDCheck.SortNumber" to FieldProperties(defaultDisplayText = "SortNumber", defaultDisplayState = FieldProperties.DisplayState.AlwaysVisible),
        "INDCheck.TransactionCode" to FieldProperties(defaultDisplayText = "TransactionCode", defaultDisplayState = FieldProperties.DisplayState.AlwaysVisible),
        "CANCheck.AccountNumber" to FieldProperties(defaultDisplayText = "AccountNumber", defaultDisplayState = FieldProperties.DisplayState.AlwaysVisible),
        "CANCheck.BankNumber" to FieldProperties(defaultDisplayText = "BankNumber", defaultDisplayState = FieldProperties.DisplayState.AlwaysVisible),
        "CANCheck.ChequeNumber" to FieldProperties(defaultDisplayText = "ChequeNumber", defaultDisplayState = FieldProperties.DisplayState.AlwaysVisible),
        "CANCheck.DesignationNumber" to FieldProperties(defaultDisplayText = "DesignationNumber", defaultDisplayState = FieldProperties.DisplayState.AlwaysVisible),
        "CANCheck.TransactionCode" to FieldProperties(defaultDisplayText = "TransactionCode", defaultDisplayState = FieldProperties.DisplayState.AlwaysVisible),
        "CANCheck.TransitNumber" to FieldProperties(defaultDisplayText = "TransitNumber", defaultDisplayState = FieldProperties.DisplayState.AlwaysVisible),
    )

    /**
     * Has nine keys, one per document type. USACheck, UAECheck, KWTCheck and UnknownCheck come
     * from their classes' DOCUMENT_TYPE constants, and the other five are literals, so only those
     * four follow a renamed constant. The five literals and the three constants whose values are
     * shown all match names of RootDocumentType entries. Each display text is the key itself.
     */
    val docProps: Map<String, DocumentProperties> = mapOf(
        USACheck.DOCUMENT_TYPE to DocumentProperties(defaultDisplayText = USACheck.DOCUMENT_TYPE),
        UAECheck.DOCUMENT_TYPE to DocumentProperties(defaultDisplayText = UAECheck.DOCUMENT_TYPE),
        "FRACheck" to DocumentProperties(defaultDisplayText = "FRACheck"),
        "ISRCheck" to DocumentProperties(defaultDisplayText = "ISRCheck"),
        KWTCheck.DOCUMENT_TYPE to DocumentProperties(defaultDisplayText = KWTCheck.DOCUMENT_TYPE),
        "AUSCheck" to DocumentProperties(defaultDisplayText = "AUSCheck"),
        "INDCheck" to DocumentProperties(defaultDisplayText = "INDCheck"),
        "CANCheck" to DocumentProperties(defaultDisplayText = "CANCheck"),
        UnknownCheck.DOCUMENT_TYPE to DocumentProperties(defaultDisplayText = UnknownCheck.DOCUMENT_TYPE),
    )
}
