/*
 * Names the options of the common barcode scanner configuration; each constant carries the string
 * key under which its value sits in the helper's configuration, and the setter classes read their
 * entry through that key.
 */
package io.gallero.sdk.ui.view.barcode.common.configuration

/**
 * Lookups use key, not the constant name, and string matching is case-sensitive, so the key text
 * must match exactly what was stored.
 */
enum class CommonBarcodeScannerConfigurationParams(val key: String) {
  BARCODE_FILTER("barcodeFilter"),
  BARCODE_FORMATS_FILTER("barcodeFormatsFilter"),
  ACCEPTED_DOCUMENT_FORMATS("acceptedDocumentFormats"),
  ENGINE_MODE("engineMode"),
  FLASH_ENABLED("flashEnabled"),
  ORIENTATION_LOCK_MODE("orientationLockMode"),
  SUCCESS_BEEP_ENABLED("successBeepEnabled"),
  CAMERA_PREVIEW_MODE("cameraPreviewMode"),
  CAMERA_MODULE("cameraModule"),
  CAMERA_ZOOM_FACTOR("cameraZoomFactor"),
  CAMERA_ZOOM_RANGE("cameraZoomRange"),
  LOCK_MIN_FOCUS_DISTANCE("lockMinFocusDistance"),
  TOP_BAR_BACKGROUND_COLOR("topBarBackgroundColor"),
  TOP_BAR_BUTTONS_COLOR("topBarButtonsColor"),
  TOP_BAR_BUTTONS_INACTIVE_COLOR("topBarButtonsInactiveColor"),
  CAMERA_OVERLAY_COLOR("cameraOverlayColor"),
  FINDER_ASPECT_RATIO("finderAspectRatio"),
  FINDER_LINE_WIDTH("finderLineWidth"),
  FINDER_LINE_COLOR("finderLineColor"),
  FINDER_TEXT_HINT_COLOR("finderTextHintColor"),
  /**
   * These keys start with a capital letter, unlike most others, so an entry stored as
   * cancelButtonTitle would not be found.
   */
  CANCEL_BUTTON_TITLE("CancelButtonTitle"),
  CANCEL_BUTTON_ICON("CancelButtonIcon"),
  FINDER_TEXT_HINT("FinderTextHint"),
  ENABLE_CAMERA_EXPLANATION_TEXT("EnableCameraExplanationText"),
  ENABLE_CAMERA_BUTTON_TITLE("EnableCameraButtonTitle"),
  USE_BUTTONS_ALL_CAPS("useButtonsAllCaps"),
  AUTO_CANCEL_TIMEOUT("autoCancelTimeout"),
  /**
   * The looked-up key is initialScanDelayMs, so entries must be stored under that text even though
   * the constant says timeout.
   */
  INITIAL_SCAN_TIMEOUT("initialScanDelayMs"),
  MINIMUM_TEXT_LENGTH("minimumTextLength"),
  MAXIMUM_TEXT_LENGTH("maximumTextLength"),
  MINIMUM_1D_QUIET_ZONE_SIZE("minimum1DQuietZoneSize"),
  GS1_DECODING_ENABLED("gs1DecodingEnabled"),
  MSI_PLESSEY_CHECKSUM_ALGORITHMS("msiPlesseyChecksumAlgorithms"),
  STRIP_CHECK_DIGITS("stripCheckDigits"),
  LOW_POWER_MODE("lowPowerMode"),
  CODE_DENSITY("codeDensity"),
  DECODE_STACKS_1D("decodeStacks1D"),
  USE_IATA_2_OF_5_CHECKSUM("useIata2of5Checksum"),
  USE_INDUSTRIAL_2_OF_5_CHECKSUM("useIndustrial2of5Checksum"),
  BARCODE_SELECTION_OVERLAY_CONFIGURATION("barcodeSelectionOverlayConfiguration"),
}
