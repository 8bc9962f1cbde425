/*
 * Turns each workflow step into a WorkflowScanner that reads either live camera frames or a
 * captured encoded image, and wraps what it finds in a step result. Built-in step types are
 * matched in scannerForStep. Any other step type is looked up in a registry filled by addScanners
 * and built by reflection. All built-in scanners share lazily created detectors, above all one
 * contour detector whose aspect ratios and rect of interest are overwritten before each detection
 * and whose polygon is read back right after it, so that set, detect and read sequence relies on
 * no other call on the detector running in between. The helper functions convert the finder and
 * visible rects between the upright view and the stored orientation of frames and images, and
 * detectOffCenter checks the detected page against the finder.
 */
package io.gallero.sdk.ui.entity.workflow

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import io.gallero.mrzscanner.model.MRZRecognitionResult
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.barcode.BarcodeFormatCommonConfiguration
import io.gallero.sdk.barcode.BarcodeScannerConfiguration
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.documentscanner.DocumentDetectionStatus as DetectionResult
import io.gallero.sdk.core.contourdetector.PageAspectRatio
import io.gallero.sdk.core.payformscanner.model.PayFormRecognitionResult
import io.gallero.sdk.exceptions.rtuui.workflow.WorkflowsConfigurationException
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.imageprocessing.GalleroSdkImageProcessor
import io.gallero.sdk.medicalcertificate.MedicalCertificateScanningParameters
import io.gallero.sdk.medicalcertificate.MedicalCertificateScanningResult as MedicalCertificateRecognizerResult
import io.gallero.sdk.ui.view.mrz.toMRZRecognitionResult
import io.gallero.sdk.ui.camera.util.CameraImageUtils
import io.gallero.sdk.util.PolygonHelper

/**
 * Builds the WorkflowScanner for each workflow step.
 * All scanners share one lazily created GalleroSDK instance and its detectors and recognizers.
 */
class WorkflowScannersFactory(
        private val context: Context,
        private val acceptedAngleScore: Double?,
        private val acceptedSizeScore: Double?
) {
    /**
     * Built on first access by any of the lazy members below, so constructing the factory does no
     * SDK work by itself.
     */
    private val galleroSDK by lazy {
        GalleroSDK(context)
    }

    /**
     * Shared by every built-in scanner that tracks a page contour. The constructor's score
     * thresholds are applied once, here, and a null threshold leaves the detector's own setting.
     * Because of getOrThrow, a failure to create the document scanner surfaces as an exception at
     * first use, not when the factory is built.
     */
    internal val contourDetector by lazy {
        WorkflowContourDetector(galleroSDK.createDocumentScanner().getOrThrow()).apply {
            acceptedSizeScore?.let {
                this.setAcceptedSizeScore(it)
            }
            acceptedAngleScore?.let {
                this.setAcceptedAngleScore(it)
            }
        }
    }

    /**
     * Created on the first MRZ recognition; like the other creators using getOrThrow, it throws at
     * that first access if creation fails.
     */
    internal val mrzRecognizer by lazy {
        galleroSDK.createMrzScanner().getOrThrow()
    }

    /**
     * Starts with a default configuration; every barcode scan replaces its format list with the
     * step's accepted code types before running.
     */
    internal val barcodeDetector by lazy {
        galleroSDK.createBarcodeScanner(BarcodeScannerConfiguration()).getOrThrow()
    }

    /**
     * Run with default parameters on camera frames and with document cropping turned off on
     * captured images, which are cut to a polygon beforehand.
     */
    private val medicalCertificateRecognizer by lazy {
        galleroSDK.createMedicalCertificateScanner().getOrThrow()
    }

    /**
     * Cuts captured images to a polygon before medical certificate recognition.
     */
    private val imageProcessor by lazy {
        GalleroSdkImageProcessor.create()
    }

    /**
     * Unlike the other creators, the returned object is used directly, without getOrThrow.
     */
    private val payFormScanner by lazy {
        galleroSDK.createPayFormScanner()
    }

    /**
     * Maps a custom step class to the scanner class to build for it. Lookup uses the exact runtime
     * class of a step, so a subclass of a registered step class finds no entry.
     */
    private val scannersMap = hashMapOf<Class<out WorkflowStep>, Class<out WorkflowScanner>>()

    /**
     * Built-in step types are tested first, in the listed order, and `is` also matches their
     * subclasses, so a registry entry for any such class is never reached. Each call builds a new
     * scanner object; only the detectors behind it are shared between scanners.
     */
    fun scannerForStep(step: WorkflowStep): WorkflowScanner {
        return when (step) {
            is ScanDocumentPageWorkflowStep -> buildDocumentScanner(step)
            is ScanMachineReadableZoneWorkflowStep -> buildMRZScanner(step)
            is ScanBarCodeWorkflowStep -> buildBarcodeScanner(step)
            is ScanDisabilityCertificateWorkflowStep -> buildMcScanner(step)
            is ScanPayFormWorkflowStep -> buildPayFormScanner(step)
            else -> {
                // The registered class needs a public constructor taking (Context, WorkflowStep);
                // getConstructor throws when there is none, and any exception from newInstance
                // propagates to the caller.
                val scanner = scannersMap[step.javaClass]?.getConstructor(
                    Context::class.java, WorkflowStep::class.java
                )?.newInstance(context, step)
                // Reached when no scanner class is registered for this step's exact class.
                scanner ?: throw WorkflowsConfigurationException("WorkflowScanner is not specified for WorkflowStep.")
            }
        }
    }

    /**
     * Entries are merged into the registry, and a step class already present is replaced by the
     * new mapping. Registrations affect only later calls to scannerForStep, not scanners already
     * built.
     */
    fun addScanners(customScanners: HashMap<Class<out WorkflowStep>, Class<out WorkflowScanner>>) {
        scannersMap.putAll(customScanners)
    }

    /**
     * Camera frames go through contour detection only; a captured image yields a result that holds
     * just the step.
     */
    private fun buildDocumentScanner(step: ScanDocumentPageWorkflowStep): WorkflowScanner {
        return object : WorkflowScanner(context, step) {
            override fun scanOnCameraFrame(previewFrame: FrameHandler.Frame): WorkflowStepResult {
                // The detector is updated only when there is something to set; when the step has
                // no aspect ratios, or the frame no visible rect, the detector keeps whatever an
                // earlier call left on it.
                fixRequiredAspectRatios(previewFrame.frameOrientation, step.requiredAspectRatios)?.let {
                    contourDetector.setRequiredAspectRatios(it)
                }
                fixRectOfInterest(previewFrame.frameOrientation, previewFrame.visibleRect)?.let {
                    contourDetector.setRectOfInterest(it)
                }
                // A null status is treated as nothing detected, so the off-center check always
                // receives a status.
                val detectionResult: DetectionResult = contourDetector.detect(previewFrame.frame, previewFrame.width, previewFrame.height)
                        ?: DetectionResult.ERROR_NOTHING_DETECTED

                // Can turn an OK status into off-center or too small, judged against the finder
                // overlay.
                val detectionResultOffCenter = detectOffCenter(step.requiredAspectRatios, previewFrame, detectionResult)

                // polygonF and detectionScore are read from the shared detector right after
                // detect, so they describe this frame.
                return ContourDetectorWorkflowStepResult(step,
                        contourDetector.polygonF,
                        detectionResultOffCenter,
                        contourDetector.detectionScore)
            }

            override fun scanOnCapturedImage(image: ByteArray, imageOrientation: Int, finderRectF: RectF?): WorkflowStepResult {
                return ContourDetectorWorkflowStepResult(step)
            }
        }
    }

    /**
     * With wantsCapturedPage, camera frames only track the page contour for a capture; otherwise
     * each frame is read for an MRZ directly.
     */
    private fun buildMRZScanner(step: ScanMachineReadableZoneWorkflowStep): WorkflowScanner {
        return object : WorkflowScanner(context, step) {
            override fun scanOnCameraFrame(previewFrame: FrameHandler.Frame): WorkflowStepResult? {
                return if (step.wantsCapturedPage) {
                    fixRequiredAspectRatios(previewFrame.frameOrientation, step.requiredAspectRatios)?.let {
                        contourDetector.setRequiredAspectRatios(it)
                    }
                    fixRectOfInterest(previewFrame.frameOrientation, previewFrame.visibleRect)?.let {
                        contourDetector.setRectOfInterest(it)
                    }
                    val detectionResult: DetectionResult = contourDetector.detect(previewFrame.frame, previewFrame.width, previewFrame.height)
                            ?: DetectionResult.ERROR_NOTHING_DETECTED

                    val detectionResultOffCenter = detectOffCenter(step.requiredAspectRatios, previewFrame, detectionResult)

                    ContourDetectorWorkflowStepResult(step,
                            contourDetector.polygonF,
                            detectionResultOffCenter,
                            contourDetector.detectionScore)
                } else {
                    // The finder overlay is used when present; only without one is the whole frame
                    // recognized.
                    val finderRect = previewFrame.finderRect
                    // Cropping goes through a bitmap of the frame. If that conversion fails,
                    // cropToFinder receives null and this frame yields no result; there is no
                    // full-frame retry on this path.
                    val mrzRecognitionResult: MRZRecognitionResult? = if (finderRect != null) {
                        // The cropped image is closed via also after recognition, whether or not
                        // recognition produced a result.
                        cropToFinder(previewFrame.frame.toBitmap().getOrNull(), previewFrame.frameOrientation, finderRect)
                            ?.let { finderImage -> mrzRecognizer.run(finderImage).getOrNull()?.toMRZRecognitionResult().also { finderImage.close() } }
                    } else mrzRecognizer.run(previewFrame.frame).getOrNull()?.toMRZRecognitionResult()

                    // A failed run and a recognized but unsuccessful result both end as null, so
                    // the caller cannot tell them apart.
                    mrzRecognitionResult?.let {
                        if (it.recognitionSuccessful) {
                            MachineReadableZoneWorkflowStepResult(step, null, null, it)
                        } else {
                            null
                        }
                    }
                }
            }

            /**
             * Recognizes on the whole encoded buffer, or only on the part under the finder when
             * one is given. A step result is returned even when the MRZ result is null.
             */
            override fun scanOnCapturedImage(image: ByteArray, imageOrientation: Int, finderRectF: RectF?): WorkflowStepResult {
                val options = BitmapFactory.Options()
                // Decoding with inJustDecodeBounds reads only the header, filling outWidth and
                // outHeight with the stored size without allocating pixels;
                // calculateImageFinderRect needs those values.
                options.inJustDecodeBounds = true
                BitmapFactory.decodeByteArray(image, 0, image.size, options)

                val mrzRecognitionResult = if (finderRectF == null) {
                    mrzRecognizer.run(ImageRef.fromEncodedBuffer(image)).getOrNull()?.toMRZRecognitionResult()
                } else {
                    // The finder fractions are scaled by the upright size, and cropToFinder turns
                    // the fully decoded image upright before cutting, so both work in the same
                    // upright coordinates.
                    val imageFinderRect = calculateImageFinderRect(imageOrientation, options, finderRectF)

                    // decodeByteArray returns null for undecodable data, which cropToFinder turns
                    // into a null result.
                    cropToFinder(BitmapFactory.decodeByteArray(image, 0, image.size), imageOrientation, imageFinderRect)
                        ?.let { mrzRecognizer.run(it).getOrNull()?.toMRZRecognitionResult() }
                }

                return MachineReadableZoneWorkflowStepResult(step, null, null, mrzRecognitionResult)
            }
        }
    }

    /**
     * With wantsCapturedPage, camera frames only track the page contour for a capture; otherwise
     * each frame is searched for barcodes of the step's accepted types.
     */
    private fun buildBarcodeScanner(step: ScanBarCodeWorkflowStep): WorkflowScanner {
        return object : WorkflowScanner(context, step) {
            override fun scanOnCameraFrame(previewFrame: FrameHandler.Frame): WorkflowStepResult? {
                return if (step.wantsCapturedPage) {
                    fixRequiredAspectRatios(previewFrame.frameOrientation, step.requiredAspectRatios)?.let {
                        contourDetector.setRequiredAspectRatios(it)
                    }
                    fixRectOfInterest(previewFrame.frameOrientation, previewFrame.visibleRect)?.let {
                        contourDetector.setRectOfInterest(it)
                    }
                    val detectionResult: DetectionResult = contourDetector.detect(previewFrame.frame, previewFrame.width, previewFrame.height)
                            ?: DetectionResult.ERROR_NOTHING_DETECTED

                    val detectionResultOffCenter = detectOffCenter(step.requiredAspectRatios, previewFrame, detectionResult)

                    ContourDetectorWorkflowStepResult(step,
                            contourDetector.polygonF,
                            detectionResultOffCenter,
                            contourDetector.detectionScore)
                } else {
                    // The current configuration is copied and only its format list replaced, so
                    // the detector's other settings carry over between steps.
                    barcodeDetector.setConfiguration(barcodeDetector.copyCurrentConfiguration().apply {
                        barcodeFormatConfigurations = listOf(BarcodeFormatCommonConfiguration(formats = step.acceptedCodeTypes))
                    })
                    // A frame (or finder part) with no barcode gives no result. A null result from
                    // the finder's part triggers a second, full-frame detection.
                    val barcodeScanningResult = previewFrame.finderRect?.let {
                        // The null that triggers the full-frame run also comes from a failed
                        // bitmap conversion or a finder lying outside the frame, because the elvis
                        // applies to the whole finder branch.
                        cropToFinder(previewFrame.frame.toBitmap().getOrNull(), previewFrame.frameOrientation, it)
                            ?.let { finderImage -> barcodeDetector.run(finderImage).getOrNull()?.takeIf { result -> result.barcodes.isNotEmpty() }.also { finderImage.close() } }
                    } ?: barcodeDetector.run(previewFrame.frame).getOrNull()?.takeIf { it.barcodes.isNotEmpty() }
                    // Only a result with at least one barcode becomes a step result; any other
                    // frame yields null.
                    barcodeScanningResult?.let {
                        BarCodeWorkflowStepResult(step, null, null, barcodeScanningResult)
                    }
                }
            }

            /**
             * Unlike the camera path, a result with an empty barcode list is still wrapped. When
             * the finder crop fails, the null result is returned without retrying on the full
             * image.
             */
            override fun scanOnCapturedImage(image: ByteArray, imageOrientation: Int, finderRectF: RectF?): WorkflowStepResult {
                val options = BitmapFactory.Options()
                options.inJustDecodeBounds = true
                BitmapFactory.decodeByteArray(image, 0, image.size, options)
                barcodeDetector.setConfiguration(barcodeDetector.copyCurrentConfiguration().apply {
                    barcodeFormatConfigurations = listOf(BarcodeFormatCommonConfiguration(formats = step.acceptedCodeTypes))
                })
                val barcodeScanningResult = if (finderRectF == null) {
                    barcodeDetector.run(ImageRef.fromEncodedBuffer(image)).getOrNull()
                } else {
                    val imageFinderRect = calculateImageFinderRect(imageOrientation, options, finderRectF)
                    cropToFinder(BitmapFactory.decodeByteArray(image, 0, image.size), imageOrientation, imageFinderRect)
                        ?.let { barcodeDetector.run(it).getOrNull() }
                }

                return BarCodeWorkflowStepResult(step, null, null, barcodeScanningResult)
            }
        }
    }

    /**
     * With wantsCapturedPage, camera frames only track the page contour for a capture; otherwise
     * each frame is run through medical certificate recognition.
     */
    private fun buildMcScanner(step: WorkflowStep): WorkflowScanner {
        return object : WorkflowScanner(context, step) {
            override fun scanOnCameraFrame(previewFrame: FrameHandler.Frame): WorkflowStepResult? {
                return if (step.wantsCapturedPage) {
                    fixRequiredAspectRatios(previewFrame.frameOrientation, step.requiredAspectRatios)?.let {
                        contourDetector.setRequiredAspectRatios(it)
                    }
                    fixRectOfInterest(previewFrame.frameOrientation, previewFrame.visibleRect)?.let {
                        contourDetector.setRectOfInterest(it)
                    }
                    val detectionResult: DetectionResult = contourDetector.detect(previewFrame.frame, previewFrame.width, previewFrame.height)
                            ?: DetectionResult.ERROR_NOTHING_DETECTED

                    val detectionResultOffCenter = detectOffCenter(step.requiredAspectRatios, previewFrame, detectionResult)

                    ContourDetectorWorkflowStepResult(step,
                            contourDetector.polygonF,
                            detectionResultOffCenter,
                            contourDetector.detectionScore)
                } else {
                    // Runs on the whole frame with default parameters; the finder rect plays no
                    // part on this path.
                    val mcRecognitionResult: MedicalCertificateRecognizerResult? = medicalCertificateRecognizer.run(
                            previewFrame.frame,
                            MedicalCertificateScanningParameters()).getOrNull()
                    mcRecognitionResult?.let {
                        // Only a successful scan becomes a step result; a failed run or an
                        // unsuccessful scan yields null.
                        if (it.scanningSuccessful) {
                            DisabilityCertificateWorkflowStepResult(step, null, null, it)
                        } else {
                            null
                        }
                    }
                }
            }

            override fun scanOnCapturedImage(image: ByteArray, imageOrientation: Int, finderRectF: RectF?): WorkflowStepResult {
                // The finder (on the upright picture) is rotated back about the image center by the
                // image orientation onto the stored picture. mapRect keeps the bounding box, so at 90
                // or 270 degrees its width and height swap.
                val polygon: List<PointF> = if (finderRectF != null) {
                    val rotatedFinderRectF = RectF(finderRectF)
                    val matrix = Matrix()
                    // The pivot at 0.5 treats the rect as fractions of the image. Example: with
                    // orientation 90 the rotation is -90, and a finder from (0.1, 0.2) to (0.9,
                    // 0.4) maps to (0.2, 0.1) to (0.4, 0.9).
                    matrix.setRotate(-imageOrientation.toFloat(), 0.5f, 0.5f)
                    matrix.mapRect(rotatedFinderRectF)
                    // Corners run clockwise from top-left, still as fractions of the stored image.
                    listOf(
                            PointF(rotatedFinderRectF.left, rotatedFinderRectF.top),
                            PointF(rotatedFinderRectF.right, rotatedFinderRectF.top),
                            PointF(rotatedFinderRectF.right, rotatedFinderRectF.bottom),
                            PointF(rotatedFinderRectF.left, rotatedFinderRectF.bottom)
                    )

                } else {
                    // Without a finder, the page polygon is detected on the encoded image itself.
                    // Only the aspect ratios are updated before this detection.
                    fixRequiredAspectRatios(imageOrientation, step.requiredAspectRatios)?.let {
                        contourDetector.setRequiredAspectRatios(it)
                    }
                    contourDetector.detect(image)
                    // When nothing is detected, an empty polygon is handed to the crop.
                    contourDetector.polygonF ?: listOf()
                }
                // A failed crop gives null, which skips recognition below.
                val croppedImage: ImageRef? = imageProcessor.crop(ImageRef.fromEncodedBuffer(image), polygon).getOrNull()

                // Recognition runs only when cropping produced an image; otherwise the result
                // carries null.
                val mcRecognitionResult: MedicalCertificateRecognizerResult? = croppedImage?.let {
                    // shouldCropDocument is false because the image has already been cut to the
                    // polygon above.
                    medicalCertificateRecognizer.run(it, MedicalCertificateScanningParameters(shouldCropDocument = false)).getOrNull()
                }
                // The cropped image is released only after recognition is done with it.
                croppedImage?.close()

                return DisabilityCertificateWorkflowStepResult(step, null, null, mcRecognitionResult)
            }
        }
    }

    /**
     * With wantsCapturedPage, camera frames only track the page contour for a capture; otherwise
     * each frame goes through pay form pre-verification and, when that passes, full recognition.
     */
    private fun buildPayFormScanner(step: WorkflowStep): WorkflowScanner {
        return object : WorkflowScanner(context, step) {
            override fun scanOnCameraFrame(previewFrame: FrameHandler.Frame): WorkflowStepResult? {
                return if (step.wantsCapturedPage) {
                    fixRequiredAspectRatios(previewFrame.frameOrientation, step.requiredAspectRatios)?.let {
                        contourDetector.setRequiredAspectRatios(it)
                    }
                    fixRectOfInterest(previewFrame.frameOrientation, previewFrame.visibleRect)?.let {
                        contourDetector.setRectOfInterest(it)
                    }
                    val detectionResult: DetectionResult = contourDetector.detect(previewFrame.frame, previewFrame.width, previewFrame.height)
                            ?: DetectionResult.ERROR_NOTHING_DETECTED

                    val detectionResultOffCenter = detectOffCenter(step.requiredAspectRatios, previewFrame, detectionResult)

                    ContourDetectorWorkflowStepResult(step,
                            contourDetector.polygonF,
                            detectionResultOffCenter,
                            contourDetector.detectionScore)
                } else {
                    // The frame is turned into a bitmap and then into NV21 bytes for the pay form
                    // scanner. If the bitmap fails, an empty array is passed along with the
                    // frame's own width and height.
                    val nv21 = previewFrame.frame.toBitmap().getOrNull()?.let { CameraImageUtils.bitmapToNv21(it, it.width, it.height) } ?: byteArrayOf()
                    // Pre-verification runs on every frame, while full recognition runs only when
                    // it reports a valid form.
                    val preVerifyFormResult = payFormScanner.preVerifyForm(
                            nv21,
                            previewFrame.width,
                            previewFrame.height,
                            previewFrame.frameOrientation
                    )

                    var payFormRecognitionResult: PayFormRecognitionResult? = null

                    // A null result or a null form counts as not valid, so recognition is skipped.
                    val isValidForm = preVerifyFormResult?.form?.isValid() ?: false

                    if (isValidForm) {
                        payFormRecognitionResult = payFormScanner.recognizeForm(
                                nv21,
                                previewFrame.width,
                                previewFrame.height,
                                previewFrame.frameOrientation
                        )
                    }

                    val payFormFields = payFormRecognitionResult?.payformFields
                    val polygon = preVerifyFormResult?.form?.polygon

                    // A step result is returned when there are recognized fields or a pre-verified
                    // polygon, so an outline found without fields still reaches the caller.
                    if (payFormFields.isNullOrEmpty() && polygon.isNullOrEmpty()) {
                        null
                    } else {
                        PayFormWorkflowStepResult(step, null, null, payFormRecognitionResult, polygon)
                    }
                }
            }

            /**
             * The whole encoded image is recognized; the finder rect is not used on this path.
             */
            override fun scanOnCapturedImage(image: ByteArray, imageOrientation: Int, finderRectF: RectF?): WorkflowStepResult {
                val options = BitmapFactory.Options()
                // Only the header is decoded, to obtain the stored width and height without
                // allocating pixels.
                options.inJustDecodeBounds = true
                BitmapFactory.decodeByteArray(image, 0, image.size, options)

                // The stored width and height, not the upright ones, are passed together with the
                // orientation.
                val payFormRecognitionResult = payFormScanner.recognizeFormJPEG(
                        image,
                        options.outWidth,
                        options.outHeight,
                        imageOrientation
                )
                return PayFormWorkflowStepResult(step, null, null, payFormRecognitionResult)
            }
        }
    }


    /**
     * The image turned upright by [orientation] and cut to [finderRect] (pixels of the upright image), for the built
     * scanners, which read a whole image; null when the image is unreadable or the rect holds none of it.
     */
    internal fun cropToFinder(bitmap: Bitmap?, orientation: Int, finderRect: Rect): ImageRef? {
        bitmap ?: return null
        // Any multiple of 360 skips the copy. Other angles build a rotated copy; e.g. 90 on a
        // 1920x1080 bitmap gives 1080x1920.
        val upright = if (orientation % 360 == 0) bitmap else
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { postRotate(orientation.toFloat()) }, true)
        val rect = Rect(finderRect)
        // intersect clips the copy of the rect to the upright bounds and returns false when they
        // do not overlap. Example: on a 1080-wide image, a finder from x=900 to 1300 is clipped to
        // end at 1080.
        if (!rect.intersect(0, 0, upright.width, upright.height)) return null
        return ImageRef.fromBitmap(Bitmap.createBitmap(upright, rect.left, rect.top, rect.width(), rect.height()))
    }

    /**
     * Turns a finder given as fractions of the upright image into a pixel rect on that upright
     * image. At 90 or 270 degrees the stored sides are swapped first. Example: a 4000x3000 image
     * at 90 degrees is 3000x4000 upright, so a finder from (0.1, 0.4) to (0.9, 0.6) becomes (300,
     * 1600, 2700, 2400); toInt truncates toward zero.
     */
    internal fun calculateImageFinderRect(
            imageOrientation: Int,
            options: BitmapFactory.Options,
            finderRectF: RectF
    ): Rect {
        val imageWidth: Int
        val imageHeight: Int

        if (imageOrientation % 180 == 0) {
            imageWidth = options.outWidth
            imageHeight = options.outHeight
        } else {
            imageWidth = options.outHeight
            imageHeight = options.outWidth
        }
        return Rect(
                (imageWidth * finderRectF.left).toInt(),
                (imageHeight * finderRectF.top).toInt(),
                (imageWidth * finderRectF.right).toInt(),
                (imageHeight * finderRectF.bottom).toInt()
        )
    }

    /**
     * Reads the polygon from the shared contour detector, so it must run right after detect on the
     * same frame. With no finder rect, an empty one, or a status outside the four OK variants, the
     * given status is returned unchanged.
     */
    internal fun detectOffCenter(requiredAspectRatios: List<PageAspectRatio>?,
                                 previewFrame: FrameHandler.Frame,
                                 detectionResult: DetectionResult
    ): DetectionResult {
        var newDetectionResult = detectionResult
        val polygon: List<PointF> = contourDetector.polygonF ?: listOf()
        previewFrame.finderRect?.let { finderRect ->
            if (finderRect.isEmpty) {
                // This returns from detectOffCenter itself, not just from the let block.
                return newDetectionResult
            }
            // Any status outside these four is returned unchanged.
            if (newDetectionResult == DetectionResult.OK ||
                    newDetectionResult == DetectionResult.OK_BUT_BAD_ASPECT_RATIO ||
                    newDetectionResult == DetectionResult.OK_BUT_TOO_SMALL ||
                    newDetectionResult == DetectionResult.OK_BUT_BAD_ANGLES) {

                // The fractional polygon is rotated to the upright view, and width and height are
                // swapped at 90 or 270 degrees so that scaling yields upright pixels. Points 0 and
                // 2 serve as opposite corners of the rect. Example: a 1920x1080 frame at 90
                // degrees is 1080 wide and 1920 high upright, so a point at (0.1, 0.2) lands at
                // (108, 384).
                val rotatedPolygon = PolygonHelper.rotatePolygon(polygon, previewFrame.frameOrientation.toFloat())
                val frameWidth = if (previewFrame.frameOrientation % 180 == 0) previewFrame.width else previewFrame.height
                val frameHeight = if (previewFrame.frameOrientation % 180 == 0) previewFrame.height else previewFrame.width
                val polygonRect = Rect(
                        (rotatedPolygon[0].x * frameWidth).toInt(),
                        (rotatedPolygon[0].y * frameHeight).toInt(),
                        (rotatedPolygon[2].x * frameWidth).toInt(),
                        (rotatedPolygon[2].y * frameHeight).toInt()
                )

                // The outer check takes priority: a page extending past the finder is off-center
                // even if it is also small. Too small is reported only when aspect ratios are
                // required.
                if (checkOuterThreshold(previewFrame, polygonRect)) {
                    newDetectionResult = DetectionResult.OK_BUT_OFF_CENTER
                } else if (requiredAspectRatios?.isNotEmpty() == true
                        && checkInnerThreshold(previewFrame, polygonRect)) {
                    newDetectionResult = DetectionResult.OK_BUT_TOO_SMALL
                }
            }
        }
        return newDetectionResult
    }

    /**
     * True when any side of the polygon rect sits inside the matching finder side by more than the
     * inner threshold. Example: finder left 100, polygon left 160, threshold 50 gives 60 > 50, so
     * true. A null finder gives false.
     */
    private fun checkInnerThreshold(previewFrame: FrameHandler.Frame, polygonRect: Rect): Boolean {
        return previewFrame.finderRect?.let { finderRect ->
            polygonRect.left - finderRect.left > previewFrame.finderInnerThresholdPx ||
                    polygonRect.top - finderRect.top > previewFrame.finderInnerThresholdPx ||
                    finderRect.bottom - polygonRect.bottom > previewFrame.finderInnerThresholdPx ||
                    finderRect.right - polygonRect.right > previewFrame.finderInnerThresholdPx
        } == true
    }

    /**
     * True when any side of the polygon rect extends past the matching finder side by more than
     * the outer threshold. Example: finder top 200, polygon top 120, threshold 50 gives 80 > 50,
     * so true. A null finder gives false.
     */
    private fun checkOuterThreshold(previewFrame: FrameHandler.Frame, polygonRect: Rect): Boolean {
        return previewFrame.finderRect?.let { finderRect ->
            finderRect.left - polygonRect.left > previewFrame.finderOuterThresholdPx ||
                    finderRect.top - polygonRect.top > previewFrame.finderOuterThresholdPx ||
                    polygonRect.bottom - finderRect.bottom > previewFrame.finderOuterThresholdPx ||
                    polygonRect.right - finderRect.right > previewFrame.finderOuterThresholdPx
        } == true
    }

    /**
     * Rotates the visible rect by the frame orientation around the center,
     * so that the rect of interest matches the orientation of the camera frame.
     */
    internal fun fixRectOfInterest(frameOrientation: Int, visibleRect: RectF?): RectF? {
        visibleRect?.let {
            // Works on a copy, so the frame's own visible rect is not changed.
            val visibleRectCopy = RectF(it.left, it.top, it.right, it.bottom)
            val matrix = Matrix()
            // The pivot at 0.5 treats the rect as fractions. Example: at 90 degrees, a visible
            // rect from (0, 0.25) to (1, 0.75) maps to (0.25, 0) to (0.75, 1). This rotates by
            // +orientation, while the captured-image finder in the medical certificate scanner is
            // rotated by -orientation.
            matrix.setRotate(frameOrientation.toFloat(), 0.5f, 0.5f)
            matrix.mapRect(visibleRectCopy)
            return visibleRectCopy
        }
        return null
    }

    /**
     * Swaps width and height of the required page aspect ratios when the frame is rotated
     * by 90 or 270 degrees, so that they match the orientation of the camera frame.
     */
    internal fun fixRequiredAspectRatios(frameOrientation: Int, requiredPageAspectRatios: List<PageAspectRatio>?): List<PageAspectRatio>? {
        // Null or empty input returns null, which callers take as leaving the detector unchanged.
        // Example: at 90 degrees a 210:297 ratio becomes 297:210; at 180 it stays. A negative
        // angle such as -90 also swaps, since -90 % 180 is not zero.
        if (requiredPageAspectRatios != null && requiredPageAspectRatios.isNotEmpty()) {
            val fixedAspectRatios = ArrayList<PageAspectRatio>()
            requiredPageAspectRatios.forEach {
                val fixedAspectRatio = if (frameOrientation % 180 == 0) {
                    PageAspectRatio(it.width, it.height)
                } else {
                    PageAspectRatio(it.height, it.width)
                }
                fixedAspectRatios.add(fixedAspectRatio)
            }
            return fixedAspectRatios
        }
        return null
    }
}
