/*
 * Contract for a store of type T values keyed by caller-supplied result IDs.
 */
package io.gallero.sdk.ui.result

interface ResultStorage<T: Any> {

    fun putResult(resultId: String, result: T)

    fun getResult(resultId: String): T?

    fun removeResult(resultId: String)

    fun clear()

    val acceptedType: Class<T>
}
