package io.gallero.common

class ReturnBlockScope {
    /**
     * Throws a Failure, which the enclosing helper catches and returns, ending the block early.
     */
    fun <T> Result<T>.getOrReturn(): T = getOrThrow()

    /** The same, called as scope.getOrReturn(result). */
    @JvmName("getOrReturnOf")
    fun <T> getOrReturn(result: Result<T>): T = result.getOrThrow()
}
