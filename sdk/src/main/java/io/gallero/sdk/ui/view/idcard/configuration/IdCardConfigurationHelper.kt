/*
 * Applies one configuration entry per call from a caller-supplied key/value map to the ID card
 * camera view, the field list view and their two presenters. setConfiguration stores the map. Each
 * applyConfigurationValue call then looks up one parameter's key, casts the stored value to the
 * type that parameter expects, and pushes it into a binding widget, a field of the list view's
 * configuration object, or a presenter setter. Most parameters are skipped when their key is
 * absent. The top-bar button colors and the three details colors always apply, using resource or
 * theme fallbacks when no key is set. setConfiguration must run before the apply calls, otherwise
 * every lookup sees the empty default map.
 */
package io.gallero.sdk.ui.view.idcard.configuration

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import androidx.core.content.ContextCompat
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.idcardscanner.IdScanResult
import io.gallero.sdk.ui.idcard.R
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.idcard.IdCardCameraPresenter
import io.gallero.sdk.ui.view.idcard.IdCardCameraView
import io.gallero.sdk.ui.view.idcard.list.IdCardFieldListPresenter
import io.gallero.sdk.ui.view.idcard.list.IdCardFieldListView

/**
 * The only state here is the last map passed to setConfiguration. Every branch of
 * applyConfigurationValue reads that map, so replacing it affects only values applied afterwards.
 */
internal class IdCardConfigurationHelper {

    companion object {
        /**
         * Alpha on the 0–255 scale taken by Color.argb, so the disabled submit text is about 39%
         * opaque (100 / 255 ≈ 0.39).
         */
        private const val DISABLED_SUBMIT_ALPHA = 100
    }

    /**
     * Starts empty, so applying before setConfiguration does nothing for presence-gated
     * parameters, while the fallback parameters get their default colors.
     */
    private var idCardCameraConfiguration: Map<String, Any> = HashMap()

    fun setConfiguration(map: Map<String, Any>) {
        // Keeps the caller's map by reference; it is not copied, so later changes the caller makes
        // to a mutable map are seen by later apply calls.
        idCardCameraConfiguration = map
    }

    /**
     * Handles exactly one parameter per call, so a caller must invoke it once for each parameter
     * it wants applied. The casts are unchecked against the map's Any values: a value of the wrong
     * type, such as a Long where Int is cast, throws ClassCastException instead of being ignored.
     * Parameters with no branch fall into the empty else and are silently skipped.
     */
    internal fun applyConfigurationValue(value: IdCardScannerConfigurationParams, idCardCameraPresenter: IdCardCameraPresenter, idCardFieldListPresenter: IdCardFieldListPresenter, idCardCameraView: IdCardCameraView, idCardFieldListView: IdCardFieldListView, context: Context) {

        // Read once up front because many camera-side branches below write into the same binding.
        val cameraBinding = idCardCameraView.cameraBinding

        when (value) {
            IdCardScannerConfigurationParams.FLASH_ENABLED -> {
                // The block runs only when the key is present. The Boolean cast still throws if
                // the caller stored something else under this key.
                checkIfValuePresented(value) {
                    idCardCameraPresenter.setFlashEnabled(idCardCameraConfiguration[value.key] as Boolean)
                }
            }
            IdCardScannerConfigurationParams.ORIENTATION_LOCK_MODE -> {
                checkIfValuePresented(value) {
                    idCardCameraView.setCameraOrientationMode(idCardCameraConfiguration[value.key] as CameraOrientationMode)
                }
            }
            IdCardScannerConfigurationParams.CAMERA_MODULE -> {
                checkIfValuePresented(value) {
                    idCardCameraView.setCameraModule(idCardCameraConfiguration[value.key] as CameraModule)
                }
            }
            IdCardScannerConfigurationParams.TOP_BAR_BACKGROUND_COLOR -> {
                checkIfValuePresented(value) {
                    cameraBinding.cameraTopToolbar.setBackgroundColor(idCardCameraConfiguration[value.key] as Int)
                }
            }

            // Both parameters share one branch, and neither is gated on presence. Applying either
            // one recomputes both colors, each falling back to a resource color when its own key
            // is missing. Applying both therefore sets the same result twice, and applying one
            // with no keys set resets the widgets to the resource defaults.
            IdCardScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR,
            IdCardScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR -> {
                val buttonColor: Int = if (idCardCameraConfiguration.containsKey(IdCardScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key)) {
                    idCardCameraConfiguration[IdCardScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key] as Int
                } else {
                    ContextCompat.getColor(context, R.color.gallero_sdk_colorAccent)
                }
                val inactiveButtonColor: Int = if (idCardCameraConfiguration.containsKey(IdCardScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key)) {
                    idCardCameraConfiguration[IdCardScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key] as Int
                } else {
                    ContextCompat.getColor(context, R.color.gallero_sdk_camera_tool_button_color_inactive)
                }

                // ColorStateList uses the first row whose state set matches the view. Pressed
                // therefore wins over checked. For example, a pressed but unchecked flash icon
                // gets buttonColor, not inactiveButtonColor. The -state_checked row catches every
                // remaining unchecked state.
                val states = arrayOf(
                    intArrayOf(android.R.attr.state_pressed),
                    intArrayOf(android.R.attr.state_checked),
                    intArrayOf(-android.R.attr.state_checked)
                )

                val colors = intArrayOf(
                    buttonColor,
                    buttonColor,
                    inactiveButtonColor
                )
                val colorStateList = ColorStateList(states, colors)
                // Only the flash icon gets the state-dependent list. Every other widget below
                // takes the plain buttonColor, so inactiveButtonColor affects nothing but this
                // icon.
                cameraBinding.flashIcon.setColorFilter(colorStateList)
                cameraBinding.cancelBtn.setTextColor(buttonColor)

                // The camera-permission screen reuses the active button color for its text, button
                // and icon, keeping it consistent with the top bar.
                idCardCameraView.permissionBinding.cameraPermissionDescription.setTextColor(buttonColor)
                idCardCameraView.permissionBinding.enableCameraBtn.setTextColor(buttonColor)
                idCardCameraView.permissionBinding.cameraPermissionIcon.setColorFilter(buttonColor)
            }
            IdCardScannerConfigurationParams.CAMERA_OVERLAY_COLOR -> {
                checkIfValuePresented(value) {
                    cameraBinding.finderOverlay.setOverlayColor(idCardCameraConfiguration[value.key] as Int)
                }
            }
            IdCardScannerConfigurationParams.FINDER_LINE_COLOR -> {
                checkIfValuePresented(value) {
                    cameraBinding.finderOverlay.setStrokeColor(idCardCameraConfiguration[value.key] as Int)
                }
            }
            IdCardScannerConfigurationParams.FINDER_LINE_WIDTH -> {
                checkIfValuePresented(value) {
                    // The width is cast to Int, so a Float or Double stored under this key throws.
                    cameraBinding.finderOverlay.setStrokeWidth(idCardCameraConfiguration[value.key] as Int)
                }
            }
            IdCardScannerConfigurationParams.CANCEL_BUTTON_TITLE -> {
                checkIfValuePresented(value) {
                    // Text values are cast to String; a CharSequence that is not a String, or any
                    // other type, throws.
                    cameraBinding.cancelBtn.text = idCardCameraConfiguration[value.key] as String
                }
            }

            IdCardScannerConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT -> {
                checkIfValuePresented(value) {
                    idCardCameraView.permissionBinding.cameraPermissionDescription.text = idCardCameraConfiguration[value.key] as String
                }

            }
            IdCardScannerConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE -> {
                checkIfValuePresented(value) {
                    idCardCameraView.permissionBinding.enableCameraBtn.text = idCardCameraConfiguration[value.key] as String
                }
            }

            IdCardScannerConfigurationParams.CLEAR_BUTTON_TITLE -> {
                checkIfValuePresented(value) {
                    idCardFieldListView.listBinding.idCardClearButton.text = idCardCameraConfiguration[value.key] as String
                }
            }
            IdCardScannerConfigurationParams.START_SCANNING_TITLE -> {
                checkIfValuePresented(value) {
                    // Unlike the button titles, this one goes into the list view's configuration
                    // object rather than straight onto a widget.
                    idCardFieldListView.configuration.startScanningTitle = idCardCameraConfiguration[value.key] as String
                }
            }
            IdCardScannerConfigurationParams.SUBMIT_BUTTON_TITLE -> {
                checkIfValuePresented(value) {
                    idCardFieldListView.listBinding.idCardSubmitButton.text = idCardCameraConfiguration[value.key] as String
                }

            }
            IdCardScannerConfigurationParams.DETAILS_BACKGROUND_COLOR -> {
                // The nullable cast lets a missing key yield null and fall through to the theme
                // attribute. A present value that is not an Int still throws.
                val controllerBackgroundColor = idCardCameraConfiguration[value.key] as Int? ?: getColor(context, R.attr.details_color_background)
                idCardFieldListView.setBottomSheetBackgroundColor(controllerBackgroundColor)
            }
            IdCardScannerConfigurationParams.DETAILS_PRIMARY_COLOR -> {
                val toolbarColor = idCardCameraConfiguration[value.key] as Int? ?: getColor(context, R.attr.details_color_primary)
                idCardFieldListView.setBottomSheetPrimaryColor(toolbarColor)
            }
            IdCardScannerConfigurationParams.DETAILS_ACTION_COLOR -> {
                // The fallback color comes from the theme attribute, so the enabled and disabled
                // colors below are always defined even without a configured value.
                val submitButtonColor = idCardCameraConfiguration[value.key] as Int? ?: getColor(context, R.attr.details_color_accent)

                // The disabled row must come first. The empty state set matches any state, so
                // placing it first would hide the disabled entry.
                val states = arrayOf(
                    intArrayOf(-android.R.attr.state_enabled),
                    intArrayOf()
                )

                // Keeps red, green and blue but replaces the original alpha with
                // DISABLED_SUBMIT_ALPHA. For example, 0xFF2196F3 becomes 0x642196F3 for the
                // disabled submit button.
                val colors = intArrayOf(
                    Color.argb(
                        DISABLED_SUBMIT_ALPHA,
                        Color.red(submitButtonColor),
                        Color.green(submitButtonColor),
                        Color.blue(submitButtonColor),

                    ),
                    submitButtonColor
                )
                val colorStateList = ColorStateList(states, colors)
                // Only the submit button's text color changes here; its background is untouched.
                idCardFieldListView.listBinding.idCardSubmitButton.setTextColor(colorStateList)
            }
            IdCardScannerConfigurationParams.FIELDS_COUNT_TEXT_COLOR -> {
                checkIfValuePresented(value) {
                    // Like the cases that follow, this writes into the list view's configuration
                    // object only when the key is present. An absent key leaves whatever value
                    // that object already holds.
                    idCardFieldListView.configuration.fieldsCountTextColor = idCardCameraConfiguration[value.key] as Int
                }
            }
            IdCardScannerConfigurationParams.FIELD_CONFIDENCE_HIGH_COLOR -> {
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration.fieldConfidenceHighColor = idCardCameraConfiguration[value.key] as Int
                }
            }
            IdCardScannerConfigurationParams.FIELD_CONFIDENCE_MODERATE_COLOR -> {
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration.fieldConfidenceModerateColor = idCardCameraConfiguration[value.key] as Int
                }
            }
            IdCardScannerConfigurationParams.FIELD_CONFIDENCE_LOW_COLOR -> {
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration.fieldConfidenceLowColor = idCardCameraConfiguration[value.key] as Int
                }
            }
            IdCardScannerConfigurationParams.FIELD_CONFIDENCE_TEXT_COLOR -> {
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration.fieldConfidenceTextColor = idCardCameraConfiguration[value.key] as Int
                }
            }
            IdCardScannerConfigurationParams.TIP_TEXT_COLOR -> {
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration.tipTextColor = idCardCameraConfiguration[value.key] as Int
                }
            }
            IdCardScannerConfigurationParams.TIP_BACKGROUND_COLOR -> {
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration.tipBackgroundColor = idCardCameraConfiguration[value.key] as Int
                }
            }
            IdCardScannerConfigurationParams.FIELDS_COUNT_TEXT -> {
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration.fieldsCountText = idCardCameraConfiguration[value.key] as String
                }
            }
            IdCardScannerConfigurationParams.CONFIDENCE_VALUE -> {
                checkIfValuePresented(value) {
                    // The confidence value is stored as a String and not parsed here, so a numeric
                    // value stored in the map throws on the cast.
                    idCardFieldListView.configuration.confidenceValue = idCardCameraConfiguration[value.key] as String
                }
            }
            IdCardScannerConfigurationParams.SCAN_BACK_SIDE_TITLE -> {
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration.scanBackSideTitle = idCardCameraConfiguration[value.key] as String
                }
            }
            IdCardScannerConfigurationParams.SCAN_FRONT_SIDE_TITLE -> {
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration.scanFrontSideTitle = idCardCameraConfiguration[value.key] as String
                }
            }
            IdCardScannerConfigurationParams.SCANNED_EVERYTHING_TITLE -> {
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration.scannedEverythingTitle = idCardCameraConfiguration[value.key] as String
                }
            }
            IdCardScannerConfigurationParams.IMAGE_TITLE -> {
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration.imageTitle = idCardCameraConfiguration[value.key] as String
                }
            }
            IdCardScannerConfigurationParams.NO_DATA_TITLE -> {
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration.noDataTitle = idCardCameraConfiguration[value.key] as String
                }
            }

            // Custom Titles

            IdCardScannerConfigurationParams.FIELD_ISSUE_DATE_TITLE -> {
                checkIfValuePresented(value) {
                    // Each custom title is stored in customTranslationMap under its field type.
                    // Setting it again replaces the earlier entry for that type, and an absent key
                    // leaves any existing entry in place.
                    idCardFieldListView.configuration.customTranslationMap[IdScanResult.Field.Type.IssueDate] = idCardCameraConfiguration[value.key] as String
                }
            }
            IdCardScannerConfigurationParams.FIELD_HEIGHT_TITLE -> {
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration.customTranslationMap[IdScanResult.Field.Type.Height] = idCardCameraConfiguration[value.key] as String
                }
            }
            IdCardScannerConfigurationParams.FIELD_EYE_COLOR_TITLE -> {
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration.customTranslationMap[IdScanResult.Field.Type.EyeColor] = idCardCameraConfiguration[value.key] as String
                }
            }
            IdCardScannerConfigurationParams.FIELD_PIN_TITLE -> {
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration.customTranslationMap[IdScanResult.Field.Type.PIN] = idCardCameraConfiguration[value.key] as String
                }
            }
            IdCardScannerConfigurationParams.FIELD_EXPIRY_DATE_TITLE -> {
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration.customTranslationMap[IdScanResult.Field.Type.ExpiryDate] = idCardCameraConfiguration[value.key] as String
                }
            }
            IdCardScannerConfigurationParams.FIELD_BIRTH_PLACE_TITLE -> {
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration.customTranslationMap[IdScanResult.Field.Type.Birthplace] = idCardCameraConfiguration[value.key] as String
                }
            }
            IdCardScannerConfigurationParams.FIELD_NATIONALITY_TITLE -> {
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration.customTranslationMap[IdScanResult.Field.Type.Nationality] = idCardCameraConfiguration[value.key] as String
                }
            }
            IdCardScannerConfigurationParams.FIELD_BIRTH_DATE_TITLE -> {
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration.customTranslationMap[IdScanResult.Field.Type.BirthDate] = idCardCameraConfiguration[value.key] as String
                }
            }
            IdCardScannerConfigurationParams.FIELD_GIVEN_NAMES_TITLE -> {
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration.customTranslationMap[IdScanResult.Field.Type.GivenNames] = idCardCameraConfiguration[value.key] as String
                }
            }
            IdCardScannerConfigurationParams.FIELD_SURNAME_TITLE -> {
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration.customTranslationMap[IdScanResult.Field.Type.Surname] = idCardCameraConfiguration[value.key] as String
                }
            }
            IdCardScannerConfigurationParams.FIELD_ID_TITLE -> {
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration.customTranslationMap[IdScanResult.Field.Type.ID] = idCardCameraConfiguration[value.key] as String
                }
            }
            IdCardScannerConfigurationParams.FIELD_ISSUING_AUTHORITY_TITLE -> {
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration.customTranslationMap[IdScanResult.Field.Type.IssuingAuthority] = idCardCameraConfiguration[value.key] as String
                }
            }
            IdCardScannerConfigurationParams.FIELD_ADDRESS_TITLE -> {
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration.customTranslationMap[IdScanResult.Field.Type.Address] = idCardCameraConfiguration[value.key] as String
                }
            }
            IdCardScannerConfigurationParams.FIELD_PSEUDONYM_TITLE -> {
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration.customTranslationMap[IdScanResult.Field.Type.Pseudonym] = idCardCameraConfiguration[value.key] as String
                }
            }
            IdCardScannerConfigurationParams.FIELD_MRZ_TITLE -> {
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration.customTranslationMap[IdScanResult.Field.Type.MRZ] = idCardCameraConfiguration[value.key] as String
                }
            }
            IdCardScannerConfigurationParams.FIELD_SIGNATURE_TITLE -> {
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration.customTranslationMap[IdScanResult.Field.Type.Signature] = idCardCameraConfiguration[value.key] as String
                }
            }
            IdCardScannerConfigurationParams.FIELD_PHOTO_TITLE -> {
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration.customTranslationMap[IdScanResult.Field.Type.Photo] = idCardCameraConfiguration[value.key] as String
                }
            }
            IdCardScannerConfigurationParams.FIELD_GENDER_TITLE -> {
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration.customTranslationMap[IdScanResult.Field.Type.Gender] = idCardCameraConfiguration[value.key] as String
                }
            }
            IdCardScannerConfigurationParams.FIELD_COUNTRY_CODE_TITLE -> {
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration.customTranslationMap[IdScanResult.Field.Type.CountryCode] = idCardCameraConfiguration[value.key] as String
                }
            }
            IdCardScannerConfigurationParams.FIELD_PASSPORT_TYPE_TITLE -> {
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration.customTranslationMap[IdScanResult.Field.Type.PassportType] = idCardCameraConfiguration[value.key] as String
                }
            }
            IdCardScannerConfigurationParams.FIELD_MAIDEN_NAME_TITLE -> {
                checkIfValuePresented(value) {
                    idCardFieldListView.configuration.customTranslationMap[IdScanResult.Field.Type.MaidenName] = idCardCameraConfiguration[value.key] as String
                }
            }
            IdCardScannerConfigurationParams.SHOULD_SAVE_PHOTO_IMAGE_IN_STORAGE -> {
                checkIfValuePresented(value) {
                    // The storage-saving flags go to the list presenter rather than to a view.
                    idCardFieldListPresenter.setSavePhotoImageAllowed(idCardCameraConfiguration[value.key] as Boolean)
                }
            }
            IdCardScannerConfigurationParams.SHOULD_SAVE_SIGNATURE_IMAGE_IN_STORAGE -> {
                checkIfValuePresented(value) {
                    idCardFieldListPresenter.setSaveSignatureImageAllowed(idCardCameraConfiguration[value.key] as Boolean)
                }
            }
            IdCardScannerConfigurationParams.ACCEPTED_DOCUMENT_TYPES -> {
                checkIfValuePresented(value) {
                    // The cast requires an actual ArrayList: a List of another class throws
                    // ClassCastException. The element type is not checked at this point because of
                    // generic type erasure.
                    val acceptedDocumentTypes = idCardCameraConfiguration[value.key] as ArrayList<IdScanResult.DocumentType>
                    // The same list instance is handed to both the camera view and the list
                    // presenter, so both see identical accepted types.
                    idCardCameraView.setAcceptedDocumentTypes(acceptedDocumentTypes)
                    idCardFieldListPresenter.setAcceptedDocumentTypes(acceptedDocumentTypes)
                }
            }
            IdCardScannerConfigurationParams.SHARPNESS_ACCEPTANCE_FACTOR -> {
                checkIfValuePresented(value) {
                    // Cast to Float, so a Double, which is the type of an unsuffixed Kotlin
                    // decimal literal, throws here.
                    idCardCameraView.setSharpnessAcceptanceFactor(idCardCameraConfiguration[value.key] as Float)
                }
            }
            IdCardScannerConfigurationParams.USE_BUTTONS_ALL_CAPS -> {
                checkIfValuePresented(value) {
                    // One flag drives all four buttons across both views, so they cannot be set to
                    // different cases through this parameter.
                    val allCaps = idCardCameraConfiguration[value.key] as Boolean
                    idCardFieldListView.listBinding.idCardClearButton.isAllCaps = allCaps
                    idCardFieldListView.listBinding.idCardSubmitButton.isAllCaps = allCaps
                    idCardCameraView.permissionBinding.enableCameraBtn.isAllCaps = allCaps
                    idCardCameraView.cameraBinding.cancelBtn.isAllCaps = allCaps
                }
            }
            else -> {}
        }
    }

    /**
     * @param colorAttr A ?attr to be resolved.
     */
    private fun getColor(context: Context, colorAttr: Int): Int {
        // Resolves the attribute against the context's current theme. The single-element array
        // means the result sits at index 0.
        val array = context.obtainStyledAttributes(intArrayOf(colorAttr))
        val resId = try {
            // Returns the default 0 when the theme leaves the attribute unset or gives it as a
            // direct value instead of a resource reference. In that case ContextCompat.getColor
            // below throws Resources.NotFoundException.
            array.getResourceId(0, 0)
        } finally {
            // Recycling in finally returns the TypedArray even if reading the resource id throws.
            array.recycle()
        }
        return ContextCompat.getColor(context, resId)
    }

    /**
     * Returns true after running the block when the map contains the parameter's key, and null
     * without running it otherwise. containsKey is true for a key that is present even when its
     * value is null, so such an entry still reaches the block's cast. The block's receiver is that
     * Boolean true, which no block in this file reads, and every caller here ignores the return
     * value.
     */
    private fun checkIfValuePresented(value: IdCardScannerConfigurationParams, block: Any.() -> Unit): Boolean? {
        return (idCardCameraConfiguration.containsKey(value.key)).takeIf { it }?.apply { block.invoke(this) }
    }
}
