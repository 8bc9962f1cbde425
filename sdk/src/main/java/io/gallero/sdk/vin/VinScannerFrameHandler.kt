package io.gallero.sdk.vin

import io.gallero.common.Result
import io.gallero.sdk.camera.BaseResultHandler
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.ui.camera.IGalleroCameraView

/**
 * Extension of [FrameHandler] responsible for recognizing Vehicle Identification Number (VIN)
 * and emitting [VinScannerResult] objects by notifying [ResultHandler] objects.
 *
 * The source for each frame received by this handler is a preview frame from the camera.
 *
 * Example of how to attach this handler to the camera view:
 *
 * ```
 * class SampleActivity : AppCompatActivity() {
 *   override fun onCreate(savedInstanceState: Bundle?) {
 *     super.onCreate(savedInstanceState)
 *     setContentView(R.layout.activity_sample)
 *     val cameraView = findViewById<IGalleroCameraView>(R.id.camera)
 *     val frameHandler = VinScannerFrameHandler.attach(cameraView, vinScanner)
 *     frameHandler.addResultHandler { result, frame ->
 *         printLog("RESULT: $result")
 *         false
 *     }
 *   }
 * }
 * ```
 *
 * @param vinScanner [VinScanner] used to scan the frames.
 */
class VinScannerFrameHandler internal constructor(private val vinScanner: VinScanner) : FrameHandler() {

    /**
     * A set, so adding the same handler twice registers it once and one removal drops it.
     */
    private val resultHandlers = mutableSetOf<ResultHandler>()

    // Every handler is notified; the frame counts as handled if any of them handled it.
    private fun notifyHandlers(result: Result<VinScannerResult>, previewFrame: Frame) = processResult {
        // Same lock as add, remove and clear, so the set cannot change while it is iterated.
        synchronized(resultHandlers) {
            var handled = false
            resultHandlers.forEach {
                // Uses non-short-circuit `or`; with `||` the handlers after the first true one
                // would never run.
                handled = handled or it.handle(result, previewFrame)
            }
            handled
        }
    }

    /**
     * Frames are handled one at a time, so this handler never runs the scanner on two frames
     * concurrently.
     */
    @Synchronized
    override fun handleFrame(previewFrame: Frame): Boolean =
        notifyHandlers(vinScanner.run(previewFrame.frame), previewFrame)

    fun addResultHandler(resultHandler: ResultHandler) = synchronized(resultHandlers) { resultHandlers.add(resultHandler) }

    fun removeResultHandler(resultHandler: ResultHandler) = synchronized(resultHandlers) { resultHandlers.remove(resultHandler) }

    fun clearResultHandlers() = synchronized(resultHandlers) { resultHandlers.clear() }

    // Types
    fun interface ResultHandler: BaseResultHandler<VinScannerResult>
    abstract class VinScannerResultHandler : ResultHandler

    /**
     * The constructor is internal, so code outside the module gets instances only through attach,
     * already registered.
     */
    companion object {
        /**
         * Attaches [VinScannerFrameHandler] to a given [IGalleroCameraView].
         *
         * @param cameraView camera view to attach the handler to.
         * @param vinScanner VinScanner object.
         * @return the attached VinScannerFrameHandler object.
         */
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, vinScanner: VinScanner): VinScannerFrameHandler =
            VinScannerFrameHandler(vinScanner).also { cameraView.addFrameHandler(it) }
    }
}
