package io.gallero.sdk.ocr.intelligence

import android.net.Uri

data class OcrUrisInput(
    /**
     * Images input as Uri list.
     *
     * Supported schemes: FILE.
     */
    val uris: List<Uri>,

    /**
     * if true - Uris images are stored encrypted.
     */
    val encryptedInput: Boolean = false
) : OcrInput() {

    /**
     * Each uri counts as one page.
     */
    override val size: Int
        get() = uris.size

}
