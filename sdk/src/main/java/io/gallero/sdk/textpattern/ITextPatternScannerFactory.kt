/*
 * Abstracts building a TextPatternScanner, wrapped in Result; omitting the configuration uses a
 * default-constructed one.
 */
package io.gallero.sdk.textpattern

import io.gallero.common.Result

interface ITextPatternScannerFactory {
    fun create(configuration: TextPatternScannerConfiguration = TextPatternScannerConfiguration()):
            Result<TextPatternScanner>
}
