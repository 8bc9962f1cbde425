package io.gallero.genericdocument.entity;

import android.graphics.Bitmap;

import io.gallero.sdk.genericdocument.GenericDocument;

/**
 * What the generic document engine returns for one image (written from its callers, 072's results mapping and
 * DefaultGenericDocumentRecognizer): the recognition status, the document's cropped image and the recognized
 * document, if any.
 */
public class GenericDocumentScanResult {

    /** The engine's recognition statuses. */
    public enum RecognitionStatus {
        Success,
        SuccessFound,
        ErrorNothingFound,
        ErrorBadCrop,
        ErrorTooBlurry
    }

    /** The document types the engine tells apart; their ordinals are the Int form the engine takes. */
    public enum DocumentType {
        Junk,
        DeIdFront,
        DeIdBack,
        DePassport,
        DeDriverLicenseFront,
        DeDriverLicenseBack,
        DeResidencePermitFront,
        DeResidencePermitBack
    }

    private final RecognitionStatus status;
    private final Bitmap croppedImage;
    private final GenericDocument document;

    public GenericDocumentScanResult(RecognitionStatus status, Bitmap croppedImage, GenericDocument document) {
        this.status = status;
        this.croppedImage = croppedImage;
        this.document = document;
    }

    public RecognitionStatus getStatus() {
        return status;
    }

    public Bitmap getCroppedImage() {
        return croppedImage;
    }

    public GenericDocument getDocument() {
        return document;
    }
}
