/*
 * Wraps a lambda as a LiveData Observer. Equality and hash code come from the wrapped function, so
 * an adapter equals any Observer that is also a FunctionAdapter around the same lambda.
 */
package io.gallero.sdk.ui.camera

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Small helper class to process the Observer as a lambda:
private class ObserverFunctionAdapter<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun onChanged(value: T) {
        function(value)
    }

    override fun getFunctionDelegate(): kotlin.Function<*> {
        return function
    }

    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && function == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
