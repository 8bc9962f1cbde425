package io.gallero.sdk.ui.view.documentdata.list

import android.content.Context
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import io.gallero.sdk.documentdata.entity.ModelConstants
import io.gallero.sdk.genericdocument.DocumentProperties
import io.gallero.sdk.genericdocument.FieldProperties
import io.gallero.sdk.ui.documentdata.R

/**
 * All properties are var and equals/hashCode cover them, so mutating an instance changes its
 * equality. copy() is shallow, so copies share the same map instances.
 */
data class DocumentDataViewConfiguration(
    /**
     *  Message shown when back side of document was not scanned
     */
    var scanBackSideTitle: String,
    /**
     *  Message shown when front side of document was not scanned
     */
    var scanFrontSideTitle: String,
    /**
     *  Message shown when user didn't scan any parts of document
     */
    var startScanningTitle: String,
    /**
     *  Message shown when user fully scanned document
     */
    var scannedEverythingTitle: String,
    /**
     *  Message shown near confidence value of field
     */
    var confidenceValue: String,
    /**
     *  Message shown near amount of fields which user has been scanned
     */
    var fieldsCountText: String,

    /**
     * Message shown in card header
     */
    var imageTitle: String,

    /**
     * Message shown when no fields has been scanned
     */
    var noDataTitle: String,

    /**
     * Defines primary color accent of the list
     */
    @get:ColorInt @param:ColorInt var primaryColor: Int,

    /**
     * A color that is used for fields count text
     */
    @get:ColorInt @param:ColorInt var fieldsCountTextColor: Int,

    /**
     * A color that is used to indicate high level of confidence value of field
     */
    @get:ColorInt @param:ColorInt var fieldConfidenceHighColor: Int,

    /**
     * A color that is used to indicate moderate level of confidence value of field
     */
    @get:ColorInt @param:ColorInt var fieldConfidenceModerateColor: Int,

    /**
     * A color that is used to indicate low level of confidence value of field
     */
    @get:ColorInt @param:ColorInt var fieldConfidenceLowColor: Int,

    /**
     * A color that is used to display confidence value of field
     */
    @get:ColorInt @param:ColorInt var fieldConfidenceTextColor: Int,

    /**
     * A color that is used to display text of tip
     */
    @get:ColorInt @param:ColorInt var tipTextColor: Int,
    /**
     * A color that is used to display background of tip
     */
    @get:ColorInt @param:ColorInt var tipBackgroundColor: Int,

    /**
     * Provide your custom model constants to override default values and keys.
     */
    val fieldsDisplayMap: MutableMap<String, FieldProperties> = HashMap(),

    /**
     * Provide your custom model constants to override default values and keys.
     * To override display id for specific document type.
     */
    val documentDisplayMap: MutableMap<String, DocumentProperties> = HashMap(),

    /**
     * Defines fields that will be excluded from list.
     */
    var excludedFields: Set<String>
) {
    companion object {
        /**
         * Call with a themed context such as an Activity, because every color is read from theme
         * attributes. Each call builds a new instance, so callers can change it without affecting
         * others.
         */
        fun prepareDefault(context: Context): DocumentDataViewConfiguration {
            // Strings are resolved once in the context's current locale and are not refreshed if
            // the locale changes later.
            val scanBackSideTitle = context.getString(R.string.document_data_scan_back_side_title)
            val scanFrontSideTitle = context.getString(R.string.document_data_scan_front_side_title)
            val startScanningTitle = context.getString(R.string.document_data_start_scanning_title)
            val scannedEverythingTitle = context.getString(R.string.document_data_scanned_everything)
            val confidenceValue = context.getString(R.string.document_data_confidence_value)
            val fieldsCountText = context.getString(R.string.document_data_fields_count)
            val imageTitle = context.getString(R.string.document_data_image_title)
            val noDataTitle = context.getString(R.string.document_data_no_data_title)
            // This attribute comes from the base UI module's R, not from this module's R like the
            // others.
            val primaryColor = getColor(context, io.gallero.sdk.ui.base.R.attr.details_color_primary)
            val fieldsCountTextColor = getColor(context, R.attr.document_data_fields_count_text_color)
            val fieldConfidenceHigh = getColor(context, R.attr.document_data_field_confidence_high_color)
            val fieldConfidenceModerate = getColor(context, R.attr.document_data_field_confidence_moderate_color)
            val fieldConfidenceLow = getColor(context, R.attr.document_data_field_confidence_low_color)
            val fieldConfidenceTextColor = getColor(context, R.attr.document_data_field_confidence_text_color)
            val tipTextColor = getColor(context, R.attr.document_data_field_tip_text_color)
            val tipBackgroundColor = getColor(context, R.attr.document_data_field_tip_background_color)

            // The model constant maps are copied into fresh HashMaps, so edits made through
            // fieldsDisplayMap or documentDisplayMap never change the shared ModelConstants maps.
            // With an empty excludedFields set, no field is hidden by default.
            return DocumentDataViewConfiguration(
                scanBackSideTitle = scanBackSideTitle,
                scanFrontSideTitle = scanFrontSideTitle,
                startScanningTitle = startScanningTitle,
                scannedEverythingTitle = scannedEverythingTitle,
                confidenceValue = confidenceValue,
                fieldsCountText = fieldsCountText,
                imageTitle = imageTitle,
                noDataTitle = noDataTitle,
                primaryColor = primaryColor,
                fieldsCountTextColor = fieldsCountTextColor,
                fieldConfidenceLowColor = fieldConfidenceLow,
                fieldConfidenceTextColor = fieldConfidenceTextColor,
                fieldConfidenceHighColor = fieldConfidenceHigh,
                fieldConfidenceModerateColor = fieldConfidenceModerate,
                tipBackgroundColor = tipBackgroundColor,
                tipTextColor = tipTextColor,
                fieldsDisplayMap = HashMap(ModelConstants.fieldProps),
                documentDisplayMap = HashMap(ModelConstants.docProps),
                excludedFields = emptySet()
            )
        }

        @ColorInt
        private fun getColor(context: Context, @AttrRes colorAttr: Int): Int {
            // Resolve the color resource referenced by the theme attribute
            val themeColorAccent =
                context.obtainStyledAttributes(
                    intArrayOf(colorAttr)
                )
            // Declared outside the try so the value is still readable after the finally block.
            var colorResId = 0
            try {
                // Index 0 is the single attribute requested above. If the theme does not set it,
                // or sets a literal color instead of a resource reference, the id stays 0 and
                // ContextCompat.getColor throws Resources.NotFoundException.
                colorResId = themeColorAccent.getResourceId(0, 0)
            } finally {
                // Recycling in finally returns the TypedArray even if reading it throws. The id is
                // copied out first because the array must not be used after recycle.
                themeColorAccent.recycle()
            }
            return ContextCompat.getColor(context, colorResId)
        }
    }
}
