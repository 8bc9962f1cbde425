/*
 * Turns the recognized fields of an ID scan, keyed by field type, and the photo and signature URIs
 * into the typed result for a German passport, driver license or ID card. The one public method
 * switches on the document type and picks the matching result class. It fills each text property
 * through a private map lookup that yields null for any field that is missing or has no text.
 * Image URIs are passed across as given, and any other document type gives no result at all. The
 * object holds no state, so calls may come in any order.
 */
package io.gallero.sdk.ui.view.idcard.list

import io.gallero.sdk.idcardscanner.IdScanResult
import io.gallero.sdk.ui.view.idcard.entity.IdCardImagesResult
import io.gallero.sdk.ui.view.idcard.entity.IdCardScanningResult
import io.gallero.sdk.ui.view.idcard.entity.IdCardTextFieldResult

object IdCardPresenterResultMapper {

    /**
     * Maps the scanning result (if possible) for the specified document type.
     *
     * @param images result, which contains the URI's of the photo and signature.
     * @param currentState is a Map, which contain's fields which was recognized for the specific document.
     * @param type of the document, which was scanned.
     * @return mapped scan result or null if the document type is not supported
     */
    fun mapResult(
        images: IdCardImagesResult,
        currentState: Map<IdScanResult.Field.Type, IdScanResult.Field>,
        type: IdScanResult.DocumentType
    ): IdCardScanningResult? {
        // Each branch returns directly. A document type with no branch here falls to else, and the
        // caller gets null instead of a result.
        when (type) {

            // Only the passport reads maiden name, passport type and country code. It fills its
            // sex property from the Gender field type.
            IdScanResult.DocumentType.DePassport -> {

                return IdCardScanningResult.GermanyPassportCard(
                        idNumber = currentState.toTextField(IdScanResult.Field.Type.ID),
                        lastname = currentState.toTextField(IdScanResult.Field.Type.Surname),
                        firstName = currentState.toTextField(IdScanResult.Field.Type.GivenNames),
                        dateOfBirth = currentState.toTextField(IdScanResult.Field.Type.BirthDate),
                        nationality = currentState.toTextField(IdScanResult.Field.Type.Nationality),
                        expirationDate = currentState.toTextField(IdScanResult.Field.Type.ExpiryDate),
                        mrz = currentState.toTextField(IdScanResult.Field.Type.MRZ),
                        photoUri = images.photoUri,
                        signatureUri = images.signatureUri,
                        maidenName = currentState.toTextField(IdScanResult.Field.Type.MaidenName),
                        birthplace = currentState.toTextField(IdScanResult.Field.Type.Birthplace),
                        issueDate = currentState.toTextField(IdScanResult.Field.Type.IssueDate),
                        issuingAuthority = currentState.toTextField(IdScanResult.Field.Type.IssuingAuthority),
                        passportType = currentState.toTextField(IdScanResult.Field.Type.PassportType),
                        countryCode = currentState.toTextField(IdScanResult.Field.Type.CountryCode),
                        sex = currentState.toTextField(IdScanResult.Field.Type.Gender))
            }

            // Front and back share one branch, so either side builds the same result type from the
            // same map. Fields that side did not yield come out null.
            IdScanResult.DocumentType.DeDriverLicenseFront,
            IdScanResult.DocumentType.DeDriverLicenseBack -> {

                // The license result has no nationality or MRZ property. Its class and restriction
                // values come from the license-specific field types.
                return IdCardScanningResult.GermanyDriverLicense(
                        idNumber = currentState.toTextField(IdScanResult.Field.Type.ID),
                        lastname = currentState.toTextField(IdScanResult.Field.Type.Surname),
                        firstName = currentState.toTextField(IdScanResult.Field.Type.GivenNames),
                        dateOfBirth = currentState.toTextField(IdScanResult.Field.Type.BirthDate),
                        expirationDate = currentState.toTextField(IdScanResult.Field.Type.ExpiryDate),
                        photoUri = images.photoUri,
                        signatureUri = images.signatureUri,
                        birthplace = currentState.toTextField(IdScanResult.Field.Type.Birthplace),
                        issueDate = currentState.toTextField(IdScanResult.Field.Type.IssueDate),
                        issuingAuthority = currentState.toTextField(IdScanResult.Field.Type.IssuingAuthority),
                        driverClass = currentState.toTextField(IdScanResult.Field.Type.DeDriverLicense_9_Fahrerlaubnisklasse),
                        limitations = currentState.toTextField(IdScanResult.Field.Type.DeDriverLicense_12_Beschrankungen))
            }

            // As with the license, both sides of the ID card map to one result type.
            IdScanResult.DocumentType.DeIdFront,
            IdScanResult.DocumentType.DeIdBack -> {

                // Besides the common identity fields, the ID card result adds PIN, eye colour,
                // height, address and pseudonym.
                return IdCardScanningResult.GermanyIdCard(
                        idNumber = currentState.toTextField(IdScanResult.Field.Type.ID),
                        lastname = currentState.toTextField(IdScanResult.Field.Type.Surname),
                        firstName = currentState.toTextField(IdScanResult.Field.Type.GivenNames),
                        dateOfBirth = currentState.toTextField(IdScanResult.Field.Type.BirthDate),
                        nationality = currentState.toTextField(IdScanResult.Field.Type.Nationality),
                        expirationDate = currentState.toTextField(IdScanResult.Field.Type.ExpiryDate),
                        mrz = currentState.toTextField(IdScanResult.Field.Type.MRZ),
                        photoUri = images.photoUri,
                        signatureUri = images.signatureUri,
                        birthplace = currentState.toTextField(IdScanResult.Field.Type.Birthplace),
                        pin = currentState.toTextField(IdScanResult.Field.Type.PIN),
                        eyeColor = currentState.toTextField(IdScanResult.Field.Type.EyeColor),
                        height = currentState.toTextField(IdScanResult.Field.Type.Height),
                        issueDate = currentState.toTextField(IdScanResult.Field.Type.IssueDate),
                        issuingAuthority = currentState.toTextField(IdScanResult.Field.Type.IssuingAuthority),
                        address = currentState.toTextField(IdScanResult.Field.Type.Address),
                        pseudonym = currentState.toTextField(IdScanResult.Field.Type.Pseudonym))
            }

            else -> return null
        }
    }

    /**
     * A field stored with null text gives the same null as a field that is absent, so callers
     * cannot tell the two apart. For example, an empty map gives a result whose text properties
     * are all null, while the image URIs still pass through.
     */
    private fun Map<IdScanResult.Field.Type, IdScanResult.Field>.toTextField(fieldType: IdScanResult.Field.Type): IdCardTextFieldResult? {
        // If field is not present in the map, then we do not need to add it to the resulting object
        val field = get(fieldType) ?: return null

        // Only if field text is present, then it should appear in the resulting object, otherwise - skip it:
        val text = field.text ?: return null

        // The confidence is passed through unchanged and is never compared with a threshold here.
        // Low-confidence text therefore still appears in the result.
        return IdCardTextFieldResult(text, field.textConfidence)
    }
}
