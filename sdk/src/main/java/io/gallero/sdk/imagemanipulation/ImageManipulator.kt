package io.gallero.sdk.imagemanipulation

import android.graphics.RectF

import androidx.annotation.CheckResult

import io.gallero.common.Result
import io.gallero.sdk.image.ImageOrigin
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.image.ImageRotation

interface ImageManipulator {
    /**
     * Crops an image represented by an [ImageRef] to the specified [RectF].
     **/
    @CheckResult("#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    fun cropRect(image: ImageRef, rect: RectF): Result<ImageRef>

    /**
     * Rotates an image represented by an [ImageRef] to the specified [ImageRotation].
     **/
    @CheckResult("#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    fun rotate(image: ImageRef, rotation: ImageRotation): Result<ImageRef>

    /**
     * Flips an image represented by an [ImageRef] horizontal or vertical to the specified [ImageOrigin].
     **/
    @CheckResult("#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    fun flip(image: ImageRef, origin: ImageOrigin): Result<ImageRef>

    /**
     * Resizes an image represented by an [ImageRef]. The parameter [size] specifies the length of the larger side of
     * the image.
     **/
    @CheckResult("#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    fun resize(image: ImageRef, size: Int): Result<ImageRef>
}
