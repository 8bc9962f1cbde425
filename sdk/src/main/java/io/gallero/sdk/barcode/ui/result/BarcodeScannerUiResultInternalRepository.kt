package io.gallero.sdk.barcode.ui.result

import io.gallero.sdk.barcode.ui.result.model.BarcodeScannerUiResultInternal
import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.ui.result.ResultStorage
import io.gallero.sdk.ui.result.ResultWrapper

import java.util.UUID

/**
 * Repository for storing, retrieving and erasing {@link BarcodeScannerUiResultInternal} objects.
 */
class BarcodeScannerUiResultInternalRepository(
    val storage: ResultStorage<BarcodeScannerUiResultInternal>
) : ResultRepository<BarcodeScannerUiResultInternal> {

    /**
     * @param result - object to store.
     * @return wrapper containing unique identifier of the object.
     */
    override fun addResult(result: BarcodeScannerUiResultInternal): ResultWrapper<BarcodeScannerUiResultInternal> {
        // A fresh random id per call, so adding the same result twice stores it under two ids.
        val resultId = UUID.randomUUID().toString()
        storage.putResult(resultId, result)
        // The wrapper carries only the id and type; callers fetch the object later with getResult.
        return ResultWrapper(resultId, BarcodeScannerUiResultInternal::class.java)
    }

    /**
     * @param resultId - unique identifier of the object.
     * @return result - object.
     */
    override fun getResult(resultId: String): BarcodeScannerUiResultInternal? {
        return storage.getResult(resultId)
    }

    /**
     * @param resultId - unique identifier of the object.
     * @return result - object.
     */
    override fun getResultAndErase(resultId: String): BarcodeScannerUiResultInternal? {
        // Read first, then remove, so the id is single-use: the result is handed out once and
        // dropped from storage. The result can be null if storage no longer holds it.
        val result = getResult(resultId)
        removeResult(resultId)
        return result
    }

    /**
     * @param resultId - unique identifier of the object.
     */
    override fun removeResult(resultId: String) {
        storage.removeResult(resultId)
    }

    /** Clears storage. */
    override fun clear() {
        storage.clear()
    }

    /**
     * @return type of the object class, which should be stored by the particular ResultStorage instance.
     */
    override val acceptedType: Class<BarcodeScannerUiResultInternal>
        get() = BarcodeScannerUiResultInternal::class.java

}
