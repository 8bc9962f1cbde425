/*
 * Maps documents to files on disk, giving each document id its own folder under a documents root.
 * That root is either a custom path read from SharedPreferences or a folder under the app files
 * directory. Callers resolve, create, rename and delete document files and thumbnails through it,
 * and derive page image paths from the document file name. getUniqueName checks a candidate
 * against every .jpg and .pdf in all document folders to pick a free "(n)" suffix.
 * migrateDocuments moves each document file into a new directory, renaming it first when the
 * target already has that name.
 */
package io.gallero.sdk.persistence;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import io.gallero.sdk.entity.Document;
import io.gallero.sdk.util.FileUtils;
import io.gallero.sdk.util.log.Logger;
import io.gallero.sdk.util.log.LoggerProvider;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

public class DocumentStoreStrategy {
    public static final String THUMBNAIL_FILE_NAME = "thumbnail";
    public static final String SNAPPING_DOCUMENTS_DIR_NAME = "snapping_documents";
    /**
     * Joins the document path without its extension, the page position and an extension, with no
     * space before the bracket: "/x/scan" and 2 give "/x/scan(2).jpg".
     */
    private static final String IMAGE_FILE_NAME_PATTERN = "%s(%d)%s";
    /**
     * Inserted between a base name and its extension during migration, so "scan" and "pdf" become
     * "scan (1).pdf".
     */
    private static final String DEFAULT_DOC_INDEX_SUFFIX = " (1).";

    private final SharedPreferences preferences;
    private final Context context;

    private final Logger logger = LoggerProvider.getLogger();

    public DocumentStoreStrategy(Context context, SharedPreferences sharedPreferences) {
        this.context = context;
        this.preferences = sharedPreferences;
    }

    /**
     * Returns true only when the folder exists and listFiles returns at least one entry; a null,
     * missing, unlistable or empty folder gives false.
     */
    public boolean ensureDocumentDir(File docDir) {
        if (docDir != null
                && docDir.exists()) {
            File[] files = docDir.listFiles();
            return files != null && files.length >= 1;
        }

        return false;
    }

    public File getDocumentsDir() throws IOException {
        // A non-empty custom path from preferences replaces the default location under the app
        // files dir "gallero-sdk".
        String dirPath = preferences.getString("CUSTOM_SDK_FILES_PATH", "");
        if (!dirPath.isEmpty()) {
            return FileUtils.getFilesDirOrShowError(dirPath, SNAPPING_DOCUMENTS_DIR_NAME);
        }
        return FileUtils.getFilesDirOrShowError(FileUtils.getAppFilesDirOrShowError(context, "gallero-sdk").getPath(), SNAPPING_DOCUMENTS_DIR_NAME);
    }

    /**
     * Resolves the docId folder inside the documents root; ensureDocumentDirectory additionally
     * creates it with forceMkdir.
     */
    public File getDocumentDir(String docId) throws IOException {
        File documentsDir = getDocumentsDir();
        return FileUtils.getFilesDirOrShowError(documentsDir.getPath(), docId);
    }

    public void ensureDocumentDirectory(String docId) throws IOException {
        File documentDir = getDocumentDir(docId);
        org.apache.commons.io.FileUtils.forceMkdir(documentDir);
    }

    /**
     * Only builds the path folder/name; the file need not exist.
     */
    public File getDocumentFile(String docId, String name) throws IOException {
        return org.apache.commons.io.FileUtils.getFile(getDocumentDir(docId), name);
    }

    public List<File> getDocumentsFiles() throws IOException {
        List<File> files = new ArrayList<>();
        File baseDocsDir = getDocumentsDir();
        // Collects .jpg and .pdf files exactly one level below the root, inside each document
        // folder; files directly in the root or nested deeper are not included.
        for (File docDir : baseDocsDir.listFiles()) {
            File[] documentFiles = docDir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    return filename.endsWith(".jpg") ||
                            filename.endsWith(".pdf");
                }
            });
            files.addAll(Arrays.asList(documentFiles));
        }
        return files;
    }

    public File getThumbnailFile(String docId) throws IOException {
        File documentsDir = getDocumentsDir();
        // Builds root/docId/thumbnail from the documents root.
        return org.apache.commons.io.FileUtils.getFile(documentsDir, docId, THUMBNAIL_FILE_NAME);
    }

    /**
     * Deletes the named file, then the docId folder. deleteQuietly also removes a folder together
     * with anything left in it and never throws, so only path-resolution errors reach the logger.
     */
    public void eraseDocument(String docId, String docName) {

        try {
            org.apache.commons.io.FileUtils.deleteQuietly(getDocumentFile(docId, docName));
            org.apache.commons.io.FileUtils.deleteQuietly(getDocumentDir(docId));
        } catch (IOException e) {
            logger.logException(e);
        }

    }

    public void eraseDocumentThumbnail(String docId) {
        try {
            org.apache.commons.io.FileUtils.deleteQuietly(getThumbnailFile(docId));
        } catch (IOException e) {
            logger.logException(e);
        }
    }

    /**
     * The new name first goes through getUniqueName, so the file may end up as "report (2).pdf"
     * rather than the name passed in. The result is that of File.renameTo, which is false when the
     * rename fails.
     */
    public boolean renameDocument(String docId, String oldName, String newName) throws IOException {
        newName = getUniqueName(newName);
        File newDocumentFile = getDocumentFile(docId, newName);

        return getDocumentFile(docId, oldName).renameTo(newDocumentFile);
    }

    /**
     * Loops until no .jpg or .pdf under the documents root has the candidate's base name. Each
     * pass splits the candidate into a base, an optional "(n)" index and an extension; on a clash
     * the next candidate is base + " (n+1)" + extension. Example: with "scan.pdf" and "scan
     * (1).pdf" on disk, "scan.pdf" becomes "scan (1).pdf", then "scan (2).pdf", which is returned.
     */
    public String getUniqueName(String newName) {
        String baseName, extensionSuffix;
        Integer currentIndex;

        while (true) {
            String baseExtension = FilenameUtils.getExtension(newName);
            extensionSuffix = TextUtils.isEmpty(baseExtension) ? "" : "." + baseExtension;

            String baseNameWithIndex = FilenameUtils.getBaseName(newName);
            int startIndexPosition = baseNameWithIndex.lastIndexOf("(");
            int endIndexPosition = baseNameWithIndex.lastIndexOf(")");
            currentIndex = 0;
            baseName = FilenameUtils.getBaseName(newName);

            // A non-numeric bracket such as "a(b)" keeps index 0 and the full base name, so the
            // next candidate is "a(b) (1)"; at most one trailing space is trimmed from the base.
            if (startIndexPosition >= 0 && endIndexPosition >= 0 && endIndexPosition > startIndexPosition) {
                try {
                    currentIndex = Integer.valueOf(baseNameWithIndex.substring(startIndexPosition + 1, endIndexPosition));
                    baseName = baseNameWithIndex.substring(0, startIndexPosition);
                    if (baseName.endsWith(" ")) {
                        baseName = baseName.substring(0, baseName.length() - 1);
                    }
                } catch (NumberFormatException ignored) {
                }
            }

            try {
                boolean tryAgain = false;
                for (File file :
                        getDocumentsFiles()) {
                    // Only base names are compared, so a "scan.jpg" on disk also blocks
                    // "scan.pdf".
                    if (FilenameUtils.getBaseName(file.getName()).equals(baseNameWithIndex)) {
                        newName = baseName + " (" + (currentIndex + 1) + ")" + extensionSuffix;
                        tryAgain = true;
                        break;
                    }
                }
                if (tryAgain) {
                    continue;
                }
            } catch (IOException e) {
                logger.logException(e);
            }

            return newName;
        }
    }

    /**
     * Page images sit beside the document file in its folder: document "scan.pdf" at position 3
     * gives ".../docId/scan(3).jpg".
     */
    public String getPageImagePath(int pagePosition, Document document) throws IOException {
        return String.format(
                IMAGE_FILE_NAME_PATTERN,
                FilenameUtils.removeExtension(getDocumentFile(document.getId(), document.getName()).getPath()),
                pagePosition,
                ".jpg"
        );
    }

    //migration

    public void migrateDocuments(final String newPath, List<Document> documents) {
        // With an empty or null newPath the target is each document's own folder, which the check
        // below always matches, so no document moves.
        boolean saveOnSdCard = !TextUtils.isEmpty(newPath);

        for (Document document : documents) {
            try {
                try {
                    String name = document.getName();
                    String id = document.getId();

                    File newDir;

                    if (saveOnSdCard) {
                        newDir = new File(newPath);
                    } else {
                        newDir = getDocumentDir(id);
                    }

                    // Skips any document whose target is the folder it already lives in.
                    if (newDir.getAbsoluteFile().equals(getDocumentDir(id).getAbsoluteFile())) {
                        continue;
                    }

                    // On a name clash at the target, "scan.pdf" is first renamed to a unique name
                    // such as "scan (1).pdf".
                    if (org.apache.commons.io.FileUtils.getFile(newDir, name).exists()) {
                        String baseExtension = FilenameUtils.getExtension(name);
                        String baseNameWithIndex = FilenameUtils.getBaseName(name);
                        name = getUniqueName(baseNameWithIndex + DEFAULT_DOC_INDEX_SUFFIX + baseExtension);

                        renameDocument(id, document.getName(), name);
                    }

                    // Moves folder/name into newDir and creates newDir if needed; after a clash,
                    // name holds the renamed file name.
                    org.apache.commons.io.FileUtils.moveFileToDirectory(getDocumentFile(id, name), newDir, true);
                } catch (IOException e) {
                    logger.logException(e);
                }
            } catch (Throwable throwable) {
                logger.logException(new Exception(throwable));
            }
        }
    }
}
