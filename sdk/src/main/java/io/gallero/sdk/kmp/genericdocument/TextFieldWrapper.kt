/*
 * Exposes a text field's OCR value and validation status, reducing the status to a three-way
 * validity flag.
 */
package io.gallero.sdk.kmp.genericdocument

public open class TextFieldWrapper(field: Field) : FieldWrapper(field) {
    /**
     * Throws at construction if the field has no value.
     */
    public val value: OcrResult = field.value!!

    public val validationStatus: FieldValidationStatus = field.validationStatus

    /**
     * NONE and IGNORED give null, VALID, INFERRED and CONFIRMED give true, and any other status
     * gives false.
     */
    public val isValid: Boolean? = when (field.validationStatus) {
        FieldValidationStatus.NONE, FieldValidationStatus.IGNORED -> null
        else -> field.validationStatus == FieldValidationStatus.VALID
                || field.validationStatus == FieldValidationStatus.INFERRED
                || field.validationStatus == FieldValidationStatus.CONFIRMED
    }
}
