/*
 * Runs the passport chip reading screen as a sequence of steps. An MRZ scan supplies the document
 * code and the birth and expiry dates, which become the chip access key. A tapped NFC tag is then
 * read on the background scheduler, and the returned data groups are mapped into a result that is
 * passed to the navigator. The step, key and NFC state live in State subjects that the handlers
 * check before acting. Because of that, resume has to create the state and subscribe to MRZ
 * results before any tag can be processed. All Rx work goes into one container that pause clears.
 */
package io.gallero.sdk.ui.view.nfc

import android.net.Uri
import android.nfc.Tag
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.gallero.mrzscanner.model.MRZFieldName
import io.gallero.mrzscanner.model.MRZRecognitionResult
import io.gallero.nfcscanner.passport.NFCDatagroupDG1FieldName
import io.gallero.nfcscanner.passport.NFCDatagroupDG2FieldName
import io.gallero.nfcscanner.passport.PassportNfcData
import io.gallero.nfcscanner.passport.PassportNfcLoadErrorType
import io.gallero.sdk.nfcscanner.passport.PassportNfcKey
import io.gallero.sdk.ui.di.BackgroundTaskScheduler
import io.gallero.sdk.ui.utils.CrossViewStatePresenter
import io.gallero.sdk.ui.utils.navigator.Navigator
import io.gallero.sdk.ui.view.mrz.MrzScanningSession
import io.gallero.sdk.ui.view.nfc.INfcPassportView.Listener
import io.gallero.sdk.ui.view.nfc.INfcPassportView.NfcScanStep
import io.gallero.sdk.ui.view.nfc.INfcPassportView.State
import io.gallero.sdk.ui.view.nfc.entity.Dg1ScanningResult
import io.gallero.sdk.ui.view.nfc.entity.Dg2ScanningResult
import io.gallero.sdk.ui.view.nfc.entity.NfcPassportScanningResult
import io.gallero.sdk.ui.view.nfc.interactor.CheckNfcStateUseCase
import io.gallero.sdk.ui.view.nfc.interactor.NfcPassportException
import io.gallero.sdk.ui.view.nfc.interactor.ProcessNfcTagUseCase
import io.gallero.sdk.ui.view.nfc.interactor.SaveNfcPassportImageUseCase
import io.gallero.sdk.util.log.LoggerProvider
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject

class NfcPassportPresenter @Inject constructor(
    private val navigator: Navigator,
    @BackgroundTaskScheduler private val backgroundTaskScheduler: Scheduler,
    private val checkNfcStateUseCase: CheckNfcStateUseCase,
    private val processNfcTagUseCase: ProcessNfcTagUseCase,
    private val saveNfcPassportImageUseCase: SaveNfcPassportImageUseCase,
    private val passportPhotoSaveCallback: PassportPhotoSaveCallback?,
    private val mrzScanningSession: MrzScanningSession
) : CrossViewStatePresenter<State, INfcPassportView>(), Listener {

    /**
     * Sent to the navigator once the chip data, and the saved photo if one was saved, are ready.
     */
    data class NfcScanned(val nfcPassportData: NfcPassportScanningResult)
    /**
     * Sent to the navigator as soon as an MRZ result has produced a usable chip key.
     */
    data class MrzProcessed(val mrzRecognitionResult: MRZRecognitionResult)

    /**
     * Two-digit years such as "07.03.91" are resolved relative to when this formatter was created.
     * Parsing is lenient by default, so an out-of-range day rolls into the next month instead of
     * throwing ParseException.
     */
    private val inputDateFormat = SimpleDateFormat("dd.MM.yy", Locale.GERMAN)
    /**
     * Holds the MRZ subscription, NFC state checks, tag reads and photo saves. clear() disposes
     * them but leaves the container usable, so resume can add new subscriptions afterwards.
     */
    private val subscriptions = CompositeDisposable()

    /**
     * When false, the chip photo is never saved and the result carries a null Uri.
     */
    private var savePhotoImageAllowed = false

    /**
     * The default state is only set when none exists, so the step and key survive a pause and
     * resume. The MRZ and NFC state subscriptions are recreated every time because pause disposed
     * them.
     */
    override fun resume(view: INfcPassportView) {
        super.resume(view)

        view.setListener(this)

        if (state == null) {
            updateState(State.DEFAULT)
        }

        val mrzRecognitionResults = mrzScanningSession.observeMrzScanningResults()
        subscriptions.add(mrzRecognitionResults.subscribe(::processMrzResult))

        updateNfcState()
    }

    /**
     * MRZ results are ignored outside the MRZ step, so later scans cannot replace a key already in
     * use. If any of the three fields is missing or a date fails to parse, the step stays MRZ and
     * waits for the next result.
     */
    private fun processMrzResult(mrzRecognitionResult: MRZRecognitionResult) {
        val currentState = state ?: return
        if (currentState.step.value != NfcScanStep.MRZ) return

        val documentCode = mrzRecognitionResult.fields.firstOrNull { it.name == MRZFieldName.DocumentCode }?.value
        val birthDate = mrzRecognitionResult.fields.firstOrNull { it.name == MRZFieldName.DateOfBirth }?.value
        val expiryDate = mrzRecognitionResult.fields.firstOrNull { it.name == MRZFieldName.DateOfExpiry }?.value

        if (documentCode != null && birthDate != null && expiryDate != null) {
            try {
                val parsedBirthDate = inputDateFormat.parse(birthDate)
                val parsedExpiryDate = inputDateFormat.parse(expiryDate)

                val nfcKey = PassportNfcKey(documentCode, parsedBirthDate, parsedExpiryDate)

                // The step and key are both set before navigating, because processNfcTag needs
                // NFC_READY together with a non-null key.
                currentState.step.onNext(NfcScanStep.NFC_READY)
                currentState.nfcKey.onNext(nfcKey)

                navigator.navigate(MrzProcessed(mrzRecognitionResult))
            } catch (e: ParseException) {
                // Invalid dates. Should do nothing
            }
        }
    }

    override fun pause() {
        super.pause()
        // This also disposes the MRZ subscription, and resume creates it again.
        subscriptions.clear()
        // A disposed read leaves no read running, so the next tag may start a new one.
        if (state?.step?.value == NfcScanStep.LOADING_DATA) {
            state?.step?.onNext(NfcScanStep.NFC_READY)
        }
    }

    /**
     * An authentication failure sends the user back to MRZ so that a fresh key is derived. Any
     * other step, for example ERROR, returns to NFC_READY and keeps the stored key. The NFC state
     * is checked again in either case.
     */
    override fun retryClicked() {
        state?.let { state ->
            state.step.onNext(
                when (state.step.value) {
                    NfcScanStep.AUTH_ERROR,
                    NfcScanStep.MRZ
                    -> NfcScanStep.MRZ

                    else -> NfcScanStep.NFC_READY
                }
            )
            updateNfcState()
        }
    }

    /**
     * Each check adds another subscription, and its result is pushed into nfcState on whatever
     * thread the use case emits on.
     */
    private fun updateNfcState() {
        subscriptions.add(checkNfcStateUseCase.checkNfcState().subscribeOn(backgroundTaskScheduler).subscribe { nfcState ->
            state?.nfcState?.onNext(nfcState)
        })
    }

    /**
     * Always returns true so the caller treats the press as handled. From MRZ the whole flow is
     * cancelled. From any other step it goes back to MRZ, and the old key stays until a new MRZ
     * result replaces it.
     */
    fun back(): Boolean {
        when (state?.step?.value) {
            NfcScanStep.MRZ -> navigator.navigate("NAVIGATE_CANCEL_SNAPPING")
            else -> state?.step?.onNext(NfcScanStep.MRZ)
        }
        return true
    }

    override fun backPressed() {
        back()
    }

    /**
     * Tags are accepted only in NFC_READY or ERROR. A tap during LOADING_DATA therefore cannot
     * start a second read, and a tap before any key exists is silently ignored.
     */
    fun processNfcTag(tag: Tag) {
        val currentState = state ?: return

        val step = currentState.step.value
        if (step == NfcScanStep.NFC_READY || step == NfcScanStep.ERROR) {
            currentState.nfcKey.value?.let { nfcKey ->
                currentState.step.onNext(NfcScanStep.LOADING_DATA)

                val subscription = processNfcTagUseCase.extract(tag, nfcKey)
                    .subscribeOn(backgroundTaskScheduler)
                    .subscribe(::processPassportNfcData, ::processNfcError)
                subscriptions.add(subscription)
            }
        }
    }

    /**
     * The callback receives the chip photo even when it is null. Navigation waits for the save to
     * finish when the photo is saved, and a failed save is handled like a read error.
     */
    private fun processPassportNfcData(passportNfcData: PassportNfcData) {
        val dg2Image = passportNfcData.dg2Image
        passportPhotoSaveCallback?.onImageRetrieved(dg2Image)
        if (dg2Image != null && savePhotoImageAllowed) {
            val subscription = saveNfcPassportImageUseCase.saveNfcPassportImage(dg2Image)
                .subscribe(
                    { savedImageUri ->
                        navigator.navigate(NfcScanned(mapResult(passportNfcData, savedImageUri)))
                    },
                    ::processNfcError
                )
            subscriptions.add(subscription)
        } else {
            navigator.navigate(NfcScanned(mapResult(passportNfcData, null)))
        }
    }

    /**
     * Three check-digit fields are converted to Int, where an empty string becomes null and "7"
     * becomes 7. A value containing non-digits makes toInt throw. The other DG1 fields stay as raw
     * strings.
     */
    private fun mapResult(passportNfcData: PassportNfcData, photoImageUri: Uri?): NfcPassportScanningResult {
        val dg1Group = Dg1ScanningResult(
            getDg1Item(passportNfcData, NFCDatagroupDG1FieldName.DocumentType),
            getDg1Item(passportNfcData, NFCDatagroupDG1FieldName.IssuingStateOrOrganization),
            getDg1Item(passportNfcData, NFCDatagroupDG1FieldName.DocumentNumber),
            getDg1Item(passportNfcData, NFCDatagroupDG1FieldName.CheckDigitDocNumber)?.takeIf { it.isNotEmpty() }?.toInt(),
            getDg1Item(passportNfcData, NFCDatagroupDG1FieldName.OptionalData),
            getDg1Item(passportNfcData, NFCDatagroupDG1FieldName.OptionalData2),
            getDg1Item(passportNfcData, NFCDatagroupDG1FieldName.DateOfBirth6Digit),
            getDg1Item(passportNfcData, NFCDatagroupDG1FieldName.CheckDigitDateOfBirth),
            getDg1Item(passportNfcData, NFCDatagroupDG1FieldName.Sex),
            getDg1Item(passportNfcData, NFCDatagroupDG1FieldName.DateOfExpiry),
            getDg1Item(passportNfcData, NFCDatagroupDG1FieldName.CheckDigitExpiryDate),
            getDg1Item(passportNfcData, NFCDatagroupDG1FieldName.Nationality),
            getDg1Item(passportNfcData, NFCDatagroupDG1FieldName.CheckDigitComposite)?.takeIf { it.isNotEmpty() }?.toInt(),
            getDg1Item(passportNfcData, NFCDatagroupDG1FieldName.NameOfDocumentHolder),
            getDg1Item(passportNfcData, NFCDatagroupDG1FieldName.CheckDigitOptionalData)?.takeIf { it.isNotEmpty() }?.toInt()
        )
        val dg2Group = Dg2ScanningResult(
            getDg2Item(passportNfcData, NFCDatagroupDG2FieldName.NumberOfImages),
            getDg2Item(passportNfcData, NFCDatagroupDG2FieldName.Version),
            getDg2Item(passportNfcData, NFCDatagroupDG2FieldName.LengthOfRecord),
            getDg2Item(passportNfcData, NFCDatagroupDG2FieldName.NumberOfFacialImages),
            getDg2Item(passportNfcData, NFCDatagroupDG2FieldName.FacialRecordDataLength),
            getDg2Item(passportNfcData, NFCDatagroupDG2FieldName.NumberOfFeaturePoints),
            getDg2Item(passportNfcData, NFCDatagroupDG2FieldName.Gender),
            getDg2Item(passportNfcData, NFCDatagroupDG2FieldName.EyeColor),
            getDg2Item(passportNfcData, NFCDatagroupDG2FieldName.HairColor),
            getDg2Item(passportNfcData, NFCDatagroupDG2FieldName.FeatureMask),
            getDg2Item(passportNfcData, NFCDatagroupDG2FieldName.Expression),
            getDg2Item(passportNfcData, NFCDatagroupDG2FieldName.PoseAngle),
            getDg2Item(passportNfcData, NFCDatagroupDG2FieldName.PoseAngleUncertainty),
            getDg2Item(passportNfcData, NFCDatagroupDG2FieldName.FaceImageType),
            getDg2Item(passportNfcData, NFCDatagroupDG2FieldName.ImageDataType),
            getDg2Item(passportNfcData, NFCDatagroupDG2FieldName.ImageWidth),
            getDg2Item(passportNfcData, NFCDatagroupDG2FieldName.ImageHeight),
            getDg2Item(passportNfcData, NFCDatagroupDG2FieldName.ImageColorspace),
            getDg2Item(passportNfcData, NFCDatagroupDG2FieldName.SourceType),
            getDg2Item(passportNfcData, NFCDatagroupDG2FieldName.DeviceType),
            getDg2Item(passportNfcData, NFCDatagroupDG2FieldName.Quality)
        )
        return NfcPassportScanningResult(dg1Group, dg2Group, photoImageUri)
    }

    /**
     * Returns the first entry with a matching key, or null when dg1Data is absent or has no such
     * field.
     */
    private fun getDg1Item(passportNfcData: PassportNfcData, type: NFCDatagroupDG1FieldName): String? =
        passportNfcData.dg1Data?.find { it.key == type }?.value

    /**
     * Works like getDg1Item but parses the value, so "480" gives 480 and an empty value gives
     * null.
     */
    private fun getDg2Item(passportNfcData: PassportNfcData, type: NFCDatagroupDG2FieldName): Int? =
        passportNfcData.dg2Data?.find { it.key == type }?.value?.takeIf { it.isNotEmpty() }?.toInt()

    /**
     * Logs every failure first. A license error cancels the flow. An authentication failure sets
     * AUTH_ERROR, which retry turns back into MRZ. Any other error sets ERROR, from which a new
     * tag tap starts another read directly.
     */
    private fun processNfcError(throwable: Throwable?) {
        LoggerProvider.getLogger().logException(throwable)
        when {
            throwable is NfcPassportException && throwable.type == PassportNfcLoadErrorType.LICENSE_ERROR ->
                navigator.navigate("NAVIGATE_CANCEL_LICENSE_INVALID")

            throwable is NfcPassportException && throwable.type == PassportNfcLoadErrorType.AUTHENTICATE_FAIL ->
                state?.step?.onNext(NfcScanStep.AUTH_ERROR)

            else ->
                state?.step?.onNext(NfcScanStep.ERROR)
        }
    }

    /**
     * This flag is read when the chip data arrives, so the value at that moment decides whether
     * the photo is saved.
     */
    fun setSavePhotoImageAllowed(allowed: Boolean) {
        this.savePhotoImageAllowed = allowed
    }
}
