/*
 * Gives static entry points for taking snapshots of an image reference pool, turning on detailed
 * profiling and comparing two snapshots, each forwarding directly to a private native method. diff
 * returns a Result, which callers are expected to inspect.
 */
package io.gallero.sdk.image

import androidx.annotation.CheckResult
import io.gallero.common.Result

class GalleroSdkImageRefProfiler {
    companion object {
        @JvmStatic
        fun makeSnapshot(): ImageRefPoolSnapshot {
            return makeSnapshotNative()
        }

        /**
         * An external function needs its implementation registered by a loaded native library;
         * calling it before that happens throws UnsatisfiedLinkError.
         */
        @JvmStatic
        private external fun makeSnapshotNative(): ImageRefPoolSnapshot

        @JvmStatic
        fun enableDetailedProfiling() {
            enableDetailedProfilingNative()
        }

        @JvmStatic
        private external fun enableDetailedProfilingNative()

        /**
         * Get difference between two [ImageRefPoolSnapshot]
         */
        @JvmStatic
        @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
        fun diff(
                firstSnapshot: ImageRefPoolSnapshot,
                secondSnapshot: ImageRefPoolSnapshot
        ): Result<ImageRefPoolSnapshotsDiff> {
            return diffNative(firstSnapshot, secondSnapshot)
        }

        @JvmStatic
        @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
        private external fun diffNative(
                firstSnapshot: ImageRefPoolSnapshot,
                secondSnapshot: ImageRefPoolSnapshot
        ): Result<ImageRefPoolSnapshotsDiff>
    }
}
