/*
 * Gives each stored result a fresh random UUID string as its id and returns a wrapper holding that
 * id and the result class, so callers can fetch the result later by id. All reads and removals go
 * straight to the injected storage.
 */
package io.gallero.sdk.barcode.ui.result

import io.gallero.sdk.barcode.ui.result.model.BarcodeScannerUiResultInternal
import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.ui.result.ResultStorage
import io.gallero.sdk.ui.result.ResultWrapper

import java.util.UUID

class BarcodeScannerUiResultInternalRepository(
    val storage: ResultStorage<BarcodeScannerUiResultInternal>
) : ResultRepository<BarcodeScannerUiResultInternal> {

    override fun addResult(result: BarcodeScannerUiResultInternal): ResultWrapper<BarcodeScannerUiResultInternal> {
        // A random UUID makes a clash with an existing id practically impossible, so a new result
        // does not overwrite another.
        val resultId = UUID.randomUUID().toString()
        storage.putResult(resultId, result)
        return ResultWrapper(resultId, BarcodeScannerUiResultInternal::class.java)
    }

    override fun getResult(resultId: String): BarcodeScannerUiResultInternal? {
        return storage.getResult(resultId)
    }

    override fun getResultAndErase(resultId: String): BarcodeScannerUiResultInternal? {
        val result = getResult(resultId)
        // Reading before removing lets the result be returned once and then dropped from storage.
        removeResult(resultId)
        return result
    }

    fun removeResult(resultId: String) {
        storage.removeResult(resultId)
    }

    fun clear() {
        storage.clear()
    }

    fun getAcceptedType(): Class<BarcodeScannerUiResultInternal> {
        return BarcodeScannerUiResultInternal::class.java
    }
}
