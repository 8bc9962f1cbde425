package io.gallero.sdk.kmp.genericdocument

/**
 * Additional configuration properties of the field type.
 * @param defaultDisplayText Default text shown when there is no [Field.value]
 * @param defaultDisplayState Default display state
 */
data class FieldProperties(val defaultDisplayText: String, val defaultDisplayState: DisplayState) {
    /**
     * Field display states
     */
    enum class DisplayState {
        /** Never display the field in a user interface. */
        Hidden,

        /** Only display the field in a user interface, if it contains a value. */
        VisibleIfNotEmpty,

        /** Display the field in a user interface even if its value is empty. */
        AlwaysVisible;
    }
}
