/*
 * Maps each scanner configuration key to a change on the ID card camera screen, its field list
 * screen or their presenters. A caller first stores a key-to-value map with setConfiguration, then
 * calls applyConfigurationValue once per key. Most keys pass through checkIfValuePresented, which
 * runs a branch only when the map holds that key and hands it the raw value to cast. A few
 * branches instead fall back to resource or theme colors when the key is absent, so they change
 * views even with an empty map. Field list strings and colors are mostly stored on its
 * configuration object rather than set on a view here.
 */
package io.gallero.sdk.ui.view.idcard.configuration

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils

import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.idcardscanner.IdScanResult.DocumentType
import io.gallero.sdk.idcardscanner.IdScanResult.Field.Type
import io.gallero.sdk.ui.camera.FinderOverlayView
import io.gallero.sdk.ui.idcard.R
import io.gallero.sdk.ui.utils.CheckableImageButton
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.idcard.IdCardCameraPresenter
import io.gallero.sdk.ui.view.idcard.IdCardCameraView
import io.gallero.sdk.ui.view.idcard.list.IdCardFieldListPresenter
import io.gallero.sdk.ui.view.idcard.list.IdCardFieldListView

class IdCardConfigurationHelper {

    companion object {
        /**
         * Alpha on the 0 to 255 scale used for the disabled submit button text, so that text is
         * drawn at about 39% opacity (100 / 255).
         */
        private const val DISABLED_SUBMIT_ALPHA = 100
    }

    /**
     * Holds the last map passed to setConfiguration and starts empty, so until that call every
     * key-gated branch below does nothing. Values are typed Any, and each branch casts to the type
     * it expects.
     */
    private var idCardCameraConfiguration: Map<String, Any> = HashMap()

    /**
     * Replaces the whole map rather than merging, so keys from an earlier call are lost. It must
     * run before applyConfigurationValue for the values to take effect.
     */
    fun setConfiguration(map: Map<String, Any>) {
        idCardCameraConfiguration = map
    }

    /**
     * The suppression covers the unchecked cast to ArrayList<DocumentType>, where the element type
     * is not checked at the cast.
     */
    @Suppress("UNCHECKED_CAST")
    internal fun applyConfigurationValue(
        value: IdCardScannerConfigurationParams,
        idCardCameraPresenter: IdCardCameraPresenter,
        idCardFieldListPresenter: IdCardFieldListPresenter,
        idCardCameraView: IdCardCameraView,
        idCardFieldListView: IdCardFieldListView,
        context: Context
    ) {
        // Each branch handles one key. A value of the wrong type throws ClassCastException at its
        // cast, and keys without a branch fall to the empty else.
        when (value) {
            // Flash state goes to the camera presenter, while orientation mode and camera module
            // are set directly as properties on the camera view.
            IdCardScannerConfigurationParams.FLASH_ENABLED ->
                checkIfValuePresented(value) { idCardCameraPresenter.setFlashEnabled(it as Boolean) }

            IdCardScannerConfigurationParams.ORIENTATION_LOCK_MODE ->
                checkIfValuePresented(value) { idCardCameraView.cameraOrientationMode = it as CameraOrientationMode }

            IdCardScannerConfigurationParams.CAMERA_MODULE ->
                checkIfValuePresented(value) { idCardCameraView.cameraModule = it as CameraModule }

            IdCardScannerConfigurationParams.TOP_BAR_BACKGROUND_COLOR ->
                checkIfValuePresented(value) { color ->
                    color as Int
                    // Precondition: context must be an Activity, otherwise this cast throws. The
                    // window is used to tint the status bar to match the toolbar.
                    val window = (context as Activity).window
                    window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window?.statusBarColor = color
                    // Light status bar flags exist only from API 23 (M), so on older devices the
                    // status bar color is set but its icons keep their default look.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Luminance runs from 0.0 to 1.0. White (0xFFFFFFFF) gives 1.0 and
                        // requests dark status icons, while black gives 0.0 and leaves the flags
                        // untouched. The flag is never cleared here for dark colors.
                        if (ColorUtils.calculateLuminance(color) > 0.5) {
                            // Assigning rather than OR-ing replaces any other system UI visibility
                            // flags already set on the decor view.
                            window?.decorView?.systemUiVisibility =
                                (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                        }
                    }
                    // The same color also backs the permission view shown in place of the camera,
                    // so both share the top bar background.
                    idCardCameraView.findViewById<Toolbar>(R.id.cameraTopToolbar)
                            .setBackgroundColor(color)
                    idCardCameraView.findViewById<LinearLayout>(R.id.cameraPermissionView)
                            .setBackgroundColor(color)
                }

            // Both keys share one branch that reads both values from the map, so applying either
            // key recomputes both colors. A missing one falls back to its resource color, so this
            // branch changes views even with an empty map.
            IdCardScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR,
            IdCardScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR -> {
                val topBarColor = if (idCardCameraConfiguration.containsKey(IdCardScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key)) {
                    idCardCameraConfiguration[IdCardScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key] as Int
                } else {
                    ContextCompat.getColor(context, R.color.gallero_sdk_colorAccent)
                }

                val topBarColorInactive = if (idCardCameraConfiguration.containsKey(IdCardScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key)) {
                    idCardCameraConfiguration[IdCardScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key] as Int
                } else {
                    ContextCompat.getColor(context, R.color.gallero_sdk_camera_tool_button_color_inactive)
                }

                // A leading minus on a state attribute means that state must be absent, so
                // disabledState matches any unchecked button.
                val pressedState = intArrayOf(android.R.attr.state_pressed)
                val enabledState = intArrayOf(android.R.attr.state_checked)
                val disabledState = intArrayOf(-android.R.attr.state_checked)

                // ColorStateList uses the first state set that matches. A pressed button therefore
                // gets the active color even when unchecked, a checked one gets topBarColor, and
                // any other gets topBarColorInactive.
                val colorList = ColorStateList(
                    arrayOf(pressedState, enabledState, disabledState),
                    intArrayOf(topBarColor, topBarColor, topBarColorInactive)
                )

                // Only the flash toggle uses the checked states; the remaining views take the
                // single active color.
                idCardCameraView.findViewById<CheckableImageButton>(R.id.flash_icon)
                        .setColorFilter(colorList)
                idCardCameraView.findViewById<TextView>(R.id.cancelBtn)
                        .setTextColor(topBarColor)

                // The permission text, button and icon sit on the top bar background, so they
                // reuse the button color.
                idCardCameraView.findViewById<TextView>(R.id.camera_permission_description)
                        .setTextColor(topBarColor)
                idCardCameraView.findViewById<Button>(R.id.enableCameraBtn)
                        .setTextColor(topBarColor)
                idCardCameraView.findViewById<ImageView>(R.id.camera_permission_icon)
                        .setColorFilter(topBarColor)
            }

            IdCardScannerConfigurationParams.CAMERA_OVERLAY_COLOR ->
                checkIfValuePresented(value) {
                    idCardCameraView.findViewById<FinderOverlayView>(R.id.finder_overlay)
                            .setOverlayColor(it as Int)
                }

            IdCardScannerConfigurationParams.FINDER_LINE_COLOR ->
                checkIfValuePresented(value) {
                    idCardCameraView.findViewById<FinderOverlayView>(R.id.finder_overlay)
                            .setStrokeColor(it as Int)
                }

            // The width must be boxed as Int; a Float or Double stored under this key fails the
            // cast.
            IdCardScannerConfigurationParams.FINDER_LINE_WIDTH ->
                checkIfValuePresented(value) {
                    idCardCameraView.findViewById<FinderOverlayView>(R.id.finder_overlay)
                            .setStrokeWidth(it as Int)
                }

            // Text keys replace the view text directly, and their values must be String.
            IdCardScannerConfigurationParams.CANCEL_BUTTON_TITLE ->
                checkIfValuePresented(value) {
                    idCardCameraView.findViewById<TextView>(R.id.cancelBtn)
                            .text = (it as String)
                }

            IdCardScannerConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT ->
                checkIfValuePresented(value) {
                    idCardCameraView.findViewById<TextView>(R.id.camera_permission_description)
                            .text = (it as String)
                }

            IdCardScannerConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE ->
                checkIfValuePresented(value) {
                    idCardCameraView.findViewById<Button>(R.id.enableCameraBtn)
                            .text = (it as String)
                }

            IdCardScannerConfigurationParams.CLEAR_BUTTON_TITLE ->
                checkIfValuePresented(value) {
                    idCardFieldListView.findViewById<Button>(R.id.id_card_clear_button)
                            .text = (it as String)
                }

            // Unlike the sibling title keys, this one is stored on the list view's configuration
            // instead of being set on a button here.
            IdCardScannerConfigurationParams.START_SCANNING_TITLE ->
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration
                            .startScanningTitle = (it as String)
                }

            IdCardScannerConfigurationParams.SUBMIT_BUTTON_TITLE ->
                checkIfValuePresented(value) {
                    idCardFieldListView.findViewById<Button>(R.id.id_card_submit_button)
                            .text = (it as String)
                }

            // Runs even when the key is absent. The cast to Int? yields null for a missing key,
            // and the theme's details_color_background attribute is used instead.
            IdCardScannerConfigurationParams.DETAILS_BACKGROUND_COLOR -> {
                ((idCardCameraConfiguration[value.key] as Int?)
                        ?: getColor(context, R.attr.details_color_background))
                                .also { idCardFieldListView.setBottomSheetBackgroundColor(it) }
            }

            // Same fallback pattern as the background color, using the details_color_primary theme
            // attribute.
            IdCardScannerConfigurationParams.DETAILS_PRIMARY_COLOR -> {
                ((idCardCameraConfiguration[value.key] as Int?)
                        ?: getColor(context, R.attr.details_color_primary))
                                .also { idCardFieldListView.setBottomSheetPrimaryColor(it) }
            }

            // Also applied with no key present, falling back to details_color_accent from the
            // theme.
            IdCardScannerConfigurationParams.DETAILS_ACTION_COLOR -> {
                val color = (idCardCameraConfiguration[value.key] as Int?)
                        ?: getColor(context, R.attr.details_color_accent)
                // The empty state set matches every state, so it must come last as the enabled
                // default. For color 0xFF2196F3 the disabled entry becomes 0x642196F3, which keeps
                // the same RGB with alpha 100 in place of 255.
                idCardFieldListView
                        .findViewById<Button>(R.id.id_card_submit_button)
                        .setTextColor(
                            ColorStateList(
                                arrayOf(
                                    intArrayOf(-android.R.attr.state_enabled),
                                    intArrayOf()
                                ),
                                intArrayOf(
                                    Color.argb(
                                        DISABLED_SUBMIT_ALPHA,
                                        Color.red(color),
                                        Color.green(color),
                                        Color.blue(color)
                                    ),
                                    color
                                )
                            )
                        )
            }

            // From here through the translation keys, values are only stored on the list view's
            // configuration object; no view is redrawn in this method.
            IdCardScannerConfigurationParams.FIELDS_COUNT_TEXT_COLOR ->
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration
                            .fieldsCountTextColor = (it as Int)
                }

            IdCardScannerConfigurationParams.FIELD_CONFIDENCE_HIGH_COLOR ->
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration
                            .fieldConfidenceHighColor = (it as Int)
                }

            IdCardScannerConfigurationParams.FIELD_CONFIDENCE_MODERATE_COLOR ->
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration
                            .fieldConfidenceModerateColor = (it as Int)
                }

            IdCardScannerConfigurationParams.FIELD_CONFIDENCE_LOW_COLOR ->
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration
                            .fieldConfidenceLowColor = (it as Int)
                }

            IdCardScannerConfigurationParams.FIELD_CONFIDENCE_TEXT_COLOR ->
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration
                            .fieldConfidenceTextColor = (it as Int)
                }

            IdCardScannerConfigurationParams.TIP_TEXT_COLOR ->
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration
                            .tipTextColor = (it as Int)
                }

            IdCardScannerConfigurationParams.TIP_BACKGROUND_COLOR ->
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration
                            .tipBackgroundColor = (it as Int)
                }

            IdCardScannerConfigurationParams.FIELDS_COUNT_TEXT ->
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration
                            .fieldsCountText = (it as String)
                }


            IdCardScannerConfigurationParams.CONFIDENCE_VALUE ->
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration
                            .confidenceValue = (it as String)
                }

            IdCardScannerConfigurationParams.SCAN_BACK_SIDE_TITLE ->
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration
                            .scanBackSideTitle = (it as String)
                }

            IdCardScannerConfigurationParams.SCAN_FRONT_SIDE_TITLE ->
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration
                            .scanFrontSideTitle = (it as String)
                }

            IdCardScannerConfigurationParams.SCANNED_EVERYTHING_TITLE ->
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration
                            .scannedEverythingTitle = (it as String)
                }

            IdCardScannerConfigurationParams.IMAGE_TITLE ->
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration
                            .imageTitle = (it as String)
                }

            IdCardScannerConfigurationParams.NO_DATA_TITLE ->
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration
                            .noDataTitle = (it as String)
                }

            // Each FIELD_*_TITLE key overrides the label for one field Type in
            // customTranslationMap. Applying the same key again overwrites the earlier entry.
            IdCardScannerConfigurationParams.FIELD_ISSUE_DATE_TITLE ->
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration
                            .customTranslationMap[Type.IssueDate] = (it as String)
                }

            IdCardScannerConfigurationParams.FIELD_HEIGHT_TITLE ->
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration
                            .customTranslationMap[Type.Height] = (it as String)
                }

            IdCardScannerConfigurationParams.FIELD_EYE_COLOR_TITLE ->
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration
                            .customTranslationMap[Type.EyeColor] = (it as String)
                }

            IdCardScannerConfigurationParams.FIELD_PIN_TITLE ->
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration
                            .customTranslationMap[Type.PIN] = (it as String)
                }

            IdCardScannerConfigurationParams.FIELD_EXPIRY_DATE_TITLE ->
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration
                            .customTranslationMap[Type.ExpiryDate] = (it as String)
                }

            IdCardScannerConfigurationParams.FIELD_BIRTH_PLACE_TITLE ->
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration
                            .customTranslationMap[Type.Birthplace] = (it as String)
                }

            IdCardScannerConfigurationParams.FIELD_NATIONALITY_TITLE ->
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration
                            .customTranslationMap[Type.Nationality] = (it as String)
                }

            IdCardScannerConfigurationParams.FIELD_BIRTH_DATE_TITLE ->
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration
                            .customTranslationMap[Type.BirthDate] = (it as String)
                }

            IdCardScannerConfigurationParams.FIELD_GIVEN_NAMES_TITLE ->
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration
                            .customTranslationMap[Type.GivenNames] = (it as String)
                }

            IdCardScannerConfigurationParams.FIELD_SURNAME_TITLE ->
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration
                            .customTranslationMap[Type.Surname] = (it as String)
                }

            IdCardScannerConfigurationParams.FIELD_ID_TITLE ->
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration
                            .customTranslationMap[Type.ID] = (it as String)
                }


            IdCardScannerConfigurationParams.FIELD_ISSUING_AUTHORITY_TITLE ->
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration
                            .customTranslationMap[Type.IssuingAuthority] = (it as String)
                }

            IdCardScannerConfigurationParams.FIELD_ADDRESS_TITLE ->
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration
                            .customTranslationMap[Type.Address] = (it as String)
                }

            IdCardScannerConfigurationParams.FIELD_PSEUDONYM_TITLE ->
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration
                            .customTranslationMap[Type.Pseudonym] = (it as String)
                }

            IdCardScannerConfigurationParams.FIELD_MRZ_TITLE ->
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration
                            .customTranslationMap[Type.MRZ] = (it as String)
                }

            IdCardScannerConfigurationParams.FIELD_SIGNATURE_TITLE ->
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration
                            .customTranslationMap[Type.Signature] = (it as String)
                }

            IdCardScannerConfigurationParams.FIELD_PHOTO_TITLE ->
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration
                            .customTranslationMap[Type.Photo] = (it as String)
                }

            IdCardScannerConfigurationParams.FIELD_GENDER_TITLE ->
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration
                            .customTranslationMap[Type.Gender] = (it as String)
                }

            IdCardScannerConfigurationParams.FIELD_COUNTRY_CODE_TITLE ->
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration
                            .customTranslationMap[Type.CountryCode] = (it as String)
                }

            IdCardScannerConfigurationParams.FIELD_PASSPORT_TYPE_TITLE ->
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration
                            .customTranslationMap[Type.PassportType] = (it as String)
                }

            IdCardScannerConfigurationParams.FIELD_MAIDEN_NAME_TITLE ->
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration
                            .customTranslationMap[Type.MaidenName] = (it as String)
                }

            // Passes the flag to the list presenter, and the value must be a Boolean.
            IdCardScannerConfigurationParams.SHOULD_SAVE_PHOTO_IMAGE_IN_STORAGE ->
                checkIfValuePresented(value) {
                    idCardFieldListPresenter.setSavePhotoImageAllowed(
                        it as Boolean
                    )
                }

            IdCardScannerConfigurationParams.SHOULD_SAVE_SIGNATURE_IMAGE_IN_STORAGE ->
                checkIfValuePresented(value) {
                    idCardFieldListPresenter.setSaveSignatureImageAllowed(
                        it as Boolean
                    )
                }

            // The same list instance goes to both the camera view and the list presenter, so both
            // act on one set of accepted types.
            IdCardScannerConfigurationParams.ACCEPTED_DOCUMENT_TYPES ->
                checkIfValuePresented(value) {
                    val types = it as ArrayList<DocumentType>
                    idCardCameraView.setAcceptedDocumentTypes(types)
                    idCardFieldListPresenter.setAcceptedDocumentTypes(types)
                }

            // The value must be a boxed Float; an Int or Double in the map fails this cast.
            IdCardScannerConfigurationParams.SHARPNESS_ACCEPTANCE_FACTOR ->
                checkIfValuePresented(value) {
                    idCardCameraView.setSharpnessAcceptanceFactor((it as Float))
                }

            // One flag sets all-caps on four controls across both screens: clear and submit on the
            // list, and enable-camera and cancel on the camera view.
            IdCardScannerConfigurationParams.USE_BUTTONS_ALL_CAPS ->
                checkIfValuePresented(value) {
                    val allCaps = it as Boolean
                    idCardFieldListView.findViewById<Button>(R.id.id_card_clear_button)
                            .isAllCaps = allCaps
                    idCardFieldListView.findViewById<Button>(R.id.id_card_submit_button)
                            .isAllCaps = allCaps
                    idCardCameraView.findViewById<Button>(R.id.enableCameraBtn).isAllCaps = allCaps
                    idCardCameraView.findViewById<TextView>(R.id.cancelBtn).isAllCaps = allCaps
                }

            else -> {}
        }
    }

    /**
     * Resolves a color from the given theme attribute.
     */
    private fun getColor(context: Context, colorAttr: Int): Int {
        // Stays 0 if the attribute does not resolve to a resource, and that 0 is then passed to
        // ContextCompat.getColor.
        var colorResId = 0
        val colorAttrs = context.obtainStyledAttributes(
            intArrayOf(colorAttr)
        )
        try {
            // Index 0 is the only attribute requested, and 0 is the default returned when it has
            // no resource id.
            colorResId = colorAttrs.getResourceId(0, 0)
        } finally {
            // Recycling in finally releases the TypedArray even if the lookup throws.
            colorAttrs.recycle()
        }
        return ContextCompat.getColor(context, colorResId)
    }


    /**
     * @return true if the value was present and consumed, null otherwise.
     */
    private fun checkIfValuePresented(
        value: IdCardScannerConfigurationParams,
        consumer: (Any) -> Unit
    ) =
        if (idCardCameraConfiguration.containsKey(value.key)) {
            // The stored value is passed to the consumer before true is returned, so for a key
            // present in the map the consumer runs exactly once. applyConfigurationValue ignores
            // the returned value.
            true.also { consumer(idCardCameraConfiguration[value.key]!!) }
        } else {
            null
        }
}
