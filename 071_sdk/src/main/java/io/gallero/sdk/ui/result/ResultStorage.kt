package io.gallero.sdk.ui.result

/**
 * Abstraction for temporary storage of processing results, keyed by result id.
 */
interface ResultStorage<T> {

    fun putResult(resultId: String, result: T)
    /**
     * Nullable return, so callers must handle an id that has no stored result.
     */
    fun getResult(resultId: String): T?
    fun removeResult(resultId: String)
    fun clear()
}
