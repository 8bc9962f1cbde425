package io.gallero.multipleobjectsscanner

import io.gallero.multipleobjectsscanner.model.Polygon

/**
 * Entry of the engine's multiple-objects detector over NV21 frames (its native work is the engine's).
 */
class MultipleObjectsDetector {
    /**
     * The objects found on the frame, each as its polygon in the upright frame.
     */
    external fun detectOnNV21(nv21: ByteArray, width: Int, height: Int, orientation: Int): List<Polygon>
}
