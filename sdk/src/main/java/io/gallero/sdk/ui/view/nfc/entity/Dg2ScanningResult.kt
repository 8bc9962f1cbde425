/*
 * Holds one scan's image and facial-record attributes as an immutable value, each kept as a
 * nullable string, so Android can pass it between components in a Bundle or Intent.
 */
package io.gallero.sdk.ui.view.nfc.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the parcel writing and reading from the constructor properties, so any
 * change to them updates both sides together.
 */
@Parcelize
data class Dg2ScanningResult(
    val numberOfImages: String?,
    val version: String?,
    val lengthOfRecord: String?,
    val numberOfFacialImages: String?,
    val facialRecordDataLength: String?,
    val numberOfFeaturePoints: String?,
    val gender: String?,
    val eyeColor: String?,
    val hairColor: String?,
    val featureMask: String?,
    val expression: String?,
    val poseAngle: String?,
    val poseAngleUncertainty: String?,
    val faceImageType: String?,
    val imageDataType: String?,
    val imageWidth: String?,
    val imageHeight: String?,
    val imageColorspace: String?,
    val sourceType: String?,
    val deviceType: String?,
    val quality: String?
) : Parcelable
