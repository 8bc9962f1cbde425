/*
 * Converts results from the native genericdocument entity types into the SDK's own types.
 * mapGenericScannerResultJniToSdk builds the SDK result and relies on mapRecognitionStatus for its
 * status. mapDocumentType translates accepted root types into the scanner's document type enum.
 */
package io.gallero.sdk.genericdocument

import io.gallero.genericdocument.entity.GenericDocumentScanResult
import io.gallero.genericdocument.entity.RootDocumentType

/**
 * A null native result maps to null. The cropped image and document are passed through as their
 * getters return them; only the status is translated.
 */
public fun mapGenericScannerResultJniToSdk(jniResult: io.gallero.genericdocument.entity.GenericDocumentScanResult?): GenericDocumentRecognitionResult? {
    if (jniResult != null) {
        return GenericDocumentRecognitionResult(
            status = mapRecognitionStatus(jniResult.getStatus()),
            croppedImage = jniResult.getCroppedImage(),
            document = jniResult.getDocument()
        )
    } else
        return null
}

public fun mapDocumentType(documentType: io.gallero.genericdocument.entity.RootDocumentType): GenericDocumentScanResult.DocumentType {
    // Only the seven German root types have a counterpart; any other type, MRZ included, falls to
    // Junk.
    return when (documentType) {
        io.gallero.genericdocument.entity.RootDocumentType.DeIdCardBack -> GenericDocumentScanResult.DocumentType.DeIdBack
        io.gallero.genericdocument.entity.RootDocumentType.DeIdCardFront -> GenericDocumentScanResult.DocumentType.DeIdFront
        io.gallero.genericdocument.entity.RootDocumentType.DePassport -> GenericDocumentScanResult.DocumentType.DePassport
        io.gallero.genericdocument.entity.RootDocumentType.DeDriverLicenseFront -> GenericDocumentScanResult.DocumentType.DeDriverLicenseFront
        io.gallero.genericdocument.entity.RootDocumentType.DeDriverLicenseBack -> GenericDocumentScanResult.DocumentType.DeDriverLicenseBack
        io.gallero.genericdocument.entity.RootDocumentType.DeResidencePermitFront -> GenericDocumentScanResult.DocumentType.DeResidencePermitFront
        io.gallero.genericdocument.entity.RootDocumentType.DeResidencePermitBack -> GenericDocumentScanResult.DocumentType.DeResidencePermitBack
        else -> GenericDocumentScanResult.DocumentType.Junk
    }
}

internal fun mapRecognitionStatus(status: io.gallero.genericdocument.entity.GenericDocumentScanResult.RecognitionStatus): GenericDocumentRecognitionResult.RecognitionStatus {
    // There is no else branch: the when covers all five native statuses, so adding a native status
    // stops this from compiling instead of letting it map silently.
    return when (status) {
        io.gallero.genericdocument.entity.GenericDocumentScanResult.RecognitionStatus.Success -> GenericDocumentRecognitionResult.RecognitionStatus.Success
        io.gallero.genericdocument.entity.GenericDocumentScanResult.RecognitionStatus.SuccessFound -> GenericDocumentRecognitionResult.RecognitionStatus.SuccessFound
        io.gallero.genericdocument.entity.GenericDocumentScanResult.RecognitionStatus.ErrorNothingFound -> GenericDocumentRecognitionResult.RecognitionStatus.ErrorNothingFound
        io.gallero.genericdocument.entity.GenericDocumentScanResult.RecognitionStatus.ErrorBadCrop -> GenericDocumentRecognitionResult.RecognitionStatus.ErrorBadCrop
        io.gallero.genericdocument.entity.GenericDocumentScanResult.RecognitionStatus.ErrorTooBlurry -> GenericDocumentRecognitionResult.RecognitionStatus.ErrorTooBlurry
    }
}
