package io.gallero.sdk.mrzscanner

import android.graphics.Bitmap
import android.graphics.Rect

import io.gallero.mrzscanner.model.MRZGenericDocument

/**
 * Recognition contract with two implementations here. DefaultMRZScanner forwards every call to
 * MRZRecognizer. StubMRZScanner checks the MRZRecognition license and always returns null. Callers
 * must therefore treat null as "nothing recognized" for any input, since the stub gives null even
 * for a valid frame or MRZ string. Every image argument is nullable. For byte-array inputs, width
 * and height describe the raw frame; the Bitmap variant takes no size arguments. The
 * finder-overlay variants limit recognition to finderRect, and MRZScannerFrameHandler always
 * passes detectMRZ = false. parseString works on text alone, and its null covers both a non-MRZ
 * format and a failed parse.
 */
interface MRZScanner {

    /**
     * Analyzes the given frame/image data to find a MRZ on it.
     *
     * @param nv21 the NV21 (or YUV420 SP) image frame
     * @param width the image frame width
     * @param height the image frame height
     * @param orientation the image frame orientation
     *
     * @return the recognized MRZ (MRZ data, check digits & result type) or null if nothing was recognized
     */
    fun recognizeMRZ(nv21: ByteArray?,
                     width: Int,
                     height: Int,
                     orientation: Int): MRZGenericDocument?

    /**
     * Analyzes the given frame/image data to find a MRZ on it.
     *
     * @param bgr the BGR image frame
     * @param width the image frame width
     * @param height the image frame height
     * @param orientation the image frame orientation
     *
     * @return the recognized MRZ (MRZ data, check digits & result type) or null if nothing was recognized
     */
    fun recognizeMRZBGR(bgr: ByteArray?,
                        width: Int,
                        height: Int,
                        orientation: Int): MRZGenericDocument?

    /**
     * Analyzes the given frame/image data to find a MRZ on it.
     *
     * @param image the JPEG image frame
     * @param width the image frame width
     * @param height the image frame height
     * @param orientation the image frame orientation
     *
     * @return the recognized MRZ (MRZ data, check digits & result type) or null if nothing was recognized
     */
    fun recognizeMRZJPEG(image: ByteArray?,
                         width: Int,
                         height: Int,
                         orientation: Int): MRZGenericDocument?

    /**
     * Analyzes the given frame/image data to find a MRZ on it.
     * Runs recognition only in a rectangle area on the given frame/image.
     *
     * @param image the JPEG image frame
     * @param width the image frame width
     * @param height the image frame height
     * @param orientation the image frame orientation
     * @param finderRect the area of interest on the image frame for running recognition
     * @param detectMRZ whether to run MRZ detection in the given area
     * @return the recognized MRZ (MRZ data, check digits & result type) or null if nothing was recognized
     */
    fun recognizeMRZJPEGWithFinderOverlay(image: ByteArray?,
                                          width: Int,
                                          height: Int,
                                          orientation: Int,
                                          finderRect: Rect,
                                          detectMRZ: Boolean): MRZGenericDocument?

    /**
     * Analyzes the given bitmap to find a MRZ on it.
     *
     * @param bitmap the image bitmap
     * @param orientation the image frame orientation
     * @return the recognized MRZ or null if nothing was recognized
     */
    fun recognizeMRZBitmap(bitmap: Bitmap?,
                           orientation: Int): MRZGenericDocument?
    /**
     * Analyzes the given frame/image data to find a MRZ on it.
     * Runs recognition only in a rectangle area on the given frame/image.
     *
     * @param nv21 the NV21 (or YUV420 SP) image frame
     * @param width the image frame width
     * @param height the image frame height
     * @param orientation the image frame orientation
     * @param finderRect the area of interest on the image frame for running recognition
     * @param detectMRZ whether to run MRZ detection in the given area
     * @return the recognized MRZ (MRZ data, check digits & result type) or null if nothing was recognized
     */
    fun recognizeMRZWithFinderOverlay(nv21: ByteArray?,
                                      width: Int,
                                      height: Int,
                                      orientation: Int,
                                      finderRect: Rect,
                                      detectMRZ: Boolean): MRZGenericDocument?

    /**
     * Tries to recognize MRZ from the given string
     *
     * @param mrzString the string in MRZ format
     * @return the parsed MRZ document (check digits, MRZ data & result type) or null if the format is not MRZ or not properly parsed (check digits may be false)
     */
    fun parseString(mrzString: String): MRZGenericDocument?

}
