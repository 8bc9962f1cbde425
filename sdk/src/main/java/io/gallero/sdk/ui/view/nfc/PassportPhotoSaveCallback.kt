package io.gallero.sdk.ui.view.nfc

import android.graphics.Bitmap

/**
 * Used by `NfcPassportConfiguration`, `NfcPassportViewModel` and `NfcPassportModule`: the host implements it in a class with a no-argument constructor and hands the class to
 * `NfcPassportConfiguration.setPassportPhotoSaveCallback`; the screen makes one instance and hands it the photo read
 * from the chip's data group 2 (null when the chip holds none).
 */
interface PassportPhotoSaveCallback {
    fun onImageRetrieved(image: Bitmap?)
}
