/*
 * Static wrappers forward to private native functions that snapshot the image-ref pool, switch on
 * detailed profiling, and diff two snapshots, so Java callers reach the native layer only through
 * these methods.
 */
package io.gallero.sdk.image

import io.gallero.common.Result

class ImageRefProfiler {

  companion object {
    @JvmStatic
    fun makeSnapshot(): ImageRefPoolSnapshot { 
      return makeSnapshotNative() 
    }

    @JvmStatic
    private external fun makeSnapshotNative(): ImageRefPoolSnapshot

    @JvmStatic
    fun enableDetailedProfiling() { 
      enableDetailedProfilingNative() 
    }

    @JvmStatic
    private external fun enableDetailedProfilingNative()

    @JvmStatic
    fun diff(firstSnapshot: ImageRefPoolSnapshot, secondSnapshot: ImageRefPoolSnapshot): Result<ImageRefPoolSnapshotsDiff> {
      // Both snapshots go to native code in the order given, and its Result is returned unchanged.
      return diffNative(firstSnapshot, secondSnapshot)
    }

    @JvmStatic
    private external fun diffNative(firstSnapshot: ImageRefPoolSnapshot, secondSnapshot: ImageRefPoolSnapshot): Result<ImageRefPoolSnapshotsDiff>
  }
}
