/*
 * Resolves local locations of data blobs through a store strategy, checks whether they exist on
 * disk, and copies missing ones from the app's bundled assets. fetch checks availability, creates
 * the parent directory, then copies the asset named by the path part of the blob's remote URI to
 * its local path. Getters for single data files throw IOException when the file is absent, while
 * the OCR directory getter creates the directory instead. Supported OCR languages are found by
 * scanning that directory for files named by ISO code.
 */
package net.syvodor.snap.blob;

import android.content.res.AssetManager;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Set;

import net.syvodor.snap.entity.Blob;
import net.syvodor.snap.entity.Language;
import net.syvodor.snap.persistence.BlobStoreStrategy;
import net.syvodor.snap.util.log.Logger;
import net.syvodor.snap.util.log.LoggerProvider;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.jetbrains.annotations.NotNull;

public class BlobManager {
  private final BlobStoreStrategy blobStoreStrategy;
  private final AssetManager assetManager;
  private final BlobFactory blobFactory;
  private final Logger logger = LoggerProvider.getLogger();

  public BlobManager(
      BlobStoreStrategy blobStoreStrategy,
      AssetManager assetManager,
      BlobFactory blobFactory) {
    this.blobStoreStrategy = blobStoreStrategy;
    this.assetManager = assetManager;
    this.blobFactory = blobFactory;
  }

  /**
   * Stops at the first missing blob; an empty collection yields true.
   */
  public boolean allBlobsAvailable(@NotNull Collection<Blob> blobs) {
    for (Blob blob : blobs) {
      if (!isBlobAvailable(blob)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Only existence of the local path is checked, not its size or content, so a partly written file
   * counts as available.
   */
  public boolean isBlobAvailable(@NotNull Blob blob) {
    var file = new File(blob.getLocalPath());
    return file.exists();
  }

  public @NotNull Set<Language> getAllLanguagesWithAvailableOcrBlobs() throws IOException {
    var languageSet = EnumSet.noneOf(Language.class);
    File ocrDataDirectory = blobStoreStrategy.getOCRDataDirectory();
    File[] files = ocrDataDirectory.listFiles();
    // listFiles returns null when the directory does not exist or cannot be read, which yields an
    // empty set rather than an error.
    if (files == null) {
      return languageSet;
    }
    for (File file : files) {
      if (!file.isDirectory()) {
        String filename = file.getName();
        // Only the last extension is removed, so a file "deu.traineddata" gives the code "deu",
        // while "a.b.c" gives "a.b".
        String isoCode = FilenameUtils.removeExtension(filename);
        var language = Language.languageByIso(isoCode);
        // A language counts only when its code maps to a known Language and every blob from
        // ocrLanguageBlobs exists locally.
        if (language != null && allBlobsAvailable(blobFactory.ocrLanguageBlobs())) {
          languageSet.add(language);
        }
      }
    }
    return languageSet;
  }

  public @NotNull File getOCRBlobsDirectory() throws IOException {
    File ocrDataDirectory = blobStoreStrategy.getOCRDataDirectory();
    // Short-circuits, so mkdirs runs only when the directory is missing; a false result from it
    // means creation failed.
    if (ocrDataDirectory.exists() || ocrDataDirectory.mkdirs()) {
      return ocrDataDirectory;
    }

    throw new IOException("Can't get OCR blobs directory");
  }

  public @NotNull File getBanksDataFile() throws IOException {
    File banksDataFile = blobStoreStrategy.getBanksDataFile();

    if (banksDataFile.exists()) {
      return banksDataFile;
    }

    throw new IOException("Can't get banks data file");
  }

  public @NotNull File getBarcodeScannerModelFile() throws IOException {
    File barcodeScannerModelFile = blobStoreStrategy.getBarcodeScannerModelFile();

    if (barcodeScannerModelFile.exists()) {
      return barcodeScannerModelFile;
    }

    throw new IOException("Can't get Barcode scanner model file");
  }

  public @NotNull File getMRZTraineddataFile() throws IOException {
    File mrzRecognizerTraindataFile = blobStoreStrategy.getMRZTraindataFile();

    if (mrzRecognizerTraindataFile.exists()) {
      return mrzRecognizerTraindataFile;
    }

    throw new IOException("Can't get MRZ traineddata file");
  }

  public @NotNull File getMRZCascadeFile() throws IOException {
    File mrzCascadeFile = blobStoreStrategy.getMRZCascadeFile();

    if (mrzCascadeFile.exists()) {
      return mrzCascadeFile;
    }

    throw new IOException("Can't get MRZ cascade file");
  }

  public @NotNull File getFilterPredictionModelFile() throws IOException {
    File filterPredictionModelFile = blobStoreStrategy.getFilterPredictionModelFile();

    if (filterPredictionModelFile.exists()) {
      return filterPredictionModelFile;
    }

    throw new IOException("Can't get Filter prediction TensorFlow model file");
  }

  public @NotNull File getChequeDigitPredictionModelFile() throws IOException {
    File chequePredictionModelFile = blobStoreStrategy.getChequeDigitRecognitionModelFile();

    if (chequePredictionModelFile.exists()) {
      return chequePredictionModelFile;
    }

    throw new IOException("Can't get Cheque digit prediction TensorFlow model file");
  }

  /**
   * Returns -1 both when the blob already exists and after a copy, so the result does not show
   * which happened.
   */
  public long fetch(@NotNull Blob blob) throws IOException {
    if (isBlobAvailable(blob)) {
      return -1L;
    }

    ensureDirectoryCreated(blob);
    Uri blobUri = Uri.parse(blob.getRemotePath());

    return copyFromAssets(blob, blobUri);
  }

  private long copyFromAssets(Blob blob, Uri blobUri) throws IOException {
    String blobPath = blobUri.getPath();
    FileUtils.copyInputStreamToFile(assetManager.open(blobPath), new File(blob.getLocalPath()));

    return -1L;
  }

  private void ensureDirectoryCreated(Blob blob) throws IOException {
    var dir = new File(blob.getLocalPath()).getParentFile();

    // Runs at most once: it either breaks because the directory exists or was created, or throws.
    for (;;) {
      if (dir.exists() || dir.mkdirs()) {
        break;
      }

      throw new IOException("Can't create destination directory");
    }
  }
}
