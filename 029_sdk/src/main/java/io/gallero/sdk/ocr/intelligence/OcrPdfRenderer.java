/*
 * Builds a searchable PDF from stored page images with Tesseract's PDF renderer, one page per
 * call, and collects each page's recognized text and its paragraph, line and word blocks.
 * startRender returns an iterator that owns one Tesseract instance and one TessPdfRenderer. Each
 * renderNextPage decodes a page's optimized image, can rotate and binarize it, and adds it to the
 * PDF. The caller reads the getters after each call that returns true, and must call recycle at
 * the end to delete temp images and free native objects.
 */
package io.gallero.sdk.ocr.intelligence;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.googlecode.leptonica.android.Pix;
import com.googlecode.leptonica.android.ReadFile;
import com.googlecode.tesseract.android.ResultIterator;
import com.googlecode.tesseract.android.TessBaseAPI;
import com.googlecode.tesseract.android.TessPdfRenderer;

import io.gallero.sdk.entity.Document;
import io.gallero.sdk.entity.Language;
import io.gallero.sdk.entity.Page;
import io.gallero.sdk.ocr.process.OcrResultBlock;
import io.gallero.sdk.ocr.process.OcrResultBlock.OcrResultBlockType;
import io.gallero.sdk.persistence.BlobStoreStrategy;
import io.gallero.sdk.persistence.DocumentStoreStrategy;
import io.gallero.sdk.persistence.PageStoreStrategy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.jetbrains.annotations.NotNull;

public class OcrPdfRenderer {

    /**
     * Ends each temp image name, after the page id, so the name reads like "<id>_rotated".
     */
    private static final String ROTATED_TEMP_FILE_SUFFIX = "_rotated";

    private final Context context;
    private final DocumentStoreStrategy documentStoreStrategy;
    private final PageStoreStrategy pageStoreStrategy;
    private final BlobStoreStrategy blobStoreStrategy;
    private final BitmapBinarizer bitmapBinarizer;

    public OcrPdfRenderer(Context context, DocumentStoreStrategy documentStoreStrategy, PageStoreStrategy pageStoreStrategy, BlobStoreStrategy blobStoreStrategy, BitmapBinarizer bitmapBinarizer) {
        this.context = context;
        this.documentStoreStrategy = documentStoreStrategy;
        this.pageStoreStrategy = pageStoreStrategy;
        this.blobStoreStrategy = blobStoreStrategy;
        this.bitmapBinarizer = bitmapBinarizer;
    }

    /**
     * Each call makes an independent iterator with its own Tesseract instance; an IOException from
     * locating the OCR data directory reaches the caller here.
     */
    public RenderIterator startRender(@NotNull Document document, @NotNull Page[] pages, @NotNull Collection<Language> languages, @NonNull OcrSettings ocrSettings) throws IOException {
        return new RenderIteratorImpl(document, pages, languages, ocrSettings);
    }

    /**
     * Holds the per-page results of the most recent renderNextPage call, plus the index of the
     * next page to render.
     */
    private class RenderIteratorImpl implements RenderIterator {
        private final TessBaseAPI tessBaseAPI;
        private final TessPdfRenderer tessPdfRenderer;
        private final OcrSettings ocrSettings;

        /**
         * These holders are replaced with new objects on every call, not cleared, so lists handed
         * out earlier keep their own page's data.
         */
        private StringBuilder detectedText = new StringBuilder();
        private List<OcrResultBlock> paragraphs = new ArrayList<>();
        private List<OcrResultBlock> lines = new ArrayList<>();
        private List<OcrResultBlock> words = new ArrayList<>();

        private final Page[] pages;
        /**
         * Temp images pile up across pages and are removed only in recycle.
         */
        private final List<File> tempRotatedFiles = new ArrayList<>();

        /**
         * Index of the next page; the last-processed getters subtract one from it.
         */
        private int currentPosition = 0;

        private RenderIteratorImpl(Document document, Page[] pages, Collection<Language> languages, OcrSettings ocrSettings) throws IOException {
            this.pages = pages;
            this.ocrSettings = ocrSettings;

            // Creates the document directory before the renderer writes its output there; the
            // mkdirs result is ignored, so an existing directory is fine.
            documentStoreStrategy.getDocumentDir(document.getId()).mkdirs();
            File documentFile = documentStoreStrategy.getDocumentFile(document.getId(), document.getName());

            tessBaseAPI = initTessApi(Language.languageCodes(languages));

            // The renderer gets the document path without its extension as its output base, so
            // ".../scan.pdf" becomes ".../scan".
            tessPdfRenderer = new TessPdfRenderer(tessBaseAPI, FilenameUtils.removeExtension(documentFile.getPath()));
        }

        private TessBaseAPI initTessApi(String... languageCodes) throws IOException {
            final TessBaseAPI tessBaseAPI = new TessBaseAPI();
            // Language codes are joined with "+", so eng and deu become "eng+deu", which Tesseract
            // loads together from the blob store's OCR data directory.
            tessBaseAPI.init(blobStoreStrategy.getOCRDataDirectory().toString(), TextUtils.join("+", languageCodes));
            // Mode 1 is Tesseract's automatic page segmentation with orientation and script
            // detection.
            tessBaseAPI.setPageSegMode(1);
            return tessBaseAPI;
        }

        @Override
        public boolean renderNextPage() throws IOException {
            // Reset comes first so the getters reflect only this call; a call that returns false
            // leaves them empty.
            resetDataHolders();
            // The PDF is opened only while the position is still 0, before the first page is
            // added.
            if (currentPosition == 0) {
                tessBaseAPI.beginDocument(tessPdfRenderer);
            }

            // Iteration ends at the array's end or at the first null entry, and no later pages are
            // rendered.
            if (currentPosition < pages.length && pages[currentPosition] != null) {
                Page page = pages[currentPosition];

                savePage(tessBaseAPI, tessPdfRenderer, page, detectedText);

                // The PDF is finished in the same call that renders the final index, so no extra
                // call is needed to close it.
                if (currentPosition == pages.length - 1) {
                    tessBaseAPI.endDocument(tessPdfRenderer);

                }
                // The position advances even when savePage found no image, so that page counts as
                // processed with empty results.
                currentPosition++;
                return true;
            } else {
                return false;
            }
        }

        private void resetDataHolders() {
            detectedText = new StringBuilder();
            paragraphs = new ArrayList<>();
            lines = new ArrayList<>();
            words = new ArrayList<>();
        }

        private void savePage(@NotNull TessBaseAPI tessBaseAPI, @NotNull TessPdfRenderer tessPdfRenderer, @NotNull Page page, @NotNull StringBuilder detectedText) throws IOException {
            // A page without an optimized image adds nothing to the PDF and leaves text and blocks
            // empty.
            File imageFile = pageStoreStrategy.getImageFile(page.getId(), Page.ImageType.OPTIMIZED);
            if (!imageFile.exists()) {
                return;
            }

            Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getPath());
            if (ocrSettings.getUseRotationFromPage()) {
                bitmap = applyRotation(page, bitmap);
            }

            final Pix pix;
            // The binarized copy feeds only recognition, and it is recycled once the Pix has been
            // built from it. The PDF image below comes from the unbinarized, possibly rotated
            // bitmap.
            if (ocrSettings.getBinarizeImage()) {
                Bitmap binarizedBitmap = bitmapBinarizer.binarizeBitmap(bitmap, false);
                pix = ReadFile.readBitmap(binarizedBitmap);
                binarizedBitmap.recycle();
            } else {
                pix = ReadFile.readBitmap(bitmap);
            }

            // addPageToDocument recognizes the Pix and embeds the JPEG at this path as the visible
            // image, so the text layer and the picture come from different bitmaps.
            File rotatedPageFile = writeRotatedBitmapTempFile(page, bitmap);
            tessBaseAPI.addPageToDocument(pix, rotatedPageFile.getPath(), tessPdfRenderer);
            // Read after addPageToDocument, so it returns this page's recognition results.
            detectedText.append(tessBaseAPI.getUTF8Text());

            // Each level walks the results with its own iterator, in the order paragraphs, lines,
            // words.
            paragraphs.addAll(getBlocks(tessBaseAPI, TessBaseAPI.PageIteratorLevel.RIL_PARA, OcrResultBlockType.PARAGRAPH));
            lines.addAll(getBlocks(tessBaseAPI, TessBaseAPI.PageIteratorLevel.RIL_TEXTLINE, OcrResultBlockType.LINE));
            words.addAll(getBlocks(tessBaseAPI, TessBaseAPI.PageIteratorLevel.RIL_WORD, OcrResultBlockType.WORD));

            pix.recycle();
            bitmap.recycle();
        }

        /**
         * A block is added right after begin(), before any next() call, so every page yields at
         * least one block per level. The thresholded image is taken only to scale boxes and is
         * recycled afterwards.
         */
        private List<OcrResultBlock> getBlocks(TessBaseAPI tessBaseAPI, int pageIteratorLevel, OcrResultBlockType blockType) {
            final List<OcrResultBlock> blocks = new ArrayList<>();
            final Pix thresholdedImage = tessBaseAPI.getThresholdedImage();
            final ResultIterator resultIterator = tessBaseAPI.getResultIterator();
            resultIterator.begin();
            blocks.add(extractBlock(resultIterator, pageIteratorLevel, thresholdedImage, blockType));
            while (resultIterator.next(pageIteratorLevel)) {
                blocks.add(extractBlock(resultIterator, pageIteratorLevel, thresholdedImage, blockType));
            }
            resultIterator.delete();
            if (thresholdedImage != null) thresholdedImage.recycle();
            return blocks;
        }

        /**
         * A four-element box is left, top, right, bottom in pixels. It is also divided by the
         * thresholded image size: [100, 50, 300, 150] on a 1000x500 image gives 0.1, 0.1, 0.3,
         * 0.3. Any other length leaves both rectangles empty.
         */
        private OcrResultBlock extractBlock(ResultIterator resultIterator, int pageIteratorLevel, Pix thresholdedImage, OcrResultBlockType blockType) {
            String text = resultIterator.getUTF8Text(pageIteratorLevel);
            int[] boundingBoxArray = resultIterator.getBoundingBox(pageIteratorLevel);
            Rect boundingBoxWithImageSize = new Rect();
            RectF boundingBox = new RectF();
            if (boundingBoxArray.length == 4) {
                boundingBoxWithImageSize = new Rect(
                        boundingBoxArray[0],
                        boundingBoxArray[1],
                        boundingBoxArray[2],
                        boundingBoxArray[3]
                );

                if (thresholdedImage != null) {
                    boundingBox = new RectF((float) boundingBoxArray[0] / thresholdedImage.getWidth(),
                            (float) boundingBoxArray[1] / thresholdedImage.getHeight(),
                            (float) boundingBoxArray[2] / thresholdedImage.getWidth(),
                            (float) boundingBoxArray[3] / thresholdedImage.getHeight());
                }
            }
            return new OcrResultBlock(text, boundingBox, boundingBoxWithImageSize, resultIterator.confidence(pageIteratorLevel), blockType);
        }

        private File writeRotatedBitmapTempFile(Page page, Bitmap bitmap) throws IOException {
            // The name has the prefix "gallero_" and ends with the page id and the suffix; it is
            // created in the app's external cache directory.
            File rotatedPageFile = File.createTempFile("gallero_", page.getId() + ROTATED_TEMP_FILE_SUFFIX, context.getExternalCacheDir());
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(rotatedPageFile);
                // JPEG quality 90; the stream is closed quietly even if compression throws.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            } finally {
                IOUtils.closeQuietly(fos);
            }
            // Registered so recycle can delete it.
            tempRotatedFiles.add(rotatedPageFile);
            return rotatedPageFile;
        }

        /**
         * Rotates the whole bitmap by the page's rotation degrees; createBitmap sizes the result
         * to the rotated bounds, so 90 degrees on 800x600 gives 600x800.
         */
        private Bitmap applyRotation(Page page, Bitmap bitmap) {
            Matrix matrix = new Matrix();
            matrix.setRotate(page.getRotationType().getDegrees());
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        }

        @Override
        public String getDetectedText() {
            return detectedText.toString();
        }

        @Override
        public List<OcrResultBlock> getDetectedParagraphs() {
            return paragraphs;
        }

        @Override
        public List<OcrResultBlock> getDetectedLines() {
            return lines;
        }

        @Override
        public List<OcrResultBlock> getDetectedWords() {
            return words;
        }

        @Override
        public Page getLastProcessedPage() {
            int lastPosition = currentPosition - 1;
            // Returns null before the first page has been rendered; because the position never
            // exceeds pages.length, only the lower bound matters in practice.
            return lastPosition >= 0 && lastPosition < pages.length ? pages[lastPosition] : null;
        }

        @Override
        public int getLastProcessedPosition() {
            // Returns -1 before the first page.
            return currentPosition - 1;
        }

        @Override
        public void recycle() {
            // Deletes every temp image, then shuts down Tesseract and the PDF renderer; the
            // iterator cannot render after this.
            for (File tempFile : tempRotatedFiles) {
                FileUtils.deleteQuietly(tempFile);
            }
            tempRotatedFiles.clear();

            tessBaseAPI.end();
            tessPdfRenderer.recycle();
        }
    }


    /**
     * OcrPdfRenderer passes removeNoise as false and recycles the returned bitmap after converting
     * it; SimpleOcrPerformer passes true.
     */
    public interface BitmapBinarizer {
        Bitmap binarizeBitmap(Bitmap originalBitmap, boolean removeNoise);
    }

    /**
     * Call renderNextPage until it returns false, read the getters after each true result, then
     * call recycle once.
     */
    public interface RenderIterator {

        boolean renderNextPage() throws IOException;

        String getDetectedText();

        List<OcrResultBlock> getDetectedParagraphs();

        List<OcrResultBlock> getDetectedLines();

        List<OcrResultBlock> getDetectedWords();

        Page getLastProcessedPage();

        int getLastProcessedPosition();

        void recycle();
    }
}
