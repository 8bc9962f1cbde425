package io.gallero.sdk.mrz

import android.graphics.Bitmap
import android.graphics.Rect

/**
 * Scans MRZ (Machine Readable Zone) data from images. For camera frames, [MrzScannerFrameHandler]
 * calls [scanInArea] and [scan] on the attached scanner.
 */
interface MrzScanner {

    /**
     * Settings used by later scans. DefaultMrzScanner builds a new native scanner whenever this is
     * set, while StubMrzScanner ignores writes and always reads the default. Every scan method
     * returns null when nothing is recognized. MrzScannerFrameHandler relies on this: a null from
     * scanInArea makes it retry with scan over the whole frame, and a null from both means no
     * handler is notified for that frame.
     */
    var configuration : MrzScannerConfiguration

    /**
     * Scans the next MRZ (Machine Readable Zone) with the given settings
     * @param nv21 the image byte array in NV21 format.
     * @param width the width of the image in pixels.
     * @param height the height of the image in pixels.
     * @param orientation one of {0,90,180,270}. The claimed orientation when taking shot. In degrees (0, 90, 180, 270).
     */
    fun scan(nv21: ByteArray?, width: Int, height: Int, orientation: Int): MrzScannerResult?

    /**
     * Scans the next MRZ (Machine Readable Zone) with the given settings
     * @param bgr raw BGR pixel data.
     * @param width the width of the image in pixels.
     * @param height the height of the image in pixels.
     * @param orientation one of {0,90,180,270}. The claimed orientation when taking shot. In degrees (0, 90, 180, 270).
     */
    fun scanFromBgr(bgr: ByteArray?, width: Int, height: Int, orientation: Int): MrzScannerResult?

    /**
     * Scans the next MRZ (Machine Readable Zone) with the given settings
     * @param image the byte array of JPEG image
     * @param width the width of the image in pixels.
     * @param height the height of the image in pixels.
     * @param orientation one of {0,90,180,270}. The claimed orientation when taking shot. In degrees (0, 90, 180, 270).
     */
    fun scanFromJpeg(image: ByteArray?, width: Int, height: Int, orientation: Int): MrzScannerResult?

    /**
     * Scans the next MRZ (Machine Readable Zone) within the given area with the given settings
     * @param image the byte array of JPEG image
     * @param width the width of the image in pixels.
     * @param height the height of the image in pixels.
     * @param orientation one of {0,90,180,270}. The claimed orientation when taking shot. In degrees (0, 90, 180, 270).
     * @param areaRect Scanning Area Rect in the coordinate system of image
     * @param detectMRZ whether to scan only MRZ via process image or to try scan also within whole non-cropped image in case of no success in MRZ
     */
    fun scanFromJpegInArea(image: ByteArray?, width: Int, height: Int, orientation: Int,
                           areaRect: Rect, detectMRZ: Boolean): MrzScannerResult?

    /**
     * Scans the next MRZ (Machine Readable Zone) with the given settings
     * @param bitmap the source Bitmap
     * @param orientation one of {0,90,180,270}. The claimed orientation when taking shot. In degrees (0, 90, 180, 270).
     */
    fun scanFromBitmap(bitmap: Bitmap?, orientation: Int): MrzScannerResult?

    /**
     * Process a frame within the given area with the given settings.
     * @param nv21 the byte array of NV21 Format
     * @param width the width of the image in pixels.
     * @param height the height of the image in pixels.
     * @param orientation one of {0,90,180,270}. The claimed orientation when taking shot. In degrees (0, 90, 180, 270).
     * @param areaRect Scanning Area Rect in the coordinate system of image
     * @param detectMRZ whether to scan only MRZ via process image or to try scan also within whole non-cropped image in case of no success in MRZ
     */
    fun scanInArea(nv21: ByteArray?, width: Int, height: Int, orientation: Int,
                   areaRect: Rect, detectMRZ: Boolean): MrzScannerResult?


    /**
     * Parses an MRZ code string and returns the recognized document data.
     * @note You need to use a valid MRZ code string as input e.g. extracted from a barcode scanner library
     * @param mrzString A MRZ string e.g. from a barcode scanner
     */
    fun parseString(mrzString: String) : MrzScannerResult?
}
