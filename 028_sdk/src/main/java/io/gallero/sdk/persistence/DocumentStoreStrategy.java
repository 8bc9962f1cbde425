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

/**
 * Resolves where document files live: a "snapping_documents" folder under either the custom path
 * from preferences or the app's "gallero-sdk" files folder.
 */
public class DocumentStoreStrategy {

    private static final String THUMBNAIL_FILE_NAME = "thumbnail";
    private static final String SNAPPING_DOCUMENTS_DIR_NAME = "snapping_documents";
    private static final String IMAGE_FILE_NAME_PATTERN = "%s(%d)%s";
    private static final String DEFAULT_DOC_INDEX_SUFFIX = " (1).";

    private final Context context;
    private final SharedPreferences preferences;
    private final Logger logger = LoggerProvider.getLogger();


    public DocumentStoreStrategy(Context context, SharedPreferences preferences) {
        this.context = context;
        this.preferences = preferences;
    }

    /**
     * Creates nothing. Returns true only when the folder exists and lists at least one entry. A
     * null, missing, empty or unlistable folder gives false.
     */
    public boolean ensureDocumentDir(File docDir) {
        if (docDir != null && docDir.exists()) {
            File[] files = docDir.listFiles();
            if (files != null && files.length >= 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Get directory where document files are located.
     */
    public File getDocumentsDir() throws IOException {
        // An empty value, which is also the default, means no custom path is set, so the app files
        // folder is used.
        String dirPath = preferences.getString("CUSTOM_SDK_FILES_PATH", "");
        if (!dirPath.isEmpty()) {
            return FileUtils.getFilesDirOrShowError(dirPath, SNAPPING_DOCUMENTS_DIR_NAME);
        }
        return FileUtils.getFilesDirOrShowError(
                FileUtils.getAppFilesDirOrShowError(context, "gallero-sdk").getPath(),
                SNAPPING_DOCUMENTS_DIR_NAME);
    }

    /**
     * Get directory where the files of a single document are located.
     */
    public File getDocumentDir(String docId) throws IOException {
        File documentsDir = getDocumentsDir();
        return FileUtils.getFilesDirOrShowError(documentsDir.getPath(), docId);
    }

    /**
     * Create directory that is used to store files for a document.
     */
    public void ensureDocumentDirectory(String docId) throws IOException {
        File documentDir = getDocumentDir(docId);
        // Creates any missing parent folders and throws IOException if the path exists as a plain
        // file.
        org.apache.commons.io.FileUtils.forceMkdir(documentDir);
    }

    /**
     * Get document file.
     * This file may not exist.
     */
    public File getDocumentFile(String docId, String name) throws IOException {
        return org.apache.commons.io.FileUtils.getFile(getDocumentDir(docId), name);
    }

    /**
     * Get all .jpg and .pdf document files from all document id folders
     */
    public List<File> getDocumentsFiles() throws IOException {
        List<File> files = new ArrayList<>();
        File baseDocsDir = getDocumentsDir();
        // Searches only one level deep: each document folder's direct children.
        for (File docDir : baseDocsDir.listFiles()) {
            File[] documentFiles = docDir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    // The suffix match is case-sensitive, so "scan.JPG" is not collected.
                    return filename.endsWith(".jpg") || filename.endsWith(".pdf");
                }
            });
            files.addAll(Arrays.asList(documentFiles));
        }
        return files;
    }

    /**
     * Get document thumbnail.
     * This file may not exist.
     */
    public File getThumbnailFile(String docId) throws IOException {
        File documentsDir = getDocumentsDir();
        // Resolves to documentsDir/docId/thumbnail, a name with no extension.
        return org.apache.commons.io.FileUtils.getFile(documentsDir, docId, THUMBNAIL_FILE_NAME);
    }

    /**
     * Delete document files.
     */
    public void eraseDocument(String docId, String docName) {
        // A failure to resolve the path is logged. Failures while deleting are swallowed by
        // deleteQuietly.
        try {
            // If document does not exist returns <code>false</code>.
            org.apache.commons.io.FileUtils.deleteQuietly(getDocumentFile(docId, docName));
            // If document does not exist returns <code>false</code>.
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
     * Rename document file to newName, made unique with an index suffix like " (1)"
     *
     * @return if success renaming
     */
    public boolean renameDocument(String docId, String oldName, String newName) throws IOException {
        // Uniqueness is checked against the files of every document, not just this one. renameTo
        // reports failure by returning false rather than throwing.
        newName = getUniqueName(newName);

        File newDocumentFile = getDocumentFile(docId, newName);
        return getDocumentFile(docId, oldName).renameTo(newDocumentFile);
    }

    /**
     * Generate unique file name with an index suffix like " (1)"
     */
    public String getUniqueName(String newName) {
        // Repeats until no document file shares the candidate's base name. For example, "scan.pdf"
        // becomes "scan (1).pdf" and then "scan (2).pdf" while each is taken. Text in parentheses
        // that is not a number leaves the index at 0, so "a (x).pdf" becomes "a (x) (1).pdf".
        while (true) {
            final String baseExtension = FilenameUtils.getExtension(newName);
            final String extensionSuffix = TextUtils.isEmpty(baseExtension) ? "" : "." + baseExtension;
            final String baseNameWithIndex = FilenameUtils.getBaseName(newName);
            final int startIndexPosition = baseNameWithIndex.lastIndexOf("(");
            final int endIndexPosition = baseNameWithIndex.lastIndexOf(")");

            Integer currentIndex = 0;
            String baseName = FilenameUtils.getBaseName(newName);
            if (startIndexPosition >= 0 && endIndexPosition >= 0 && endIndexPosition > startIndexPosition) {
                try {
                    currentIndex = Integer.valueOf(baseNameWithIndex.substring(startIndexPosition + 1, endIndexPosition));
                    // Cuts the text from "(" on, and the space that the " (n)" form puts before it
                    // if there is one. "scan (1)" gives "scan".
                    baseName = baseNameWithIndex.substring(0, startIndexPosition > 0
                            && baseNameWithIndex.charAt(startIndexPosition - 1) == ' '
                            ? startIndexPosition - 1 : startIndexPosition);
                } catch (NumberFormatException ignore) {

                }
            }
            try {
                boolean tryAgain = false;
                for (File file : getDocumentsFiles()) {
                    // The match ignores extensions, so an existing "scan.jpg" also blocks
                    // "scan.pdf".
                    if (FilenameUtils.getBaseName(file.getName()).equals(baseNameWithIndex)) {
                        newName = baseName + " (" + (currentIndex + 1) + ")" + extensionSuffix;
                        tryAgain = true;
                        break;
                    }
                }
                if (tryAgain) continue;
            } catch (IOException e) {
                // If listing fails, the current candidate is returned unchecked.
                logger.logException(e);
            }
            return newName;
        }
    }


    /**
     * Example: document file ".../id/report.pdf" at position 2 gives ".../id/report(2).jpg". There
     * is no space before the index.
     */
    public String getPageImagePath(int pagePosition, Document document) throws IOException {
        return String.format(IMAGE_FILE_NAME_PATTERN,
                FilenameUtils.removeExtension(getDocumentFile(document.id, document.name).getPath()),
                pagePosition,
                ".jpg");
    }


    /**
     * With a null or empty newPath, each document moves into its own document folder. Otherwise
     * all documents go flat into newPath. An error on one document is logged and the loop goes on.
     */
    public void migrateDocuments(String newPath, List<Document> documents) {
        boolean saveOnSdCard = !TextUtils.isEmpty(newPath);
        for (Document document : documents) {
            try {
                String name = document.name;
                String id = document.id;
                File newDir;

                if (saveOnSdCard) {
                    newDir = new File(newPath); //in root on sd card
                } else {
                    newDir = getDocumentDir(id); //in our storage
                }

                if (saveOnSdCard && org.apache.commons.io.FileUtils.getFile(newDir, name).exists()) { //check if file in new dir with the same name already exist
                    String extension = FilenameUtils.getExtension(name);
                    String baseNameWithIndex = FilenameUtils.getBaseName(name);
                    // Example: "scan.pdf" becomes "scan (1).pdf", or a higher index if that one is
                    // taken.
                    name = getUniqueName(baseNameWithIndex + DEFAULT_DOC_INDEX_SUFFIX + extension); //new unique name
                    renameDocument(id, document.name, name);
                }
                // Creates newDir if needed. If a file with the same name is already in newDir, the
                // move throws, and the error is logged.
                org.apache.commons.io.FileUtils.moveFileToDirectory(
                        getDocumentFile(id, name), newDir, true
                );
            } catch (Exception e) {
                logger.logException(e);
            } finally {
                // A continue in finally discards any exception still propagating, unchecked ones
                // included.
                continue;
            }
        }
    }

}
