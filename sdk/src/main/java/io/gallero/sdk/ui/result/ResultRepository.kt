/*
 * Contract for holding results of type T, handing out ResultWrapper handles that carry their IDs.
 */
package io.gallero.sdk.ui.result

interface ResultRepository<T: Any> {

    fun addResult(result: T): ResultWrapper<T>

    fun getResult(resultId: String): T?

    fun getResultAndErase(resultId: String): T?

    fun removeResult(resultId: String)

    fun clear()

    val acceptedType: Class<T>
}
