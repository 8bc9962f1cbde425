package io.gallero.sdk.genericdocument

/**
 * Convenience wrapper for a field of `Text` value type.
 */
open class TextFieldWrapper(field: Field) : FieldWrapper(field) {
  /**
   * The wrapped value.
   */
  val value: OcrResult = field.value!!
  val validationStatus: FieldValidationStatus = field.validationStatus

  /**
   * Indicates whether the `Field` is valid.
   * It can have the following values:
   * - `true`, if the `validationStatus` of the underlying [Field] is [FieldValidationStatus.VALID], or [FieldValidationStatus.INFERRED], or [FieldValidationStatus.CONFIRMED].
   * - `false`, for any other `validationStatus` of the underlying [Field], such as [FieldValidationStatus.INVALID].
   * - `null`, if the `validationStatus` of the underlying [Field] is [FieldValidationStatus.NONE] or [FieldValidationStatus.IGNORED].
   */
  val isValid: Boolean? =
    if (field.validationStatus == FieldValidationStatus.NONE || field.validationStatus == FieldValidationStatus.IGNORED) {
      // Null means no verdict was reached, which callers must keep apart from false.
      null
    } else {
      // Every status other than these three, including INVALID, yields false.
      field.validationStatus == FieldValidationStatus.VALID || field.validationStatus == FieldValidationStatus.INFERRED || field.validationStatus == FieldValidationStatus.CONFIRMED
    }
}
