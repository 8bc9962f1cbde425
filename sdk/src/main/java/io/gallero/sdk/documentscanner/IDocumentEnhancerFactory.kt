/*
 * Defines how callers obtain a DocumentEnhancer, wrapped in a Result, without depending on a
 * concrete implementation.
 */
package io.gallero.sdk.documentscanner

import io.gallero.common.Result

interface IDocumentEnhancerFactory {
    fun create(): Result<DocumentEnhancer>
}
