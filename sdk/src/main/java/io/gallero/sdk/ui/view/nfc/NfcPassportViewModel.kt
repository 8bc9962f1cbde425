/*
 * Runs a two-step passport read: camera frames are checked until the same fully validated MRZ is
 * seen twice, its document code and dates become the NFC access key, and then a tapped NFC tag is
 * read with that key and mapped into a scanning result. The views observe state through the
 * MutableStateFlows (step, nfcKey, nfcState, cameraOpened, stopNewFrames, flash), and outcomes
 * leave through the Router's navigate. The step value gates the work: MRZ results are used only in
 * MRZ, and tags only in NFC_READY or ERROR. Read failures move the step to AUTH_ERROR or ERROR, or
 * navigate to InvalidLicense.
 */
package io.gallero.sdk.ui.view.nfc

import android.net.Uri
import android.nfc.Tag
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.mrzscanner.model.MRZFieldName
import io.gallero.mrzscanner.model.MRZRecognitionResult
import io.gallero.nfcscanner.passport.NFCDatagroupDG1FieldName
import io.gallero.nfcscanner.passport.NFCDatagroupDG2FieldName
import io.gallero.nfcscanner.passport.PassportNfcData
import io.gallero.nfcscanner.passport.PassportNfcLoadErrorType
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.mrz.MrzScanner
import io.gallero.sdk.nfcscanner.passport.PassportNfcKey
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.mrz.IMRZCameraView
import io.gallero.sdk.ui.view.nfc.entity.Dg1ScanningResult
import io.gallero.sdk.ui.view.nfc.entity.Dg2ScanningResult
import io.gallero.sdk.ui.view.nfc.entity.NfcPassportScanningResult
import io.gallero.sdk.ui.view.nfc.interactor.CheckNfcStateUseCase
import io.gallero.sdk.ui.view.nfc.interactor.NfcPassportException
import io.gallero.sdk.ui.view.nfc.interactor.NfcState
import io.gallero.sdk.ui.view.nfc.interactor.ProcessNfcTagUseCase
import io.gallero.sdk.ui.view.nfc.interactor.SaveNfcPassportImageUseCase
import io.gallero.sdk.util.log.LoggerProvider
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedList
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Implements both the NFC view and MRZ camera view contracts, and delegates Router to its own
 * RouterImpl instance, which supplies navigate.
 */
class NfcPassportViewModel(
    private val checkNfcStateUseCase: CheckNfcStateUseCase,
    private val processNfcTagUseCase: ProcessNfcTagUseCase,
    private val saveNfcPassportImageUseCase: SaveNfcPassportImageUseCase,
    private val passportPhotoSaveCallback: PassportPhotoSaveCallback?,
    private val mrzScanner: MrzScanner,
    private val dispatchersProvider: IDispatchersProvider,
) : ViewModel(), INfcPassportView.ViewModel, IMRZCameraView.ViewModel, Router by RouterImpl() {
    companion object {
        /**
         * adjustAccumulationSize drops the oldest result once the list reaches this size right
         * after an add.
         */
        const val KEPT_ACCUMULATED_FRAMES_COUNT = 4
    }

    /**
     * Parses MRZ dates given as text such as "15.03.90"; SimpleDateFormat resolves the two-digit
     * year relative to the current date.
     */
    private val inputDateFormat = SimpleDateFormat("dd.MM.yy", Locale.GERMAN)
    /**
     * Read when the NFC data arrives; when false, the DG2 image still reaches the callback, but it
     * is not saved and the result carries no photo Uri.
     */
    private var savePhotoImageAllowed: Boolean = false
    /**
     * When true, the first confirmed MRZ sets stopNewFrames, so no further frames are processed
     * after a key is taken.
     */
    var singleCodeScanningMode = true

    /**
     * Closed by pause and by an accepted MRZ, and reopened by retry or back navigation.
     */
    override val cameraOpened: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val stopNewFrames: MutableStateFlow<Boolean> = MutableStateFlow( false)
    override val flash: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * Holds recent validated MRZ results; a new result is used only if it matches one of these, so
     * a key always comes from at least two agreeing frames.
     */
    private val accumulatedResults: MutableList<MRZRecognitionResult> = LinkedList()
    /**
     * Placeholder until processMrzResult stores a key parsed from a scanned MRZ; processNfcTag
     * uses whatever key is current.
     */
    override val nfcKey: MutableStateFlow<PassportNfcKey?> = MutableStateFlow(
        PassportNfcKey(
            documentCode = "",
            birthDate = Date(),
            expiryDate = Date()
        )
    )
    override val nfcState: MutableStateFlow<NfcState> = MutableStateFlow(NfcState.UNKNOWN)
    override val step: MutableStateFlow<INfcPassportView.NfcScanStep> = MutableStateFlow(INfcPassportView.NfcScanStep.MRZ)
    override val scanner: MrzScanner
        get() = mrzScanner

    /**
     * Starts observing the device NFC state as soon as the model is created.
     */
    init {
        updateNfcState()
    }

    /**
     * AUTH_ERROR returns to MRZ so a new key is scanned; ERROR, LOADING_DATA and NFC_READY go to
     * NFC_READY and reuse the current nfcKey.
     */
    override fun retryClicked() {
        cameraOpened.value = true
        step.value = when (step.value) {
            INfcPassportView.NfcScanStep.AUTH_ERROR, INfcPassportView.NfcScanStep.MRZ -> INfcPassportView.NfcScanStep.MRZ
            else -> INfcPassportView.NfcScanStep.NFC_READY
        }
        updateNfcState()
    }

    /**
     * Each call launches a new collection in viewModelScope, and earlier collections keep running
     * until the scope ends.
     */
    private fun updateNfcState() {
        checkNfcStateUseCase.checkNfcState()
            .onEach {
                nfcState.value = it
            }
            .launchIn(viewModelScope)
    }

    /**
     * Always consumes the back event: any later step returns to MRZ with the camera reopened, and
     * only from MRZ does it navigate Cancel.
     */
    override fun backPressed(): Boolean {
        if (step.value != INfcPassportView.NfcScanStep.MRZ) {
            cameraOpened.value = true
            step.value = INfcPassportView.NfcScanStep.MRZ
        } else {
            viewModelScope.launch {
                navigate(CommonNavigationEvent.Cancel)
            }
        }
        return true
    }

    /**
     * Tags are ignored outside NFC_READY and ERROR, so a second tap during LOADING_DATA starts no
     * parallel read, and after ERROR the user can tap again without retrying. Extraction runs on
     * the background dispatcher, and failures go to processNfcError.
     */
    fun processNfcTag(tag: Tag) {
        if (step.value == INfcPassportView.NfcScanStep.NFC_READY || step.value == INfcPassportView.NfcScanStep.ERROR) {
            val key = nfcKey.value
            if (key != null) {
                step.value = INfcPassportView.NfcScanStep.LOADING_DATA
                processNfcTagUseCase.extract(tag, key)
                    .flowOn(dispatchersProvider.background)
                    .catch { processNfcError(it) }
                    .onEach { processPassportNfcData(it) }
                    .launchIn(viewModelScope)
            }
        }
    }

    /**
     * The callback is invoked first with the DG2 image, even when it is null and whether or not
     * saving is allowed.
     */
    private fun processPassportNfcData(passportNfcData: PassportNfcData) {
        val photoImage = passportNfcData.dg2Image

        // Invoking SDK callback first
        passportPhotoSaveCallback?.onImageRetrieved(photoImage)

        // The NfcScanned event is sent only after the save emits its Uri; if saving fails,
        // processNfcError sets ERROR and no result is sent.
        if (photoImage != null && savePhotoImageAllowed) {
            saveNfcPassportImageUseCase.saveNfcPassportImage(photoImage)
                .flowOn(dispatchersProvider.background)
                .catch { processNfcError(it) }
                .onEach {
                    navigate(
                        NfcNavigationEvent.NfcScanned(
                            mapResult(
                                passportNfcData,
                                it
                            )
                        )
                    )
                }
                .launchIn(viewModelScope)
        } else {
            viewModelScope.launch {
                navigate(NfcNavigationEvent.NfcScanned(mapResult(passportNfcData, null)))
            }
        }
    }

    /**
     * DG1 and DG2 fields are looked up one by one by key. The three DG1 check digits become Int
     * only when non-empty, and the other DG1 values stay text, including empty strings.
     */
    private fun mapResult(passportNfcData: PassportNfcData, photoImageUri: Uri?): NfcPassportScanningResult {
        val dg1Group = Dg1ScanningResult(
            documentType = getDg1Item(passportNfcData, NFCDatagroupDG1FieldName.DocumentType),
            issuingStateOrOrganization = getDg1Item(passportNfcData, NFCDatagroupDG1FieldName.IssuingStateOrOrganization),
            documentNumber = getDg1Item(passportNfcData, NFCDatagroupDG1FieldName.DocumentNumber),
            checkDigitDocNumber = getDg1Item(passportNfcData, NFCDatagroupDG1FieldName.CheckDigitDocNumber)?.takeIf { it.isNotEmpty() }?.toInt(),
            optionalData = getDg1Item(passportNfcData, NFCDatagroupDG1FieldName.OptionalData),
            optionalData2 = getDg1Item(passportNfcData, NFCDatagroupDG1FieldName.OptionalData2),
            dateOfBirth6Digit = getDg1Item(passportNfcData, NFCDatagroupDG1FieldName.DateOfBirth6Digit),
            checkDigitDateOfBirth = getDg1Item(passportNfcData, NFCDatagroupDG1FieldName.CheckDigitDateOfBirth),
            sex = getDg1Item(passportNfcData, NFCDatagroupDG1FieldName.Sex),
            dateOfExpiry = getDg1Item(passportNfcData, NFCDatagroupDG1FieldName.DateOfExpiry),
            checkDigitExpiryDate = getDg1Item(passportNfcData, NFCDatagroupDG1FieldName.CheckDigitExpiryDate),
            nationality = getDg1Item(passportNfcData, NFCDatagroupDG1FieldName.Nationality),
            checkDigitComposite = getDg1Item(passportNfcData, NFCDatagroupDG1FieldName.CheckDigitComposite)?.takeIf { it.isNotEmpty() }?.toInt(),
            nameOfDocumentHolder = getDg1Item(passportNfcData, NFCDatagroupDG1FieldName.NameOfDocumentHolder),
            checkDigitOptionalData = getDg1Item(passportNfcData, NFCDatagroupDG1FieldName.CheckDigitOptionalData)?.takeIf { it.isNotEmpty() }?.toInt(),
        )
        val dg2Group = Dg2ScanningResult(
            numberOfImages = getDg2Item(passportNfcData, NFCDatagroupDG2FieldName.NumberOfImages),
            version = getDg2Item(passportNfcData, NFCDatagroupDG2FieldName.Version),
            lengthOfRecord = getDg2Item(passportNfcData, NFCDatagroupDG2FieldName.LengthOfRecord),
            numberOfFacialImages = getDg2Item(passportNfcData, NFCDatagroupDG2FieldName.NumberOfFacialImages),
            facialRecordDataLength = getDg2Item(passportNfcData, NFCDatagroupDG2FieldName.FacialRecordDataLength),
            numberOfFeaturePoints = getDg2Item(passportNfcData, NFCDatagroupDG2FieldName.NumberOfFeaturePoints),
            gender = getDg2Item(passportNfcData, NFCDatagroupDG2FieldName.Gender),
            eyeColor = getDg2Item(passportNfcData, NFCDatagroupDG2FieldName.EyeColor),
            hairColor = getDg2Item(passportNfcData, NFCDatagroupDG2FieldName.HairColor),
            featureMask = getDg2Item(passportNfcData, NFCDatagroupDG2FieldName.FeatureMask),
            expression = getDg2Item(passportNfcData, NFCDatagroupDG2FieldName.Expression),
            poseAngle = getDg2Item(passportNfcData, NFCDatagroupDG2FieldName.PoseAngle),
            poseAngleUncertainty = getDg2Item(passportNfcData, NFCDatagroupDG2FieldName.PoseAngleUncertainty),
            faceImageType = getDg2Item(passportNfcData, NFCDatagroupDG2FieldName.FaceImageType),
            imageDataType = getDg2Item(passportNfcData, NFCDatagroupDG2FieldName.ImageDataType),
            imageWidth = getDg2Item(passportNfcData, NFCDatagroupDG2FieldName.ImageWidth),
            imageHeight = getDg2Item(passportNfcData, NFCDatagroupDG2FieldName.ImageHeight),
            imageColorspace = getDg2Item(passportNfcData, NFCDatagroupDG2FieldName.ImageColorspace),
            sourceType = getDg2Item(passportNfcData, NFCDatagroupDG2FieldName.SourceType),
            deviceType = getDg2Item(passportNfcData, NFCDatagroupDG2FieldName.DeviceType),
            quality = getDg2Item(passportNfcData, NFCDatagroupDG2FieldName.Quality),
        )
        return NfcPassportScanningResult(
            dg1Group = dg1Group,
            dg2Group = dg2Group,
            photo = photoImageUri,
        )
    }

    /**
     * Returns the first entry with the key; null when dg1Data is null or has no such key.
     */
    private fun getDg1Item(passportNfcData: PassportNfcData, type: NFCDatagroupDG1FieldName): String? {
        return passportNfcData.dg1Data?.firstOrNull { it.key == type }?.value
    }

    /**
     * Unlike getDg1Item, also turns an empty value into null, so "" becomes a missing DG2 field.
     */
    private fun getDg2Item(passportNfcData: PassportNfcData, type: NFCDatagroupDG2FieldName): String? {
        return passportNfcData.dg2Data?.firstOrNull { it.key == type }?.value?.takeIf { it.isNotEmpty() }
    }

    /**
     * Every error is logged. LICENSE_ERROR navigates to InvalidLicense without changing step.
     * AUTHENTICATE_FAIL sets AUTH_ERROR, which retry sends back to MRZ. Anything else, including
     * exceptions of other types, sets ERROR, which accepts a new tag.
     */
    private fun processNfcError(throwable: Throwable) {
        LoggerProvider.getLogger().logException(throwable)
        if (throwable is NfcPassportException && throwable.type == PassportNfcLoadErrorType.LICENSE_ERROR) {
            viewModelScope.launch {
                navigate(CommonNavigationEvent.InvalidLicense)
            }
        } else if (throwable is NfcPassportException && throwable.type == PassportNfcLoadErrorType.AUTHENTICATE_FAIL) {
            step.value = INfcPassportView.NfcScanStep.AUTH_ERROR
        } else {
            step.value = INfcPassportView.NfcScanStep.ERROR
        }
    }

    /**
     * Must be set before a tag read finishes to affect that read, because the flag is read in
     * processPassportNfcData.
     */
    fun setSavePhotoImageAllowed(savePhotoImageAllowed: Boolean) {
        this.savePhotoImageAllowed = savePhotoImageAllowed
    }

    /**
     * Only closes the camera; step and nfcKey are kept.
     */
    fun pause() {
        cameraOpened.value = false
    }

    override fun onCancelClicked() {
        viewModelScope.launch {
            navigate(CommonNavigationEvent.Cancel)
        }
    }

    override fun onFlashClicked() {
        flash.value = !flash.value
    }

    /**
     * A successful frame with a null value, a failed recognition or any failed check digit is
     * ignored. A license Failure resumes frames and navigates to InvalidLicense.
     */
    override fun mrzCodeScanned(result: FrameHandlerResult<MRZRecognitionResult, SdkLicenseError>) {
        viewModelScope.launch {
            if (result is FrameHandlerResult.Success) {
                result.value?.let { recognitionResult ->
                    if (recognitionResult.recognitionSuccessful && recognitionResult.checkDigits.all { it.successfullyValidated }) {
                        // Example: frame 1 validates but matches nothing and is stored; frame 2
                        // with identical field names and values matches it and is processed.
                        if (processAccumulationResults(recognitionResult)) {
                            if (singleCodeScanningMode) stopNewFrames.value = true
                            processMrzResult(recognitionResult)
                            // Cleared so the next key again needs two agreeing frames.
                            accumulatedResults.clear()
                        } else {
                            accumulatedResults.add(recognitionResult)
                            adjustAccumulationSize()
                        }
                    }
                }
            } else if (result is FrameHandlerResult.Failure) {
                stopNewFrames.value = false
                navigate(CommonNavigationEvent.InvalidLicense)
            }
        }
    }

    /**
     * Acts only in MRZ. The camera is closed before the fields are checked, so a result missing
     * the document code or either date leaves the step at MRZ with the camera closed.
     */
    private fun processMrzResult(recognitionResult: MRZRecognitionResult) {
        viewModelScope.launch {
            if (step.value == INfcPassportView.NfcScanStep.MRZ) {
                cameraOpened.value = false
                val documentCode = recognitionResult.fields.firstOrNull { it.name == MRZFieldName.DocumentCode }?.value
                val birthDate = recognitionResult.fields.firstOrNull { it.name == MRZFieldName.DateOfBirth }?.value
                val expiryDate = recognitionResult.fields.firstOrNull { it.name == MRZFieldName.DateOfExpiry }?.value
                if (documentCode != null && birthDate != null && expiryDate != null) {
                    try {
                        val newNfcKey = PassportNfcKey(
                            documentCode = documentCode,
                            birthDate = inputDateFormat.parse(birthDate),
                            expiryDate = inputDateFormat.parse(expiryDate),
                        )
                        // The step and key are set before MrzProcessed is sent, so observers of
                        // that event already see NFC_READY and the new key.
                        step.value = INfcPassportView.NfcScanStep.NFC_READY
                        nfcKey.value = newNfcKey
                        navigate(NfcNavigationEvent.MrzProcessed(recognitionResult))
                    } catch (e: ParseException) {
                        // Unparsable dates leave the scan step unchanged
                    }
                }
            }
        }
    }

    /**
     * Trace: the list holds 3, an add makes 4, the oldest is removed, and 3 remain for the next
     * frame.
     */
    private fun adjustAccumulationSize() {
        if (accumulatedResults.size >= KEPT_ACCUMULATED_FRAMES_COUNT) {
            accumulatedResults.removeFirst()
        }
    }

    /**
     * The match is one-directional: every field of the new result needs an equal name and value in
     * some single stored result, while extra stored fields are ignored. An empty list never
     * matches.
     */
    private fun processAccumulationResults(newValue: MRZRecognitionResult): Boolean {
        return accumulatedResults.firstOrNull { accumulatedItem ->
            newValue.fields.all { newField ->
                accumulatedItem.fields.any { accumulatedField -> newField.value == accumulatedField.value && newField.name == accumulatedField.name }
            }
        } != null
    }

    /**
     * Sets the flash state directly, unlike onFlashClicked, which toggles it.
     */
    fun setFlashEnabled(flashEnabled: Boolean) {
        flash.value = flashEnabled
    }

}
