/*
 * Holds two fixed lookup tables of display metadata for check documents, built once when the
 * object is first used. fieldProps maps a "DocumentType.FieldName" key to a FieldProperties that
 * holds a label and a display state. The check classes build keys of that same form in
 * NormalizedFieldNames. docProps maps each document type name to its DocumentProperties.
 */
package io.gallero.sdk.check.entity

import io.gallero.sdk.genericdocument.DocumentProperties
import io.gallero.sdk.genericdocument.FieldProperties

object ModelConstants {
    /**
     * Has 34 entries: two shared "Check." keys plus the fields of eight country types. Each label
     * repeats the field name, except for the two shared keys; for example, "Check.RawString" is
     * labelled "Raw String".
     */
    val fieldProps: Map<String, FieldProperties>
    /**
     * Has nine entries, one per type, including UnknownCheck, which has no field entries in
     * fieldProps. Each DocumentProperties is built from the same string as its key.
     */
    val docProps: Map<String, DocumentProperties>

    /**
     * Both maps come from mapOf, so they are read-only. If a key were listed twice, the later
     * entry would replace the earlier one.
     */
    init {
        // Every field entry shares this one AlwaysVisible state, so changing the visibility of a
        // single field means giving that entry its own state.
        FieldProperties.DisplayState.AlwaysVisible.let { state ->
            fieldProps = mapOf(
                "Check.FontType" to FieldProperties("Check font", state),
                "Check.RawString" to FieldProperties("Raw String", state),
                "USACheck.AccountNumber" to FieldProperties("AccountNumber", state),
                "USACheck.AuxiliaryOnUs" to FieldProperties("AuxiliaryOnUs", state),
                "USACheck.CheckNumber" to FieldProperties("CheckNumber", state),
                "USACheck.TransitNumber" to FieldProperties("TransitNumber", state),
                "UAECheck.AccountNumber" to FieldProperties("AccountNumber", state),
                "UAECheck.ChequeNumber" to FieldProperties("ChequeNumber", state),
                "UAECheck.RoutingNumber" to FieldProperties("RoutingNumber", state),

                "FRACheck.AccountNumber" to FieldProperties("AccountNumber", state),
                "FRACheck.ChequeNumber" to FieldProperties("ChequeNumber", state),
                "FRACheck.RoutingNumber" to FieldProperties("RoutingNumber", state),

                "ISRCheck.AccountNumber" to FieldProperties("AccountNumber", state),
                "ISRCheck.BankNumber" to FieldProperties("BankNumber", state),
                "ISRCheck.BranchNumber" to FieldProperties("BranchNumber", state),
                "ISRCheck.ChequeNumber" to FieldProperties("ChequeNumber", state),

                "KWTCheck.AccountNumber" to FieldProperties("AccountNumber", state),
                "KWTCheck.ChequeNumber" to FieldProperties("ChequeNumber", state),
                "KWTCheck.SortCode" to FieldProperties("SortCode", state),

                "AUSCheck.AccountNumber" to FieldProperties("AccountNumber", state),
                "AUSCheck.AuxDomestic" to FieldProperties("AuxDomestic", state),
                "AUSCheck.BSB" to FieldProperties("BSB", state),
                "AUSCheck.ExtraAuxDomestic" to FieldProperties("ExtraAuxDomestic", state),
                "AUSCheck.TransactionCode" to FieldProperties("TransactionCode", state),

                "INDCheck.AccountNumber" to FieldProperties("AccountNumber", state),
                "INDCheck.SerialNumber" to FieldProperties("SerialNumber", state),
                "INDCheck.SortNumber" to FieldProperties("SortNumber", state),
                "INDCheck.TransactionCode" to FieldProperties("TransactionCode", state),

                "CANCheck.AccountNumber" to FieldProperties("AccountNumber", state),
                "CANCheck.BankNumber" to FieldProperties("BankNumber", state),
                "CANCheck.ChequeNumber" to FieldProperties("ChequeNumber", state),
                "CANCheck.DesignationNumber" to FieldProperties("DesignationNumber", state),
                "CANCheck.TransactionCode" to FieldProperties("TransactionCode", state),
                "CANCheck.TransitNumber" to FieldProperties("TransitNumber", state)
            )
        }
        docProps = mapOf(
            "USACheck" to DocumentProperties("USACheck"),
            "UAECheck" to DocumentProperties("UAECheck"),
            "FRACheck" to DocumentProperties("FRACheck"),
            "ISRCheck" to DocumentProperties("ISRCheck"),
            "KWTCheck" to DocumentProperties("KWTCheck"),
            "AUSCheck" to DocumentProperties("AUSCheck"),
            "INDCheck" to DocumentProperties("INDCheck"),
            "CANCheck" to DocumentProperties("CANCheck"),
            "UnknownCheck" to DocumentProperties("UnknownCheck")
        )
    }
}
