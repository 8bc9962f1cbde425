package io.gallero.sdk.ui_v2.document.screen.camera

/** The camera screen's first step: the scan limit is checked and the next step chosen (`DocumentCameraViewModel`). */
data object Initial : ScanningState()

/** The camera screen looks for a document on the preview frames. */
data object Scanning : ScanningState()
