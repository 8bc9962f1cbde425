package io.gallero.sdk.ui.view.generictext.configuration

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.ColorInt

import io.gallero.sdk.entity.Language
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

import java.io.Serializable

import kotlinx.parcelize.Parcelize

/**
 * Stores the configurations for the data scanner.
 */
@Parcelize
class DataScannerConfiguration(
	/**
	 * Every setter below writes here, keyed by DataScannerConfigurationParams.key. A key absent
	 * from the map means that option was never set. Calling a setter again overwrites the earlier
	 * value. Values must be Serializable, so collections are converted to arrays, which are
	 * Serializable on the JVM.
	 */
	val dataScannerConfiguration: MutableMap<String, Serializable> = hashMapOf()
) : Parcelable {

	// setting the flash status
	fun setFlashEnabled(flashEnabled: Boolean) { dataScannerConfiguration.put(DataScannerConfigurationParams.FLASH_ENABLED.key, flashEnabled as Serializable) }

	// setting the orientation lock mode of the camera
	fun setOrientationLockMode(cameraOrientationMode: CameraOrientationMode) { dataScannerConfiguration.put(DataScannerConfigurationParams.ORIENTATION_LOCK_MODE.key, cameraOrientationMode) }

	// set the background color of the top bar
	fun setTopBarBackgroundColor(@ColorInt topBarBackgroundColor: Int) { dataScannerConfiguration.put(DataScannerConfigurationParams.TOP_BAR_BACKGROUND_COLOR.key, topBarBackgroundColor) }

	// set the color of the top bar buttons
	fun setTopBarButtonsColor(@ColorInt topBarButtonsColor: Int) { dataScannerConfiguration.put(DataScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key, topBarButtonsColor) }

	// set the color for the inactive state of the buttons on the top bar
	fun setTopBarButtonsInactiveColor(@ColorInt topBarButtonsInactiveColor: Int) { dataScannerConfiguration.put(DataScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key, topBarButtonsInactiveColor) }

	// set the color of the camera overlay
	fun setCameraOverlayColor(@ColorInt cameraOverlayColor: Int) { dataScannerConfiguration.put(DataScannerConfigurationParams.CAMERA_OVERLAY_COLOR.key, cameraOverlayColor) }

	// set the width(thickness) of the finder line on the camera ui
	fun setFinderLineWidth(finderLineWidth: Int) { dataScannerConfiguration.put(DataScannerConfigurationParams.FINDER_LINE_WIDTH.key, finderLineWidth) }

	// set the color of finder line on the camera ui
	fun setFinderLineColor(@ColorInt finderLineColor: Int) { dataScannerConfiguration.put(DataScannerConfigurationParams.FINDER_LINE_COLOR.key, finderLineColor) }

	// set the title of the cancel button
	fun setCancelButtonTitle(cancelButtonTitle: String) { dataScannerConfiguration.put(DataScannerConfigurationParams.CANCEL_BUTTON_TITLE.key, cancelButtonTitle) }

	// set the explanation text for the camera permission
	fun setEnableCameraExplanationText(enableCameraExplanationText: String) { dataScannerConfiguration.put(DataScannerConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT.key, enableCameraExplanationText) }

	// set the button title for the camera permission
	fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) { dataScannerConfiguration.put(DataScannerConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE.key, enableCameraButtonTitle) }

	// set the color of the wordbox highlight
	fun setWordboxHighlightColor(@ColorInt color: Int) { dataScannerConfiguration.put(DataScannerConfigurationParams.WORDBOX_HIGHLIGHT_COLOR.key, color) }

	// enables or disables the wordbox highlight
	fun setWordboxHighlightEnabled(enabled: Boolean) { dataScannerConfiguration.put(DataScannerConfigurationParams.WORDBOX_HIGHLIGHT_ENABLED.key, enabled) }

	// sets the minimum number of frames required with equal recognition result
	fun setMinimumNumberOfRequiredFramesWithEqualRecognitionResult(numberOfFrames: Int) { dataScannerConfiguration.put(DataScannerConfigurationParams.MINIMUM_NUMBER_OF_REQUIRED_FRAMES_WITH_EQUAL_RECOGNITION_RESULT.key, numberOfFrames) }

	// sets the maximum number of accumulated frames
	fun setMaximumNumberOfAccumulatedFrames(numberOfFrames: Int) { dataScannerConfiguration.put(DataScannerConfigurationParams.MAXIMUM_NUMBER_OF_ACCUMULATED_FRAMES.key, numberOfFrames) }

	// sets the supported languages for the data scanner
	fun setSupportedLanguages(supportedLanguages: Set<Language>) {
		// Languages are stored as their ocrBlobLanguageTag strings, not as Language values. An
		// empty set stores an empty array rather than leaving the key out.
		val language = supportedLanguages.map { it.ocrBlobLanguageTag }.toTypedArray()
		dataScannerConfiguration.put(DataScannerConfigurationParams.SUPPORTED_LANGUAGES.key, language)
	}

	// sets the allowed symbols for the data scanner
	fun setAllowedSymbols(allowedSymbols: Set<Char>) {
		// The Set<Char> becomes a CharArray in the set's iteration order. An empty set stores an
		// empty array, which differs from the key being absent.
		val symbol = allowedSymbols.toCharArray()
		dataScannerConfiguration.put(DataScannerConfigurationParams.ALLOWED_SYMBOLS.key, symbol)	}

	// sets the resolution limit for the OCR
	fun setOcrResolutionLimit(ocrResolutionLimit: Int) { dataScannerConfiguration.put(DataScannerConfigurationParams.OCR_RESOLUTION_LIMIT.key, ocrResolutionLimit) }
}
