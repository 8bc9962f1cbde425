/*
 * Resolves where page image files live, and deletes them. Every path is rebuilt from preferences
 * on each call: a "sdk_snapping_pages" folder goes under the custom path when one is set, and
 * otherwise under the app's "gallero-sdk" files folder. That folder holds one subfolder per page
 * id for its image files, each with a "filtered" subfolder for filtered previews. The erase
 * methods move the deletion off the main thread when they are called from it.
 */
package io.gallero.sdk.persistence;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;

import io.gallero.sdk.entity.PageEntity;
import io.gallero.sdk.process.ImageFilterType;
import io.gallero.sdk.util.FileUtils;
import io.gallero.sdk.util.log.Logger;
import io.gallero.sdk.util.log.LoggerProvider;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public class PageStoreStrategy {

    public final static String SDK_SNAPPING_PAGES_DIR_NAME = "sdk_snapping_pages";
    public final static String FILTERED_FOLDER = "filtered";

    private final Application context;
    private final SharedPreferences preferences;
    private final Logger logger = LoggerProvider.getLogger();

    public PageStoreStrategy(Application application, SharedPreferences preferences) {
        this.context = application;
        this.preferences = preferences;
    }

    /**
     * Get directory where page files are located.
     */
    @NotNull
    public File getPagesDir() throws IOException {
        // An empty string, the default, means no custom path is set; because this is read on every
        // call, changing the preference moves every page path.
        String dirPath = preferences.getString("CUSTOM_SDK_FILES_PATH", "");
        if (!dirPath.isEmpty()) {
            return FileUtils.getFilesDirOrShowError(dirPath, SDK_SNAPPING_PAGES_DIR_NAME);
        }
        return FileUtils.getFilesDirOrShowError(
                FileUtils.getAppFilesDirOrShowError(context, "gallero-sdk").getPath(),
                SDK_SNAPPING_PAGES_DIR_NAME);
    }

    /**
     * Get page directory.
     * This file may not exist.
     */
    @NotNull
    public File getPageDir(String pageId) throws IOException {
        // Only builds the path; nothing is created here, so callers such as PageFactory must
        // create the folder themselves.
        return org.apache.commons.io.FileUtils.getFile(getPagesDir(), pageId);
    }

    /**
     * Files might not exist.
     */
    @NotNull
    public File getImageFile(@NotNull String pageId, @NotNull PageEntity.ImageType imageType) throws IOException {
        // Gives the same folder as getPageDir plus the image type's file name, so it matches the
        // files PageFactory writes.
        return org.apache.commons.io.FileUtils.getFile(getPagesDir(), pageId, imageType.getFileName());
    }

    /**
     * Files might not exist.
     */
    public File getFilteredPreviewFile(@NotNull String pageId, @NotNull ImageFilterType imageFilterType) throws IOException {
        // Resolves to pageDir/filtered/<filter name>, inside the folder PageFactory creates for
        // filtered previews.
        return org.apache.commons.io.FileUtils.getFile(getPageDir(pageId), FILTERED_FOLDER, imageFilterType.getFilterName());
    }

    /**
     * Delete page files.
     */
    public void erasePage(final String pageId) {
        // On the main thread the delete runs in an AsyncTask, so this returns before the files are
        // gone; on any other thread it finishes before returning.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new AsyncTask<String, Void, Void>() {
                @Override
                protected Void doInBackground(String... params) {
                    final String pageId = params[0];
                    erasePageSync(pageId);
                    return null;
                }
            }.execute(pageId);
        } else {
            erasePageSync(pageId);
        }
    }


    public void eraseTempPageData(final String pageId) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new AsyncTask<String, Void, Void>() {
                @Override
                protected Void doInBackground(String... params) {
                    final String pageId = params[0];
                    eraseTempPageDataSync(pageId);
                    return null;
                }
            }.execute(pageId);
        } else {
            eraseTempPageDataSync(pageId);
        }
    }

    private void eraseTempPageDataSync(String pageId) {
        try {
            // Only the ORIGINAL image is removed; the optimized image, the previews and the page
            // folder stay.
            File original = getImageFile(pageId, PageEntity.ImageType.ORIGINAL);
            if (original.exists()) {
                org.apache.commons.io.FileUtils.deleteQuietly(original);
            }
        } catch (IOException e) {
            logger.logException(e);
        }
    }

    private void erasePageSync(String pageId) {
        try {
            File pageDir = getPageDir(pageId);
            if (pageDir.exists() && pageDir.isDirectory()) {
                // deleteDirectory removes the folder with all of its contents, including the
                // filtered previews.
                org.apache.commons.io.FileUtils.deleteDirectory(pageDir);
            }
        } catch (IOException e) {
            // Failures are only logged, so callers can't tell whether the page was removed.
            logger.logException(e);
        }
    }
}
