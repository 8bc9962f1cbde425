/*
 * Error subclass for license failures; a null message falls back to the built-in default text.
 */
package io.gallero.sdk

class SdkLicenseError(val errorMessage: String? = null) :
        Error(errorMessage ?: "License is not valid or feature not available") {

}
