/*
 * Recognizes text on a list of pages without producing a PDF, reusing one Tesseract instance for
 * every page and ending it when done. Each page's optimized image goes to Tesseract either
 * straight from its file or decoded and binarized with noise removal. Its text and paragraph, line
 * and word blocks become one OCRPage. The OCR license is checked first. An IOException is logged
 * and yields an empty result, and the result never carries a document or file.
 */
package io.gallero.sdk.ocr.intelligence;

import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.text.TextUtils;

import com.googlecode.leptonica.android.Pix;
import com.googlecode.tesseract.android.ResultIterator;
import com.googlecode.tesseract.android.TessBaseAPI;

import io.gallero.sap.SapManager;
import io.gallero.sap.SdkFeature;
import io.gallero.sdk.entity.Language;
import io.gallero.sdk.entity.Page;
import io.gallero.sdk.ocr.process.OcrPerformer;
import io.gallero.sdk.ocr.process.OcrResult;
import io.gallero.sdk.ocr.process.OcrResultBlock;
import io.gallero.sdk.persistence.BlobStoreStrategy;
import io.gallero.sdk.persistence.PageStoreStrategy;
import io.gallero.sdk.util.log.Logger;
import io.gallero.sdk.util.log.LoggerProvider;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class SimpleOcrPerformer implements OcrPerformer {

    private final Logger logger = LoggerProvider.getLogger();
    private final SapManager sapManager;
    private final BlobStoreStrategy blobStoreStrategy;
    private final PageStoreStrategy pageStoreStrategy;
    private final Page[] pages;
    private final Set<Language> languages;
    private final OcrSettings ocrSettings;
    private final OcrPdfRenderer.BitmapBinarizer bitmapBinarizer;

    public SimpleOcrPerformer(final SapManager sapManager,
                              final Set<Language> languages,
                              final BlobStoreStrategy blobStoreStrategy,
                              final PageStoreStrategy pageStoreStrategy,
                              final OcrSettings ocrSettings,
                              final OcrPdfRenderer.BitmapBinarizer bitmapBinarizer,
                              final List<Page> pages) {
        // Copied to an array once at construction; later changes to the list are not seen.
        this.pages = pages.toArray(new Page[pages.size()]);
        this.sapManager = sapManager;
        this.languages = languages;
        this.blobStoreStrategy = blobStoreStrategy;
        this.pageStoreStrategy = pageStoreStrategy;
        this.ocrSettings = ocrSettings;
        this.bitmapBinarizer = bitmapBinarizer;
    }

    @Override
    public OcrResult recognize() {
        // Returned when an IOException occurs, so pages recognized before the failure are dropped.
        OcrResult result = new OcrResult(null, null, Collections.emptyList());

        if (!sapManager.checkLicenseStatus(SdkFeature.OCR)) {
            // Unlicensed runs return an empty result without timing.
            return new OcrResult(null, null, new ArrayList<>());
        }

        final long ocrStartedMillis = SystemClock.elapsedRealtime();
        try {
            result = performTessOCR(pages, languages);
        } catch (IOException e) {
            logger.logException(e);
        }

        trackDuration(ocrStartedMillis);

        return result;
    }

    private void trackDuration(final long ocrStartedMillis) {
        long ocrDuration = SystemClock.elapsedRealtime() - ocrStartedMillis;
        // Milliseconds divided by 1000, so 1250 ms logs "1.25 sec".
        logger.d("OCR", "Ocr total: " + ((float) ocrDuration / 1000) + " sec");
    }

    private OcrResult performTessOCR(Page[] pages, Set<Language> availableLanguages) throws IOException {
        logger.d("OCR", "Starting OCR with languages: " + availableLanguages.toString());
        OcrResult result = ocrWithAvailableLanguages(pages, availableLanguages);
        return result;
    }

    private OcrResult ocrWithAvailableLanguages(Page[] pages, Set<Language> languages) throws IOException {
        // Same Tesseract setup as OcrPdfRenderer: languages joined with "+", automatic page
        // segmentation.
        TessBaseAPI mTess = initTessApi(Language.languageCodes(languages));

        List<OcrResult.OCRPage> ocrPages = new ArrayList<>(pages.length);
        try {
            for (Page page : pages) {
                File pageFile = pageToFile(page);
                // Pages without an image are skipped with no entry, so with three pages and the
                // second missing the result holds two pages and indexes no longer match.
                if (pageFile.exists()) {
                    if (ocrSettings.getBinarizeImage()) {
                        // Binarization here asks for noise removal, unlike the PDF renderer.
                        mTess.setImage(bitmapBinarizer.binarizeBitmap(BitmapFactory.decodeFile(pageFile.getAbsolutePath()), true));
                    } else {
                        mTess.setImage(pageFile);
                    }

                    // getUTF8Text runs recognition on the set image first; the three getBlocks
                    // calls then read those results.
                    ocrPages.add(new OcrResult.OCRPage(mTess.getUTF8Text(),
                            getBlocks(mTess, TessBaseAPI.PageIteratorLevel.RIL_PARA, OcrResultBlock.OcrResultBlockType.PARAGRAPH),
                            getBlocks(mTess, TessBaseAPI.PageIteratorLevel.RIL_TEXTLINE, OcrResultBlock.OcrResultBlockType.LINE),
                            getBlocks(mTess, TessBaseAPI.PageIteratorLevel.RIL_WORD, OcrResultBlock.OcrResultBlockType.WORD)));
                }

            }
        } finally {
            // Ending in finally frees the native instance even if a page throws.
            mTess.end();
        }

        return new OcrResult(null, null, ocrPages);
    }

    /**
     * Walks one level of the current results; the first block is added before any next() call, so
     * at least one block is returned. The try/finally frees the iterator and thresholded image
     * even if extraction throws.
     */
    private List<OcrResultBlock> getBlocks(TessBaseAPI tessBaseAPI, int pageIteratorLevel, OcrResultBlock.OcrResultBlockType blockType) {
        final List<OcrResultBlock> blocks = new ArrayList<>();
        final Pix thresholdedImage = tessBaseAPI.getThresholdedImage();
        final ResultIterator resultIterator = tessBaseAPI.getResultIterator();
        try {
            resultIterator.begin();
            blocks.add(extractBlock(resultIterator, pageIteratorLevel, thresholdedImage, blockType));
            while (resultIterator.next(pageIteratorLevel)){
                blocks.add(extractBlock(resultIterator, pageIteratorLevel, thresholdedImage, blockType));
            }
        } finally {
            resultIterator.delete();
            if (thresholdedImage != null) {
                thresholdedImage.recycle();
            }
        }
        return blocks;
    }

    /**
     * A four-element box is left, top, right, bottom in pixels, scaled by the thresholded image
     * size: [40, 80, 240, 180] on 400x800 gives 0.1, 0.1, 0.6, 0.225. Any other length leaves both
     * rectangles empty.
     */
    private OcrResultBlock extractBlock(ResultIterator resultIterator, int pageIteratorLevel, Pix thresholdedImage, OcrResultBlock.OcrResultBlockType blockType) {
        String text = resultIterator.getUTF8Text(pageIteratorLevel);
        int[] boundingBoxArray = resultIterator.getBoundingBox(pageIteratorLevel);
        Rect boundingBoxWithImageSize = new Rect();
        RectF boundingBox = new RectF();
        if(boundingBoxArray.length == 4) {
            boundingBoxWithImageSize = new Rect(
                    boundingBoxArray[0],
                    boundingBoxArray[1],
                    boundingBoxArray[2],
                    boundingBoxArray[3]
            );

            if(thresholdedImage != null){
                boundingBox = new RectF((float)boundingBoxArray[0] / thresholdedImage.getWidth(),
                        (float) boundingBoxArray[1] / thresholdedImage.getHeight(),
                        (float)boundingBoxArray[2] / thresholdedImage.getWidth(),
                        (float) boundingBoxArray[3] / thresholdedImage.getHeight());
            }
        }
        return new OcrResultBlock(text, boundingBox, boundingBoxWithImageSize, resultIterator.confidence(pageIteratorLevel), blockType);
    }

    private File pageToFile(final Page page) throws IOException {
        // Always the optimized image variant, the same one the PDF renderer uses.
        return pageStoreStrategy.getImageFile(page.getId(), Page.ImageType.OPTIMIZED);
    }

    private TessBaseAPI initTessApi(final String... languageCodes) throws IOException {
        final TessBaseAPI tessBaseAPI = new TessBaseAPI();
        tessBaseAPI.init(blobStoreStrategy.getOCRDataDirectory().toString(), TextUtils.join("+", languageCodes));
        // Mode 1 is automatic page segmentation with orientation and script detection.
        tessBaseAPI.setPageSegMode(1);
        return tessBaseAPI;
    }
}
