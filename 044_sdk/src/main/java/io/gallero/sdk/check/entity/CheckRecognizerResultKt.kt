/*
 * Converts an internal recognizer Result into the public CheckRecognizerResult, turning the status
 * into FAIL when the recognized document's type matches none of the accepted standards.
 */
@file:JvmName("CheckRecognizerResultKt")

package io.gallero.sdk.check.entity

import android.graphics.Bitmap
import io.gallero.check.entity.RootDocumentType
import io.gallero.check.model.CheckRecognizerStatus
import io.gallero.check.model.Result

internal fun Result.toPublicResult(acceptedCheckStandards: ArrayList<RootDocumentType>, croppedImage: Bitmap? = null): CheckRecognizerResult {
	val genericDocumentResult = check

	// An empty accepted list or a null document keeps the original status, so no type filtering
	// happens.
	val publicStatus = if (acceptedCheckStandards.isNotEmpty() && genericDocumentResult != null) {
		val isAcceptedType = acceptedCheckStandards.any {
			it.type == genericDocumentResult.type
		}

		if (isAcceptedType) {
			status
		} else {
			CheckRecognizerStatus.FAIL
		}
	} else {
		status
	}

	return CheckRecognizerResult(publicStatus, genericDocumentResult, croppedImage)
}
