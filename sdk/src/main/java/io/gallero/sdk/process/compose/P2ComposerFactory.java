/*
 * Chooses the Composer for a document from its name, OCR status and size. Names ending in .jpg or
 * .jpeg in any case go to the JPEG composer. Otherwise a forced or plain pending OCR status
 * selects the OCR composer, as does a charger-only pending status while the device is charging;
 * everything else goes to the simple composer. On both the JPEG and the simple path, a document
 * with a size above zero gets a new DummyComposer instead. The injected composers are shared
 * across calls, while each DummyComposer is a fresh instance.
 */
package io.gallero.sdk.process.compose;

import io.gallero.sdk.docprocessing.compose.Composer;
import io.gallero.sdk.docprocessing.compose.ComposerFactory;
import io.gallero.sdk.docprocessing.compose.JpegComposer;
import io.gallero.sdk.docprocessing.compose.SimpleComposer;
import io.gallero.sdk.entity.Document;
import io.gallero.sdk.entity.OcrStatus;
import io.gallero.sdk.ocr.docprocessing.compose.OcrComposer;
import io.gallero.sdk.util.device.DeviceUtils;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

public class P2ComposerFactory implements ComposerFactory {

    private final DeviceUtils deviceUtils;

    private final OcrComposer ocrComposer;
    private final SimpleComposer simpleComposer;
    private final JpegComposer jpegComposer;

    @NotNull
    @Override
    public Composer composerForDocument(final Document document) {
        // The JPEG check runs before the OCR status, so a JPEG document never reaches the OCR
        // composer, even with forced OCR.
        if (isJpeg(document)) {
            return buildJpegOrDummyComposer(document);
        }

        Composer composer = null;

        final OcrStatus status = document.ocrStatus;
        // forced OCR pending document has highest priority
        if (status == OcrStatus.PENDING_FORCED) {
            composer = ocrComposer;
        } else if (status == OcrStatus.PENDING_ON_CHARGER && deviceUtils.isDeviceOnCharger()) {
            composer = ocrComposer;
        } else if (status == OcrStatus.PENDING) {
            composer = ocrComposer;
        } else {
            composer = buildSimpleOrDummyComposer(document);
        }

        return composer;
    }

    private boolean isJpeg(final Document document) {
        // The name must not be null; lower-casing uses the default locale.
        final String name = document.name.toLowerCase();
        return name.endsWith(".jpg") || name.endsWith(".jpeg");
    }

    private Composer buildSimpleOrDummyComposer(final Document document){
        Composer composer;
        // Any size above zero gives a DummyComposer; only a size of zero or less reaches the
        // simple composer.
        if (document.size > 0) {
            composer = new DummyComposer();
        } else {
            composer = simpleComposer;
        }
        return composer;
    }

    private Composer buildJpegOrDummyComposer(final Document document){
        Composer composer;
        // Same size rule as the simple path, with the JPEG composer used only for a size of zero
        // or less.
        if (document.size > 0) {
            composer = new DummyComposer();
        } else {
            composer = jpegComposer;
        }
        return composer;
    }

    @Inject public P2ComposerFactory(final DeviceUtils deviceUtils,
        final OcrComposer ocrComposer, final SimpleComposer simpleComposer,
        final JpegComposer jpegComposer) {

        this.deviceUtils = deviceUtils;
        this.ocrComposer = ocrComposer;
        this.simpleComposer = simpleComposer;
        this.jpegComposer = jpegComposer;
    }
}
