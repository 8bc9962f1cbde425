/*
 * Runs the OCR step behind an optional license check for the OCR feature.
 */
package io.gallero.sdk.language;

import io.gallero.sap.SapManager;
import io.gallero.sap.SdkFeature;
import io.gallero.sdk.ocr.process.OcrPerformer;
import io.gallero.sdk.ocr.process.OcrResult;

import java.io.IOException;
import java.util.ArrayList;

public class LicensedOcrPerformer implements OcrPerformer {

    private final SapManager sapManager;

    public LicensedOcrPerformer() {
        sapManager = null;
    }

    public LicensedOcrPerformer(SapManager sapManager) {
        this.sapManager = sapManager;
    }

    /**
     * When a SapManager is present, checkLicenseStatus runs first for SdkFeature.OCR, so anything
     * it throws escapes before a result is built. Without a manager the check is skipped. The
     * result holds two nulls and an empty list.
     */
    public OcrResult recognize() throws IOException {
        if(sapManager != null) {
            sapManager.checkLicenseStatus(SdkFeature.OCR);
        }
        return new OcrResult(null, null, new ArrayList<>());
    }
}
