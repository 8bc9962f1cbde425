/*
 * Resolves where downloaded assets such as CSV data, cascade XMLs, TFLite models, OCR trained data
 * and generic blobs live on disk, all under one binaries directory. Each file getter calls
 * getBinariesDirectory afresh, and that reads the preferences on every call, so a changed custom
 * path applies from the next call on. The directory is either under a custom path from the
 * preferences or under a "gallero-sdk" folder in the app's files directory. Any IOException from
 * the FileUtils helpers passes straight out of every getter.
 */
package net.syvodor.snap.persistence;

import android.app.Application;
import android.content.SharedPreferences;

import java.io.File;
import java.io.IOException;

import net.syvodor.snap.entity.Blob;
import net.syvodor.snap.util.FileUtils;

import org.jetbrains.annotations.NotNull;

/**
 * Strategy that defines the location where the Blobs are stored and how these locations are resolved.
 */
@SuppressWarnings("WeakerAccess")
public class BlobStoreStrategy {

    public final static String BINARIES_DIR_NAME = "binaries";
    public final static String BIN_EXTENSION = ".bin";
    /**
     * Appended to "ocrb" to name the trained data file in the OCR data directory.
     */
    public final static String TRAINEDDATA_EXTENSION = ".traineddata";

    private final Application application;
    /**
     * Holds only the optional custom files path; it is read on each resolution and never cached in
     * a field.
     */
    private final SharedPreferences preferences;

    public BlobStoreStrategy(Application application, SharedPreferences preferences) {
        this.application = application;
        this.preferences = preferences;
    }

    /**
     * Returns the <code>binaries</code> directory located in one of the following locations:
     * <ul>
     *      <li>Custom directory stored in the preferences under <code>CUSTOM_SDK_FILES_PATH</code></li>
     *      <li>The app's <code>gallero-sdk</code> files directory</li>
     * </ul>
     */
    @NotNull
    public File getBinariesDirectory() throws IOException {
        // The empty default makes a missing key behave the same as a stored empty value: both fall
        // back to the app files directory.
        String customFilesPath = preferences.getString("CUSTOM_SDK_FILES_PATH", "");

        if (!customFilesPath.isEmpty()) {
            // A custom path is set in the preferences, so the binaries live there:
            return FileUtils.getFilesDirOrShowError(customFilesPath, BINARIES_DIR_NAME);
        }
        // Otherwise the "binaries" dir is placed inside the app's files dir.
        File filesDir = FileUtils.getAppFilesDirOrShowError(application, "gallero-sdk");
        // Only the path string is passed on, so the app-dir branch resolves "binaries" through the
        // same helper as the custom-path branch.
        String filesPath = filesDir.getPath();
        return FileUtils.getFilesDirOrShowError(filesPath, BINARIES_DIR_NAME);
    }

    @NotNull
    public File getBanksDataFile() throws IOException {
        return org.apache.commons.io.FileUtils.getFile(getBinariesDirectory(), "banks.csv");
    }

    @NotNull
    public File getMRZTraindataFile() throws IOException {
        // Resolves in two steps, via getOCRDataDirectory, to binaries/tessdata/ocrb.traineddata.
        return org.apache.commons.io.FileUtils.getFile(getOCRDataDirectory(), "ocrb" + TRAINEDDATA_EXTENSION);
    }

    @NotNull
    public File getMRZCascadeFile() throws IOException {
        return org.apache.commons.io.FileUtils.getFile(getBinariesDirectory(), "mrz.xml");
    }

    @NotNull
    public File getOCRDataDirectory() throws IOException {
        return org.apache.commons.io.FileUtils.getFile(getBinariesDirectory(), "tessdata");
    }

    @NotNull
    public File getBlobFile(Blob blob) throws IOException {
        // The blob's local path is joined under the binaries directory, so a local path of
        // "x/y.bin" maps to binaries/x/y.bin.
        return org.apache.commons.io.FileUtils.getFile(getBinariesDirectory(), blob.getLocalPath());
    }

    @NotNull
    public File getChequeDigitRecognitionModelFile() throws IOException {
        return org.apache.commons.io.FileUtils.getFile(getBinariesDirectory(), "ChequeDigitRecognizerModel.tflite");
    }

    @NotNull
    public File getRoutingNumberCascadeFile() throws IOException {
        return org.apache.commons.io.FileUtils.getFile(getBinariesDirectory(), "routing.xml");
    }

    @NotNull
    public File getAccountNumberCascadeFile() throws IOException {
        return org.apache.commons.io.FileUtils.getFile(getBinariesDirectory(), "account.xml");
    }

    @NotNull
    public File getBarcodeScannerModelFile() throws IOException {
        return org.apache.commons.io.FileUtils.getFile(getBinariesDirectory(), "barcode_detector.tflite");
    }

    @NotNull
    public File getFilterPredictionModelFile() throws IOException {
        return org.apache.commons.io.FileUtils.getFile(getBinariesDirectory(), "FilterPrediction.tflite");
    }
}
