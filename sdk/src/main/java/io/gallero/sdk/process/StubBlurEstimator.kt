package io.gallero.sdk.process

import android.graphics.Bitmap

/**
 * This class is a stub representation of the [BlurEstimator].
 * It does not provide any functionality; every estimate returns 0.
 */
class StubBlurEstimator : BlurEstimator {

    /**
     * Every estimate ignores its inputs and returns 0, so callers can't tell sharp images from
     * blurred ones.
     */
    override fun estimate(nv21: ByteArray, width: Int, height: Int, orientation: Int): Float {
        return 0f
    }

    override fun estimateInBGR(bgr: ByteArray, width: Int, height: Int, orientation: Int): Float {
        return 0f
    }

    override fun estimateInJPEG(jpeg: ByteArray, width: Int, height: Int, orientation: Int): Float {
        return 0f
    }

    override fun estimateInBitmap(bitmap: Bitmap, orientation: Int): Float {
        return 0f
    }
}
