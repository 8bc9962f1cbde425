/*
 * Collects ID document fields from a stream of scan results and keeps, for each field type, the
 * reading with the highest text confidence. After each merge it derives an average confidence and
 * a scanning step. The presenter's State holds subjects for the field map, average confidence,
 * step and last document type; the stream handlers and the click handlers read and write these
 * subjects. `resume` subscribes to the scanning session and `pause` drops those subscriptions. On
 * submit, the permitted images are saved, the fields are mapped to a typed result, and the
 * presenter navigates with that result.
 */
package io.gallero.sdk.ui.view.idcard.list

import io.reactivex.disposables.CompositeDisposable
import io.gallero.sdk.idcardscanner.IdScanResult
import io.gallero.sdk.ui.utils.CrossViewStatePresenter
import io.gallero.sdk.ui.utils.navigator.Navigator
import io.gallero.sdk.ui.view.idcard.IdCardScanningSession
import io.gallero.sdk.ui.view.idcard.entity.IdCardImagesResult
import io.gallero.sdk.ui.view.idcard.entity.IdCardScanningResult
import io.gallero.sdk.ui.view.idcard.entity.IdCardTextFieldResult
import io.gallero.sdk.ui.view.idcard.interactor.SaveIdCardImagesUseCase
import io.gallero.sdk.util.log.LoggerProvider
import javax.inject.Inject

class IdCardFieldListPresenter @Inject constructor(
    private val navigator: Navigator,
    private val idCardScanningSession: IdCardScanningSession,
    private val saveIdCardImagesUseCase: SaveIdCardImagesUseCase
) : CrossViewStatePresenter<IIdCardFieldListView.State, IIdCardFieldListView>(),
    IIdCardFieldListView.Listener {

    /**
     * Holds the session subscriptions and any pending save. `pause` clears it, so work still in
     * flight does not reach the state or the navigator.
     */
    private val subscriptions = CompositeDisposable()

    /**
     * While true, incoming scan results are ignored, so the field list stays unchanged while
     * details are shown.
     */
    private var detailsOpened = false
    private var savePhotoImageAllowed = false
    private var saveSignatureImageAllowed = false

    /**
     * Read only in `calculateCurrentStep`. A German ID side that is not accepted counts as already
     * scanned.
     */
    private var acceptedDocumentTypes: List<IdScanResult.DocumentType> =
        IdScanResult.DocumentType.DEFAULT_TYPES

    override fun resume(view: IIdCardFieldListView) {
        super.resume(view)
        view.setListener(this)

        // The state survives pause and resume, so it is only seeded with the default on the first
        // resume.
        if (this.state == null) {
            this.updateState(
                IIdCardFieldListView.State.DEFAULT
            )
        }

        this.subscriptions.add(
            this.idCardScanningSession.observeIdCardScanningResults()
                .filter { it.fields.isNotEmpty() }
                .subscribe(
                    { processIdCardScanResult(it) },
                    LoggerProvider.getLogger()::logException
                )
        )

        this.subscriptions.add(
            this.idCardScanningSession.observeScanReadyState()
                .subscribe(
                    { processScanningState(it) },
                    LoggerProvider.getLogger()::logException
                )
        )
    }

    /**
     * Only moves NOT_READY to INITIAL, and only when `started` is true. Any later step is left as
     * it is.
     */
    private fun processScanningState(started: Boolean) {
        val state = this.state ?: return
        if (state.scanningStep.value == IIdCardFieldListView.ScanningStep.NOT_READY && started) {
            state.scanningStep.onNext(IIdCardFieldListView.ScanningStep.INITIAL)
        }
    }


    private fun processIdCardScanResult(newItem: IdScanResult) {
        val state = this.state ?: return
        if (detailsOpened) {
            return
        }
        // Must already hold a type. After a clear it is Junk, and Junk accepts any document type.
        val previousType = state.previousScannedType.value!!
        if (isTypeProcessable(previousType, newItem)) {
            // Works on a copy of the current map, so subscribers only ever see a fully merged map.
            val value = LinkedHashMap<IdScanResult.Field.Type, IdScanResult.Field>(state.idCardFields.value)
            newItem.fields.forEach { new ->
                val old = value[new.type]
                if (old != null) {
                    // compare old textConfidence with new
                    if (old.textConfidence <= new.textConfidence) {
                        // new value of type is scanned at least as well as the old one
                        value[new.type] = new
                    }
                } else {
                    value[new.type] = new
                }
            }
            val confidence = calculateConfidence(value)
            state.averageConfidence.onNext(
                confidence
            )
            state.scanningStep.onNext(
                calculateCurrentStep(value, confidence)
            )
            state.idCardFields.onNext(value)
            state.previousScannedType.onNext(newItem.documentType)
        }
    }

    private fun isTypeProcessable(previousType: IdScanResult.DocumentType, newItem: IdScanResult): Boolean {
        // `&&` binds tighter than `||`. A result is accepted if the previous type is Junk, if it
        // is the same type, or if both types are German ID sides. DeIdFront followed by DeIdBack
        // passes, but DePassport followed by DeIdFront does not.
        return previousType == IdScanResult.DocumentType.Junk ||
                previousType == newItem.documentType ||
                listOf(
                    IdScanResult.DocumentType.DeIdBack, IdScanResult.DocumentType.DeIdFront
                ).contains(previousType) &&
                listOf(
                    IdScanResult.DocumentType.DeIdBack, IdScanResult.DocumentType.DeIdFront
                ).contains(newItem.documentType)
    }

    private fun calculateCurrentStep(
        value: Map<IdScanResult.Field.Type, IdScanResult.Field>,
        confidence: Double
    ): IIdCardFieldListView.ScanningStep {
        if (value.isEmpty()) {
            return IIdCardFieldListView.ScanningStep.INITIAL
        }
        val state = this.state ?: return IIdCardFieldListView.ScanningStep.INITIAL

        return when (state.previousScannedType.value) {
            IdScanResult.DocumentType.DePassport -> {
                // A passport has no sides, so only the confidence threshold is checked. A value of
                // 0.90 exactly still counts as scanning.
                if (confidence > 0.90) IIdCardFieldListView.ScanningStep.ALL_DONE else IIdCardFieldListView.ScanningStep.SCANNING_FRONT
            }
            IdScanResult.DocumentType.DeIdFront, IdScanResult.DocumentType.DeIdBack -> {
                // Surname marks the front side and MRZ marks the back. With both sides accepted,
                // Surname plus MRZ at 0.95 gives ALL_DONE, MRZ alone at 0.95 gives BACK_DONE, and
                // Surname alone at 0.95 gives FRONT_DONE.
                val frontFieldScanned = value.containsKey(IdScanResult.Field.Type.Surname) ||
                        !this.acceptedDocumentTypes.contains(IdScanResult.DocumentType.DeIdFront)
                val backFieldScanned = value.containsKey(IdScanResult.Field.Type.MRZ) ||
                        !this.acceptedDocumentTypes.contains(IdScanResult.DocumentType.DeIdBack)
                val allDone = frontFieldScanned && backFieldScanned && confidence > 0.90
                when {
                    allDone -> IIdCardFieldListView.ScanningStep.ALL_DONE
                    backFieldScanned && confidence > 0.90 -> IIdCardFieldListView.ScanningStep.BACK_DONE
                    backFieldScanned -> IIdCardFieldListView.ScanningStep.SCANNING_BACK
                    confidence > 0.90 -> IIdCardFieldListView.ScanningStep.FRONT_DONE
                    else -> IIdCardFieldListView.ScanningStep.SCANNING_FRONT
                }
            }
            IdScanResult.DocumentType.Junk -> {
                IIdCardFieldListView.ScanningStep.INITIAL
            }
            else -> {
                // Only passport, the two German ID sides and Junk are handled. Any other previous
                // type throws here.
                throw NoWhenBranchMatchedException()
            }
        }
    }

    private fun calculateConfidence(value: Map<IdScanResult.Field.Type, IdScanResult.Field>): Double {
        // Height, Pseudonym, MaidenName, Signature and Photo do not count toward the average. For
        // example, Surname 0.9, MRZ 1.0 and Photo 0.2 average to 0.95.
        val filtered = value.filter { field ->
            listOf(
                IdScanResult.Field.Type.Height,
                IdScanResult.Field.Type.Pseudonym,
                IdScanResult.Field.Type.MaidenName,
                IdScanResult.Field.Type.Signature,
                IdScanResult.Field.Type.Photo
            ).contains(field.key).not()
        }
        // If every field is excluded, the average of an empty list is NaN. NaN fails every `>
        // 0.90` check, so the step stays at a scanning value.
        return filtered.map { it.value.textConfidence }.average()
    }

    override fun pause() {
        super.pause()
        // `clear` disposes the current subscriptions but leaves the composite usable, so the next
        // `resume` can add to it again.
        subscriptions.clear()
    }

    override fun submitButtonClick() {
        val state = this.state ?: return
        // The map and the type are captured before the asynchronous save starts. A clear during
        // saving therefore does not change what gets submitted.
        val currentState = state.idCardFields.value!!
        val type = state.previousScannedType.value
        this.subscriptions.add(
            this.saveIdCardImagesUseCase.saveIdCardFields(
                getPhotoFieldIfAllowed(currentState),
                getSignatureFieldIfAllowed(currentState)
            ).subscribe({ images: IdCardImagesResult ->
                val result = mapResult(images, currentState, type!!)
                // Navigation happens only for passport or German ID types. A Junk type maps to
                // null, so nothing happens.
                if (result != null) {
                    navigator.navigate(IdCardScanFinished(result))
                }
            }, LoggerProvider.getLogger()::logException)
        )
    }

    /**
     * The photo is passed to the save only when the caller has allowed it. Otherwise the save
     * receives null for it.
     */
    private fun getPhotoFieldIfAllowed(state: Map<IdScanResult.Field.Type, IdScanResult.Field>): IdScanResult.Field? =
        if (this.savePhotoImageAllowed) state[IdScanResult.Field.Type.Photo] else null

    private fun getSignatureFieldIfAllowed(state: Map<IdScanResult.Field.Type, IdScanResult.Field>): IdScanResult.Field? =
        if (this.saveSignatureImageAllowed) state[IdScanResult.Field.Type.Signature] else null

    internal fun mapResult(
        images: IdCardImagesResult,
        currentState: Map<IdScanResult.Field.Type, IdScanResult.Field>,
        type: IdScanResult.DocumentType
    ): IdCardScanningResult? {
        // The two result types take different optional fields. PIN, EyeColor, Height, Address and
        // Pseudonym go to the ID card only; MaidenName, PassportType, CountryCode and Gender go to
        // the passport only.
        return when (type) {
            IdScanResult.DocumentType.DePassport -> {
                IdCardScanningResult.GermanyPassportCard(
                    toTextField(currentState, IdScanResult.Field.Type.ID),
                    toTextField(currentState, IdScanResult.Field.Type.Surname),
                    toTextField(currentState, IdScanResult.Field.Type.GivenNames),
                    toTextField(currentState, IdScanResult.Field.Type.BirthDate),
                    toTextField(currentState, IdScanResult.Field.Type.Nationality),
                    toTextField(currentState, IdScanResult.Field.Type.ExpiryDate),
                    toTextField(currentState, IdScanResult.Field.Type.MRZ),
                    images.photoUri,
                    images.signatureUri,
                    toTextField(currentState, IdScanResult.Field.Type.MaidenName),
                    toTextField(currentState, IdScanResult.Field.Type.Birthplace),
                    toTextField(currentState, IdScanResult.Field.Type.IssueDate),
                    toTextField(currentState, IdScanResult.Field.Type.IssuingAuthority),
                    toTextField(currentState, IdScanResult.Field.Type.PassportType),
                    toTextField(currentState, IdScanResult.Field.Type.CountryCode),
                    toTextField(currentState, IdScanResult.Field.Type.Gender),
                )
            }
            IdScanResult.DocumentType.DeIdFront,
            IdScanResult.DocumentType.DeIdBack -> {
                IdCardScanningResult.GermanyIdCard(
                    toTextField(currentState, IdScanResult.Field.Type.ID),
                    toTextField(currentState, IdScanResult.Field.Type.Surname),
                    toTextField(currentState, IdScanResult.Field.Type.GivenNames),
                    toTextField(currentState, IdScanResult.Field.Type.BirthDate),
                    toTextField(currentState, IdScanResult.Field.Type.Nationality),
                    toTextField(currentState, IdScanResult.Field.Type.ExpiryDate),
                    toTextField(currentState, IdScanResult.Field.Type.MRZ),
                    images.photoUri,
                    images.signatureUri,
                    toTextField(currentState, IdScanResult.Field.Type.Birthplace),
                    toTextField(currentState, IdScanResult.Field.Type.PIN),
                    toTextField(currentState, IdScanResult.Field.Type.EyeColor),
                    toTextField(currentState, IdScanResult.Field.Type.Height),
                    toTextField(currentState, IdScanResult.Field.Type.IssueDate),
                    toTextField(currentState, IdScanResult.Field.Type.IssuingAuthority),
                    toTextField(currentState, IdScanResult.Field.Type.Address),
                    toTextField(currentState, IdScanResult.Field.Type.Pseudonym),
                )
            }
            else -> {
                null
            }
        }
    }

    private fun toTextField(
        map: Map<IdScanResult.Field.Type, IdScanResult.Field>,
        fieldType: IdScanResult.Field.Type
    ): IdCardTextFieldResult? {
        // A field that is missing, or present but with null text, both become null in the result.
        val textField = map[fieldType] ?: return null
        val text = textField.text ?: return null
        return IdCardTextFieldResult(text, textField.textConfidence)
    }

    override fun clearClick() {
        val state = this.state ?: return
        // Resetting the type to Junk makes the next scan result acceptable whatever its document
        // type.
        state.averageConfidence.onNext(0.0)
        state.scanningStep.onNext(IIdCardFieldListView.ScanningStep.INITIAL)
        state.previousScannedType.onNext(IdScanResult.DocumentType.Junk)
        state.idCardFields.onNext(emptyMap())
    }

    override fun detailsOpened() {
        this.detailsOpened = true
    }

    override fun detailsClosed() {
        this.detailsOpened = false
    }

    fun setSavePhotoImageAllowed(allowed: Boolean) {
        this.savePhotoImageAllowed = allowed
    }

    fun setSaveSignatureImageAllowed(allowed: Boolean) {
        this.saveSignatureImageAllowed = allowed
    }

    /**
     * Replaces the default list used by the ID card step rules.
     */
    fun setAcceptedDocumentTypes(documentTypes: ArrayList<IdScanResult.DocumentType>) {
        this.acceptedDocumentTypes = documentTypes
    }

    /**
     * The payload handed to the navigator once a scan is submitted and mapped.
     */
    data class IdCardScanFinished(
        val idCardScanningResult: IdCardScanningResult
    )
}
