/*
 * Wraps native crop, resize, rotate and filter operations on ImageRef images behind the
 * ImageProcessor interface, each returning a Result. Instances come only from create, which runs
 * native init before starting the disposing timer inherited from SelfDisposable. Each operation
 * runs its native call inside runDisposing and is synchronized on the instance, so calls on one
 * processor do not overlap.
 */
package io.gallero.sdk.imageprocessing

import android.graphics.PointF
import io.gallero.common.Result
import io.gallero.core.SelfDisposable
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.image.ImageRotation

internal class GalleroSdkImageProcessor private constructor(): SelfDisposable(), ImageProcessor {

  private external fun initNative(): Result<Unit>
  private external fun cropNative(image: ImageRef, quad: List<PointF>): Result<ImageRef>
  private external fun resizeNative(image: ImageRef, size: Int): Result<ImageRef>
  private external fun rotateNative(image: ImageRef, rotation: ImageRotation): Result<ImageRef>
  private external fun applyFilterNative(image: ImageRef, filter: ParametricFilter): Result<ImageRef>
  override external fun disposeNative()

  /**
   * Unlike the operations below, this is not synchronized; create calls it once, before the
   * instance is returned.
   */
  override fun init(): Result<Unit> {
    return initNative()
  }

  /**
   * Holding the instance lock means only one native operation runs on this processor at a time.
   */
  @Synchronized
  override fun crop(image: ImageRef, quad: List<PointF>): Result<ImageRef> {
    return runDisposing {
      cropNative(image, quad)
    }
  }

  @Synchronized
  override fun resize(image: ImageRef, size: Int): Result<ImageRef> {
    return runDisposing {
      resizeNative(image, size)
    }
  }

  @Synchronized
  override fun rotate(image: ImageRef, rotation: ImageRotation): Result<ImageRef> {
    return runDisposing {
      rotateNative(image, rotation)
    }
  }

  @Synchronized
  override fun applyFilter(image: ImageRef, filter: ParametricFilter): Result<ImageRef> {
    return runDisposing {
      applyFilterNative(image, filter)
    }
  }

  companion object {

    @JvmStatic
    fun create(): GalleroSdkImageProcessor {
      return GalleroSdkImageProcessor().apply {
        // A failed native init is raised through getOrThrow, so the disposing timer is started
        // only after init succeeds.
        init().getOrThrow()
        startDisposingTimer()
      }
    }

  }

}
