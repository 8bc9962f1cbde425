/*
 * Builds new page entities by writing an incoming image into a fresh page folder and, for the
 * preview variants, scaling a preview from it. Each builder creates a PageEntity, asks
 * PageStoreStrategy for the page folder and creates it, then writes the image as the ORIGINAL or
 * OPTIMIZED file. The preview variants record the preview size on the entity and put the preview
 * bitmap in the LRU cache, keyed by the path of its future file. They then queue the JPEG write on
 * one background thread that all instances share. The preview file may therefore not exist yet
 * when a Result is returned.
 */
package io.gallero.sdk.persistence;

import android.graphics.Bitmap;
import android.media.ExifInterface;

import io.gallero.sdk.entity.PageEntity;
import io.gallero.sdk.entity.RotationType;
import io.gallero.sdk.util.bitmap.BitmapLruCache;
import io.gallero.sdk.util.bitmap.BitmapUtils;
import io.gallero.sdk.util.log.Logger;
import io.gallero.sdk.util.log.LoggerProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class PageFactory {

    /**
     * Pairs the new page with its in-memory preview bitmap, the same object that is put in the
     * cache and written to disk in the background.
     */
    public static class Result {
        public final PageEntity page;
        public final Bitmap preview;

        public Result(final PageEntity page, final Bitmap preview) {
            this.page = page;
            this.preview = preview;
        }
    }

    private final Logger logger = LoggerProvider.getLogger();
    /**
     * Static and single-threaded, so preview writes from every PageFactory instance run one at a
     * time, in the order they were queued.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Gets each preview under the absolute path of its preview file, so lookups must use the path
     * from PageStoreStrategy.getImageFile for the same page and image type.
     */
    private final BitmapLruCache bitmapLruCache;
    private final PageStoreStrategy pageStoreStrategy;

    public PageFactory(BitmapLruCache bitmapLruCache, PageStoreStrategy pageStoreStrategy) {
        this.bitmapLruCache = bitmapLruCache;
        this.pageStoreStrategy = pageStoreStrategy;
    }

    /**
     * This is a heavy operation as it will save the original document image on disk
     * and write its preview in the background.
     */
    @Deprecated
    public final Result buildPage(final Bitmap image, final int screenWidth, final int screenHeight) throws IOException {
        final PageEntity page = new PageEntity();
        final File pageDir = pageStoreStrategy.getPageDir(page.id);
        // forceMkdir also creates missing parent folders, so the pages root need not exist yet; it
        // throws IOException if a folder can't be made.
        FileUtils.forceMkdir(pageDir);

        // filtered folder for filtered previews
        FileUtils.forceMkdir(FileUtils.getFile(pageDir, PageStoreStrategy.FILTERED_FOLDER));

        // save original bitmap file in JPEG format with maximum quality:
        FileOutputStream out = null;
        // A failure to open the file is only logged; the method still builds the preview and
        // returns a page whose original file may be missing.
        try {
            out = new FileOutputStream(new File(pageDir, PageEntity.ImageType.ORIGINAL.getFileName()));
            image.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            logger.logException(e);
        } finally {
            IOUtils.closeQuietly(out);
        }

        // The preview is scaled from the in-memory bitmap, not read back from the file just
        // written, so it does not depend on that write succeeding.
        final Bitmap preview = BitmapUtils.createPreview(image, screenWidth, screenHeight);

        page.setImageSize(PageEntity.ImageType.PREVIEW, preview.getWidth(), preview.getHeight());
        final String previewPath = pageStoreStrategy.getImageFile(page.id, PageEntity.ImageType.PREVIEW).getPath();
        // The cache is filled before the background write is queued, so it holds the preview while
        // the file may still be missing.
        bitmapLruCache.put(previewPath, preview);

        // The task captures previewPath and preview; a failed write is logged on the executor
        // thread and is never reported to the caller.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(previewPath);
                    preview.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (IOException e) {
                    logger.logException(e);
                } finally {
                    IOUtils.closeQuietly(out);
                }
            }
        });

        return new Result(page, preview);
    }

    @Deprecated
    public Result buildPage(final byte[] image, final int screenWidth, final int screenHeight) throws IOException {
        // A random UUID string becomes the page id, which is also the name of the page folder.
        return buildPage(UUID.randomUUID().toString(), image, screenWidth, screenHeight);
    }

    @Deprecated
    public Result buildPage(final String pageId, final byte[] image, final int screenWidth, final int screenHeight) throws IOException {
        // Unlike the bitmap variant, the page id comes from the caller, and an IOException from
        // writing the bytes propagates instead of being logged.
        final PageEntity page = new PageEntity(pageId);
        final File pageDir = pageStoreStrategy.getPageDir(page.id);
        FileUtils.forceMkdir(pageDir);

        // filtered folder for filtered previews
        FileUtils.forceMkdir(FileUtils.getFile(pageDir, PageStoreStrategy.FILTERED_FOLDER));

        // save the original image on disk
        FileUtils.writeByteArrayToFile(new File(pageDir, PageEntity.ImageType.ORIGINAL.getFileName()), image);

        // Here the preview is decoded from the raw bytes rather than from a Bitmap.
        final Bitmap preview = BitmapUtils.createPreview(image, screenWidth, screenHeight);

        page.setImageSize(PageEntity.ImageType.PREVIEW, preview.getWidth(), preview.getHeight());
        final String previewPath = pageStoreStrategy.getImageFile(page.id, PageEntity.ImageType.PREVIEW).getPath();
        bitmapLruCache.put(previewPath, preview);

        executor.execute(new Runnable() {
            @Override
            public void run() {
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(previewPath);
                    preview.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (IOException e) {
                    logger.logException(e);
                } finally {
                    IOUtils.closeQuietly(out);
                }
            }
        });

        return new Result(page, preview);
    }

    /**
     * This is a heavy operation as it will save the document image on disk as the optimized image
     * and write its preview in the background.
     */
    public final Result buildPageWithPreview(final Bitmap image, final int screenWidth, final int screenHeight) throws IOException {
        // Same flow as the deprecated bitmap builder, but the full image goes to the OPTIMIZED
        // file, and the recorded size and cache key use OPTIMIZED_PREVIEW.
        final PageEntity page = new PageEntity();
        final File pageDir = pageStoreStrategy.getPageDir(page.id);
        FileUtils.forceMkdir(pageDir);

        // filtered folder for filtered previews
        FileUtils.forceMkdir(FileUtils.getFile(pageDir, PageStoreStrategy.FILTERED_FOLDER));

        // save bitmap as optimized image file in JPEG format with maximum quality:
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(pageDir, PageEntity.ImageType.OPTIMIZED.getFileName()));
            image.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            logger.logException(e);
        } finally {
            IOUtils.closeQuietly(out);
        }

        final Bitmap preview = BitmapUtils.createPreview(image, screenWidth, screenHeight);

        // This size is recorded under OPTIMIZED_PREVIEW, not PREVIEW, so readers of this page must
        // ask for that image type.
        page.setImageSize(PageEntity.ImageType.OPTIMIZED_PREVIEW, preview.getWidth(), preview.getHeight());
        final String previewPath = pageStoreStrategy.getImageFile(page.id, PageEntity.ImageType.OPTIMIZED_PREVIEW).getPath();
        bitmapLruCache.put(previewPath, preview);

        executor.execute(new Runnable() {
            @Override
            public void run() {
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(previewPath);
                    preview.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (IOException e) {
                    logger.logException(e);
                } finally {
                    IOUtils.closeQuietly(out);
                }
            }
        });

        return new Result(page, preview);
    }

    /**
     * Delegates with a random UUID string as the page id.
     */
    public Result buildPageWithPreview(final byte[] image, final int screenWidth, final int screenHeight) throws IOException {
        return buildPageWithPreview(UUID.randomUUID().toString(), image, screenWidth, screenHeight);
    }

    public Result buildPageWithPreview(final String pageId, final byte[] image, final int screenWidth, final int screenHeight) throws IOException {
        // Byte-array counterpart of the bitmap method above; the bytes are written unchanged, and
        // a write failure throws rather than being logged.
        final PageEntity page = new PageEntity(pageId);
        final File pageDir = pageStoreStrategy.getPageDir(page.id);
        FileUtils.forceMkdir(pageDir);

        // filtered folder for filtered previews
        FileUtils.forceMkdir(FileUtils.getFile(pageDir, PageStoreStrategy.FILTERED_FOLDER));

        // save the image on disk as the optimized image
        FileUtils.writeByteArrayToFile(new File(pageDir, PageEntity.ImageType.OPTIMIZED.getFileName()), image);

        final Bitmap preview = BitmapUtils.createPreview(image, screenWidth, screenHeight);

        page.setImageSize(PageEntity.ImageType.OPTIMIZED_PREVIEW, preview.getWidth(), preview.getHeight());
        final String previewPath = pageStoreStrategy.getImageFile(page.id, PageEntity.ImageType.OPTIMIZED_PREVIEW).getPath();
        bitmapLruCache.put(previewPath, preview);

        executor.execute(new Runnable() {
            @Override
            public void run() {
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(previewPath);
                    preview.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (IOException e) {
                    logger.logException(e);
                } finally {
                    IOUtils.closeQuietly(out);
                }
            }
        });

        return new Result(page, preview);
    }

    /**
     * This is a heavy operation as it will save the document image on disk as the optimized image.
     */
    public final PageEntity buildPage(final Bitmap image) throws IOException {
        // Stores only the optimized image: no filtered folder, no preview, no cache entry and no
        // background task.
        final PageEntity page = new PageEntity();
        final File pageDir = pageStoreStrategy.getPageDir(page.id);
        FileUtils.forceMkdir(pageDir);

        // save bitmap as optimized image file in JPEG format with maximum quality:
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(pageDir, PageEntity.ImageType.OPTIMIZED.getFileName()));
            image.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            logger.logException(e);
        } finally {
            IOUtils.closeQuietly(out);
        }
        return page;
    }

    /**
     * Here the page id comes from the no-argument PageEntity constructor rather than from a UUID
     * made in this class.
     */
    public PageEntity buildPage(final byte[] image) throws IOException {
        final PageEntity page = new PageEntity();
        final File pageDir = pageStoreStrategy.getPageDir(page.id);
        FileUtils.forceMkdir(pageDir);

        // save the image on disk as the optimized image
        FileUtils.writeByteArrayToFile(new File(pageDir, PageEntity.ImageType.OPTIMIZED.getFileName()), image);
        return page;
    }

    public final PageEntity buildPage(File image) throws IOException {
        return buildPage(UUID.randomUUID().toString(), image);
    }

    public final PageEntity buildPage(String pageId, File image) throws IOException {
        final PageEntity page = new PageEntity(pageId);
        final File pageDir = pageStoreStrategy.getPageDir(page.id);
        FileUtils.forceMkdir(pageDir);
        // The source file is copied, not moved, so it stays where the caller put it.
        FileUtils.copyFile(image, new File(pageDir, PageEntity.ImageType.OPTIMIZED.getFileName()));
        // EXIF is read from the source file rather than from the copy; both hold the same bytes
        // once copyFile returns.
        ExifInterface exif = new ExifInterface(image.getPath());
        // A missing orientation tag yields the default 0, which maps to ROTATION_0.
        RotationType rotationType = exifToOrientation(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
        page.rotationType = rotationType;
        return page;
    }

    /**
     * Maps only the three plain rotation values. For example, ORIENTATION_ROTATE_180 gives
     * ROTATION_180, while ORIENTATION_NORMAL, the flip and transpose values, and 0 all give
     * ROTATION_0.
     */
    private static RotationType exifToOrientation(final int exifOrientation) {
        RotationType rt = RotationType.ROTATION_0;
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            rt = RotationType.ROTATION_90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            rt = RotationType.ROTATION_180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            rt = RotationType.ROTATION_270;
        }
        return rt;
    }
}
