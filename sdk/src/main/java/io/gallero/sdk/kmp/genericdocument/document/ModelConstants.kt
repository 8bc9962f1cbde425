/*
 * Holds fixed, built-in display defaults for scanned identity documents and their fields, as two
 * read-only lookup tables on one singleton object. Field keys are dot-separated strings: the first
 * segment names a document or a shared group such as MRZ or Metadata, and the rest names the
 * field. Each field maps to a label and a default visibility rule. Document and group keys map to
 * a heading text. Both tables are plain data with no behaviour, so any change here is only an edit
 * to a key or a value.
 */
package io.gallero.sdk.kmp.genericdocument.document

import io.gallero.sdk.kmp.genericdocument.DocumentProperties
import io.gallero.sdk.kmp.genericdocument.FieldProperties
import io.gallero.sdk.kmp.genericdocument.FieldProperties.DisplayState

/**
 * A Kotlin object is one shared instance that is created the first time it is accessed. Both maps
 * are built at that point and are exposed only through the read-only Map interface, so callers
 * cannot add, remove or replace entries at runtime. Every field key's first segment, from Metadata
 * through TrIdCardFront, also appears as a key in docProps. A new field group therefore needs
 * entries in both maps to keep the two tables in step.
 */
object ModelConstants {
    /**
     * Maps a full field path to its label and default visibility rule. For example,
     * get("DeIdCardFront.MaidenName") returns "Maiden name" with VisibleIfNotEmpty. Keys are
     * matched exactly and case-sensitively, so "deidcardfront.maidenname" or an unknown path
     * returns null from get, and callers must handle that null. mapOf keeps entries in the order
     * they are written and keeps only the last value for a repeated key. Exactly ten entries use
     * VisibleIfNotEmpty: DeIdCardFront.MaidenName and nine optional BrIdCardFront numbers. The
     * same field names under DePassport and BrIdCardBack stay AlwaysVisible, so each key must be
     * edited on its own.
     */
    val fieldProps = mapOf(
        "Metadata.Country" to FieldProperties(
            defaultDisplayText = "Issuing country",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "Metadata.DocumentSide" to FieldProperties(
            defaultDisplayText = "Document side",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "Metadata.PrintingFormat" to FieldProperties(
            defaultDisplayText = "Document layout",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "Metadata.Tags" to FieldProperties(
            defaultDisplayText = "Tags",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "MRZ.BirthDate" to FieldProperties(
            defaultDisplayText = "Birth date",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "MRZ.CheckDigitBirthDate" to FieldProperties(
            defaultDisplayText = "Check digit birth date",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "MRZ.CheckDigitDocumentNumber" to FieldProperties(
            defaultDisplayText = "Check digit document number",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "MRZ.CheckDigitExpiryDate" to FieldProperties(
            defaultDisplayText = "Check digit expiry date",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "MRZ.CheckDigitGeneral" to FieldProperties(
            defaultDisplayText = "Check digit general",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "MRZ.CheckDigitPersonalNumber" to FieldProperties(
            defaultDisplayText = "Check digit personal number",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "MRZ.DateOfIssuance" to FieldProperties(
            defaultDisplayText = "Date of issuance",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "MRZ.DocumentNumber" to FieldProperties(
            defaultDisplayText = "Document number",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "MRZ.DocumentType" to FieldProperties(
            defaultDisplayText = "Document type",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "MRZ.DocumentTypeCode" to FieldProperties(
            defaultDisplayText = "Document type code",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "MRZ.ExpiryDate" to FieldProperties(
            defaultDisplayText = "Expire date",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "MRZ.Gender" to FieldProperties(
            defaultDisplayText = "Gender",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "MRZ.GivenNames" to FieldProperties(
            defaultDisplayText = "Given names",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "MRZ.IssuingAuthority" to FieldProperties(
            defaultDisplayText = "Issuing authority",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "MRZ.LanguageCode" to FieldProperties(
            defaultDisplayText = "Language code",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "MRZ.Nationality" to FieldProperties(
            defaultDisplayText = "Nationality",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "MRZ.OfficeOfIssuance" to FieldProperties(
            defaultDisplayText = "Office of issuance",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "MRZ.Optional1" to FieldProperties(
            defaultDisplayText = "TD1 Optional field (line 2)",
            defaultDisplayState = DisplayState.AlwaysVisible,
        ),
        "MRZ.Optional2" to FieldProperties(
            defaultDisplayText = "TD1 Optional field (line 3)",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "MRZ.PINCode" to FieldProperties(
            defaultDisplayText = "PIN code",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "MRZ.PersonalNumber" to FieldProperties(
            defaultDisplayText = "Personal number",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "MRZ.Surname" to FieldProperties(
            defaultDisplayText = "Surname",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "MRZ.TravelDocType" to FieldProperties(
            defaultDisplayText = "Travel document type",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "MRZ.TravelDocTypeVariant" to FieldProperties(
            defaultDisplayText = "Travel document type variant",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "MRZ.Unknown" to FieldProperties(
            defaultDisplayText = "Unknown",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "MRZ.VersionNumber" to FieldProperties(
            defaultDisplayText = "Version number",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "MRZ.VisaOptional" to FieldProperties(
            defaultDisplayText = "MRV-A/MRV-B (Travel Visa) Optional field",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "ParsedDeAddress.District" to FieldProperties(
            defaultDisplayText = "District",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "ParsedDeAddress.DistrictAddition" to FieldProperties(
            defaultDisplayText = "District Addition",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "ParsedDeAddress.HouseNumber" to FieldProperties(
            defaultDisplayText = "House number",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "ParsedDeAddress.PostalCode" to FieldProperties(
            defaultDisplayText = "Postal code",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "ParsedDeAddress.StreetName" to FieldProperties(
            defaultDisplayText = "Street name",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "DeIdCardFront.BirthDate" to FieldProperties(
            defaultDisplayText = "Birth date",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "DeIdCardFront.Birthplace" to FieldProperties(
            defaultDisplayText = "Birthplace",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "DeIdCardFront.CardAccessNumber" to FieldProperties(
            defaultDisplayText = "Card access number",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "DeIdCardFront.ExpiryDate" to FieldProperties(
            defaultDisplayText = "Expiry date",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "DeIdCardFront.GivenNames" to FieldProperties(
            defaultDisplayText = "Given names",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "DeIdCardFront.ID" to FieldProperties(
            defaultDisplayText = "Document ID",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "DeIdCardFront.MaidenName" to FieldProperties(
            defaultDisplayText = "Maiden name",
            defaultDisplayState = DisplayState.VisibleIfNotEmpty
        ),
        "DeIdCardFront.Nationality" to FieldProperties(
            defaultDisplayText = "Nationality",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "DeIdCardFront.Photo" to FieldProperties(
            defaultDisplayText = "Photo image",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "DeIdCardFront.Series" to FieldProperties(
            defaultDisplayText = "Series of the document",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "DeIdCardFront.Signature" to FieldProperties(
            defaultDisplayText = "Signature image",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "DeIdCardFront.Surname" to FieldProperties(
            defaultDisplayText = "Surname",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        // DeIdCardBack
        "DeIdCardBack.Address" to FieldProperties(
            defaultDisplayText = "Address",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "DeIdCardBack.EyeColor" to FieldProperties(
            defaultDisplayText = "Eye color",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "DeIdCardBack.Height" to FieldProperties(
            defaultDisplayText = "Height",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "DeIdCardBack.IssueDate" to FieldProperties(
            defaultDisplayText = "Issue date",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "DeIdCardBack.IssuingAuthority" to FieldProperties(
            defaultDisplayText = "Issuing authority",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "DeIdCardBack.Pseudonym" to FieldProperties(
            defaultDisplayText = "Pseudonym",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "DeIdCardBack.RawMRZ" to FieldProperties(
            defaultDisplayText = "Raw MRZ text value",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "DeIdCardBack.Series" to FieldProperties(
            defaultDisplayText = "Series of the document",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        // DePassport
        "DePassport.BirthDate" to FieldProperties(
            defaultDisplayText = "Birth date",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "DePassport.Birthplace" to FieldProperties(
            defaultDisplayText = "Birthplace",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "DePassport.CountryCode" to FieldProperties(
            defaultDisplayText = "Country code",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "DePassport.ExpiryDate" to FieldProperties(
            defaultDisplayText = "Expiry date",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "DePassport.Gender" to FieldProperties(
            defaultDisplayText = "Gender",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "DePassport.GivenNames" to FieldProperties(
            defaultDisplayText = "Given names",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "DePassport.ID" to FieldProperties(
            defaultDisplayText = "Document ID",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "DePassport.IssueDate" to FieldProperties(
            defaultDisplayText = "Issue date",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "DePassport.IssuingAuthority" to FieldProperties(
            defaultDisplayText = "Issuing authority",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "DePassport.MaidenName" to FieldProperties(
            defaultDisplayText = "Maiden name",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "DePassport.Nationality" to FieldProperties(
            defaultDisplayText = "Nationality",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "DePassport.PassportType" to FieldProperties(
            defaultDisplayText = "Passport type",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "DePassport.Photo" to FieldProperties(
            defaultDisplayText = "Photo image",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "DePassport.RawMRZ" to FieldProperties(
            defaultDisplayText = "Raw MRZ text value",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "DePassport.Signature" to FieldProperties(
            defaultDisplayText = "Signature image",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "DePassport.Surname" to FieldProperties(
            defaultDisplayText = "Surname",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        //EuropeanDriverLicenseFront
        "EuropeanDriverLicenseFront.Address" to FieldProperties(
            defaultDisplayText = "Address",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "EuropeanDriverLicenseFront.AdministrativeNumber" to FieldProperties(
            defaultDisplayText = "Administrative number",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "EuropeanDriverLicenseFront.Barcode" to FieldProperties(
            defaultDisplayText = "Barcode",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "EuropeanDriverLicenseFront.BirthDate" to FieldProperties(
            defaultDisplayText = "Birth date",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "EuropeanDriverLicenseFront.Birthplace" to FieldProperties(
            defaultDisplayText = "Birthplace",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "EuropeanDriverLicenseFront.Citizenship" to FieldProperties(
            defaultDisplayText = "Citizenship",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "EuropeanDriverLicenseFront.Country" to FieldProperties(
            defaultDisplayText = "Country of the driver license",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "EuropeanDriverLicenseFront.ExpiryDate" to FieldProperties(
            defaultDisplayText = "Expiry date",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "EuropeanDriverLicenseFront.Gender" to FieldProperties(
            defaultDisplayText = "Gender",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "EuropeanDriverLicenseFront.GivenNames" to FieldProperties(
            defaultDisplayText = "Given names",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "EuropeanDriverLicenseFront.ID" to FieldProperties(
            defaultDisplayText = "Document ID",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "EuropeanDriverLicenseFront.IssueDate" to FieldProperties(
            defaultDisplayText = "Issue date",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "EuropeanDriverLicenseFront.IssuingAuthority" to FieldProperties(
            defaultDisplayText = "Issuing authority",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "EuropeanDriverLicenseFront.LicenseCategories" to FieldProperties(
            defaultDisplayText = "Driver's license categories",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "EuropeanDriverLicenseFront.MRZ" to FieldProperties(
            defaultDisplayText = "MRZ Fields",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "EuropeanDriverLicenseFront.Photo" to FieldProperties(
            defaultDisplayText = "Photo image",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "EuropeanDriverLicenseFront.Restrictions" to FieldProperties(
            defaultDisplayText = "Driver's license restrictions",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "EuropeanDriverLicenseFront.SerialNumber" to FieldProperties(
            defaultDisplayText = "Serial number",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "EuropeanDriverLicenseFront.Signature" to FieldProperties(
            defaultDisplayText = "Signature image",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "EuropeanDriverLicenseFront.Surname" to FieldProperties(
            defaultDisplayText = "Surname",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        //EuropeanDriverLicenseBack
        "EuropeanDriverLicenseBack.Country" to FieldProperties(
            defaultDisplayText = "Country of the driver license",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "EuropeanDriverLicenseBack.Restrictions" to FieldProperties(
            defaultDisplayText = "Driver's license restrictions",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "EuropeanDriverLicenseBack.Category.Restrictions" to FieldProperties(
            defaultDisplayText = "Restrictions",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "EuropeanDriverLicenseBack.Category.ValidFrom" to FieldProperties(
            defaultDisplayText = "Valid from",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "EuropeanDriverLicenseBack.Category.ValidUntil" to FieldProperties(
            defaultDisplayText = "Valid until",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        //DeResidencePermitFront
        "DeResidencePermitFront.BirthDate" to FieldProperties(
            defaultDisplayText = "Birth date",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "DeResidencePermitFront.CardAccessNumber" to FieldProperties(
            defaultDisplayText = "Card access number",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "DeResidencePermitFront.ExpiryDate" to FieldProperties(
            defaultDisplayText = "Expiry date",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "DeResidencePermitFront.Gender" to FieldProperties(
            defaultDisplayText = "Gender",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "DeResidencePermitFront.GivenNames" to FieldProperties(
            defaultDisplayText = "Given names (Name, row 2)",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "DeResidencePermitFront.ID" to FieldProperties(
            defaultDisplayText = "Document ID",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "DeResidencePermitFront.Nationality" to FieldProperties(
            defaultDisplayText = "Nationality",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "DeResidencePermitFront.Photo" to FieldProperties(
            defaultDisplayText = "Photo image",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "DeResidencePermitFront.PlaceOfIssue" to FieldProperties(
            defaultDisplayText = "Place of issue",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "DeResidencePermitFront.Remarks" to FieldProperties(
            defaultDisplayText = "Remarks",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "DeResidencePermitFront.Signature" to FieldProperties(
            defaultDisplayText = "Signature image",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "DeResidencePermitFront.Surname" to FieldProperties(
            defaultDisplayText = "Surname (Name, row 1)",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "DeResidencePermitFront.TitleType" to FieldProperties(
            defaultDisplayText = "Title type",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "DeResidencePermitFront.ValidFrom" to FieldProperties(
            defaultDisplayText = "Valid from date",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        //DeResidencePermitBack
        "DeResidencePermitBack.Address" to FieldProperties(
            defaultDisplayText = "Address",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "DeResidencePermitBack.BirthDate" to FieldProperties(
            defaultDisplayText = "Birth date",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "DeResidencePermitBack.Birthplace" to FieldProperties(
            defaultDisplayText = "Birthplace",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "DeResidencePermitBack.EyeColor" to FieldProperties(
            defaultDisplayText = "Eye color",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "DeResidencePermitBack.Gender" to FieldProperties(
            defaultDisplayText = "Gender",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "DeResidencePermitBack.Height" to FieldProperties(
            defaultDisplayText = "Height",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "DeResidencePermitBack.IssuingAuthority" to FieldProperties(
            defaultDisplayText = "Issuing authority",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "DeResidencePermitBack.Nationality" to FieldProperties(
            defaultDisplayText = "Nationality",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "DeResidencePermitBack.RawMRZ" to FieldProperties(
            defaultDisplayText = "Raw MRZ text value",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "DeResidencePermitBack.Remarks" to FieldProperties(
            defaultDisplayText = "Remarks",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        //EuropeanHealthInsuranceCard
        "EuropeanHealthInsuranceCard.Barcode" to FieldProperties(
            defaultDisplayText = "Barcode image",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "EuropeanHealthInsuranceCard.BirthDate" to FieldProperties(
            defaultDisplayText = "Birth date",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "EuropeanHealthInsuranceCard.CardNumber" to FieldProperties(
            defaultDisplayText = "Card number",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "EuropeanHealthInsuranceCard.CountryCode" to FieldProperties(
            defaultDisplayText = "Country code",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "EuropeanHealthInsuranceCard.ExpiryDate" to FieldProperties(
            defaultDisplayText = "Expiry date",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "EuropeanHealthInsuranceCard.GivenNames" to FieldProperties(
            defaultDisplayText = "Given names",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "EuropeanHealthInsuranceCard.IssuerName" to FieldProperties(
            defaultDisplayText = "Issuer name",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "EuropeanHealthInsuranceCard.IssuerNumber" to FieldProperties(
            defaultDisplayText = "Issuer number",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "EuropeanHealthInsuranceCard.PersonalNumber" to FieldProperties(
            defaultDisplayText = "Personal number",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "EuropeanHealthInsuranceCard.Signature" to FieldProperties(
            defaultDisplayText = "Signature image",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "EuropeanHealthInsuranceCard.Surname" to FieldProperties(
            defaultDisplayText = "Surname",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        //DeHealthInsuranceCardFront
        "DeHealthInsuranceCardFront.CardAccessNumber" to FieldProperties(
            defaultDisplayText = "Card access number",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "DeHealthInsuranceCardFront.IssuerName" to FieldProperties(
            defaultDisplayText = "Issuer name",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "DeHealthInsuranceCardFront.IssuerNumber" to FieldProperties(
            defaultDisplayText = "Issuer number",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "DeHealthInsuranceCardFront.Name" to FieldProperties(
            defaultDisplayText = "Name",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "DeHealthInsuranceCardFront.PersonalNumber" to FieldProperties(
            defaultDisplayText = "Personal number",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),




        // BrIdCardFront
        "BrIdCardFront.Barcode" to FieldProperties(
            defaultDisplayText = "Barcode",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardFront.BirthDate" to FieldProperties(
            defaultDisplayText = "Birth date",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardFront.Birthplace" to FieldProperties(
            defaultDisplayText = "Birthplace",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardFront.BloodType" to FieldProperties(
            defaultDisplayText = "Blood Type",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardFront.CivilRegistryDetails" to FieldProperties(
            defaultDisplayText = "Civil Registry Details",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardFront.DriverLicenseNumber" to FieldProperties(
            defaultDisplayText = "Driver License Number",
            defaultDisplayState = DisplayState.VisibleIfNotEmpty
        ),
        "BrIdCardFront.ExpiryDate" to FieldProperties(
            defaultDisplayText = "Expiry date",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardFront.Fingerprint" to FieldProperties(
            defaultDisplayText = "Fingerprint",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardFront.Gender" to FieldProperties(
            defaultDisplayText = "Gender",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardFront.GivenNames" to FieldProperties(
            defaultDisplayText = "Given names",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardFront.HealthCardNumber" to FieldProperties(
            defaultDisplayText = "Health Card Number",
            defaultDisplayState = DisplayState.VisibleIfNotEmpty
        ),
        "BrIdCardFront.ID" to FieldProperties(
            defaultDisplayText = "DNI Number",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardFront.IssueDate" to FieldProperties(
            defaultDisplayText = "Issue Date",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardFront.IssuingAuthority" to FieldProperties(
            defaultDisplayText = "Issuing Authority",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardFront.IssuingAuthoritySignature" to FieldProperties(
            defaultDisplayText = "Issuing Authority Signature",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardFront.MilitaryCertificateNumber" to FieldProperties(
            defaultDisplayText = "Military Certificate Number",
            defaultDisplayState = DisplayState.VisibleIfNotEmpty
        ),
        "BrIdCardFront.Nationality" to FieldProperties(
            defaultDisplayText = "Nationality",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardFront.Observations" to FieldProperties(
            defaultDisplayText = "Observations",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardFront.Parents" to FieldProperties(
            defaultDisplayText = "Parents",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardFront.PersonalNumber" to FieldProperties(
            defaultDisplayText = "RG Number",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardFront.Photo" to FieldProperties(
            defaultDisplayText = "Photo image",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardFront.PlaceOfIssue" to FieldProperties(
            defaultDisplayText = "Place of Issue",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardFront.ProfessionalIdentityNumber" to FieldProperties(
            defaultDisplayText = "Professional ID",
            defaultDisplayState = DisplayState.VisibleIfNotEmpty
        ),
        "BrIdCardFront.Signature" to FieldProperties(
            defaultDisplayText = "Signature",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardFront.SocialSecurityNumber" to FieldProperties(
            defaultDisplayText = "Social Security Number",
            defaultDisplayState = DisplayState.VisibleIfNotEmpty
        ),
        "BrIdCardFront.StateCode" to FieldProperties(
            defaultDisplayText = "State Code",
            defaultDisplayState = DisplayState.VisibleIfNotEmpty
        ),
        "BrIdCardFront.Surname" to FieldProperties(
            defaultDisplayText = "Surname",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardFront.TaxpayerNumber" to FieldProperties(
            defaultDisplayText = "CPF Number",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardFront.VoterRegistrationNumber" to FieldProperties(
            defaultDisplayText = "Voter Registration Number",
            defaultDisplayState = DisplayState.VisibleIfNotEmpty
        ),
        "BrIdCardFront.WorkCardNumber" to FieldProperties(
            defaultDisplayText = "Work Card Number",
            defaultDisplayState = DisplayState.VisibleIfNotEmpty
        ),
        "BrIdCardFront.WorkCardSeries" to FieldProperties(
            defaultDisplayText = "Work Card Series",
            defaultDisplayState = DisplayState.VisibleIfNotEmpty
        ),
        // BrIdCardBack
        "BrIdCardBack.Barcode" to FieldProperties(
            defaultDisplayText = "Barcode",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardBack.BirthDate" to FieldProperties(
            defaultDisplayText = "Date of Birth",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardBack.Birthplace" to FieldProperties(
            defaultDisplayText = "Birthplace",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardBack.CivilRegistryDetails" to FieldProperties(
            defaultDisplayText = "Civil Registry Details",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardBack.DriverLicenseNumber" to FieldProperties(
            defaultDisplayText = "Driver License Number",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardBack.ExpiryDate" to FieldProperties(
            defaultDisplayText = "Expiry Date",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardBack.Fingerprint" to FieldProperties(
            defaultDisplayText = "Fingerprint",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardBack.GivenNames" to FieldProperties(
            defaultDisplayText = "Given Names",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardBack.HealthCardNumber" to FieldProperties(
            defaultDisplayText = "Health Card Number",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardBack.ID" to FieldProperties(
            defaultDisplayText = "DNI Number",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardBack.IssueDate" to FieldProperties(
            defaultDisplayText = "Issue Date",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardBack.IssuingAuthority" to FieldProperties(
            defaultDisplayText = "Issuing Authority",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardBack.MilitaryCertificateNumber" to FieldProperties(
            defaultDisplayText = "Military Certificate Number",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardBack.PageNumber" to FieldProperties(
            defaultDisplayText = "Page Number",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardBack.Parents" to FieldProperties(
            defaultDisplayText = "Parents",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardBack.PersonalNumber" to FieldProperties(
            defaultDisplayText = "RG Number",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardBack.Photo" to FieldProperties(
            defaultDisplayText = "Photo",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardBack.PlaceOfIssue" to FieldProperties(
            defaultDisplayText = "Place of Issue",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardBack.PlaceOfOrigin" to FieldProperties(
            defaultDisplayText = "Place of Origin",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardBack.ProfessionalIdentityNumber" to FieldProperties(
            defaultDisplayText = "Professional ID",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardBack.RawMRZ" to FieldProperties(
            defaultDisplayText = "Raw MRZ text value",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardBack.Signature" to FieldProperties(
            defaultDisplayText = "Signature",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardBack.SocialSecurityNumber" to FieldProperties(
            defaultDisplayText = "Social Security Number",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardBack.StateCode" to FieldProperties(
            defaultDisplayText = "State Code",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardBack.TaxpayerNumber" to FieldProperties(
            defaultDisplayText = "CPF Number",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardBack.VoterRegistrationNumber" to FieldProperties(
            defaultDisplayText = "Voter Registration Number",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardBack.WorkCardNumber" to FieldProperties(
            defaultDisplayText = "Work Card Number",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardBack.WorkCardSeries" to FieldProperties(
            defaultDisplayText = "Work Card Series",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        // BrIdCardFrontPhotoOnly
        "BrIdCardFrontPhotoOnly.Fingerprint" to FieldProperties(
            defaultDisplayText = "Fingerprint",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardFrontPhotoOnly.Photo" to FieldProperties(
            defaultDisplayText = "Photo",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        // CnEntryAndExitPermitBack
        "CnEntryAndExitPermitBack.BarcodeBottom" to FieldProperties(
            defaultDisplayText = "Bottom Barcode",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "CnEntryAndExitPermitBack.BarcodeTop" to FieldProperties(
            defaultDisplayText = "Top Barcode",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "CnEntryAndExitPermitBack.HongKongValidFrom" to FieldProperties(
            defaultDisplayText = "Hong Kong Valid From Date",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "CnEntryAndExitPermitBack.HongKongValidUntil" to FieldProperties(
            defaultDisplayText = "Hong Kong Valid Until Date",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "CnEntryAndExitPermitBack.MacaoValidFrom" to FieldProperties(
            defaultDisplayText = "Macao Valid From Date",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "CnEntryAndExitPermitBack.MacaoValidUntil" to FieldProperties(
            defaultDisplayText = "Macao Valid Until Date",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "CnEntryAndExitPermitBack.RawMRZ" to FieldProperties(
            defaultDisplayText = "Raw MRZ text value",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "CnEntryAndExitPermitBack.TaiwanIDNumber" to FieldProperties(
            defaultDisplayText = "Taiwan ID Number",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        // CnEntryAndExitPermitFront
        "CnEntryAndExitPermitFront.BirthDate" to FieldProperties(
            defaultDisplayText = "Date of Birth",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "CnEntryAndExitPermitFront.Business" to FieldProperties(
            defaultDisplayText = "Business Type",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "CnEntryAndExitPermitFront.Destinations" to FieldProperties(
            defaultDisplayText = "Destinations",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "CnEntryAndExitPermitFront.Gender" to FieldProperties(
            defaultDisplayText = "Gender",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "CnEntryAndExitPermitFront.GivenNames" to FieldProperties(
            defaultDisplayText = "Given Names",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "CnEntryAndExitPermitFront.ID" to FieldProperties(
            defaultDisplayText = "Identity Document Number",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "CnEntryAndExitPermitFront.IssueDate" to FieldProperties(
            defaultDisplayText = "Date of Issue",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "CnEntryAndExitPermitFront.MRZLine" to FieldProperties(
            defaultDisplayText = "MRZ text value",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "CnEntryAndExitPermitFront.Photo" to FieldProperties(
            defaultDisplayText = "Photo",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "CnEntryAndExitPermitFront.PlaceOfIssue" to FieldProperties(
            defaultDisplayText = "Place of Issue",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "CnEntryAndExitPermitFront.PortsOfExitAndEntry" to FieldProperties(
            defaultDisplayText = "Ports of Exit and Entry",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "CnEntryAndExitPermitFront.RawMRZ" to FieldProperties(
            defaultDisplayText = "Raw MRZ text value",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "CnEntryAndExitPermitFront.TimesOfExitAndEntry" to FieldProperties(
            defaultDisplayText = "Times of Exit and Entry",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "CnEntryAndExitPermitFront.ValidFrom" to FieldProperties(
            defaultDisplayText = "Valid From Date",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "CnEntryAndExitPermitFront.ValidUntil" to FieldProperties(
            defaultDisplayText = "Valid Until Date",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        // CnPermanentResidentCardFront
        "CnPermanentResidentCardFront.BirthDate" to FieldProperties(
            defaultDisplayText = "Date of Birth",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "CnPermanentResidentCardFront.Gender" to FieldProperties(
            defaultDisplayText = "Gender",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "CnPermanentResidentCardFront.GivenNames" to FieldProperties(
            defaultDisplayText = "Given Names",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "CnPermanentResidentCardFront.ID" to FieldProperties(
            defaultDisplayText = "Identity Document Number",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "CnPermanentResidentCardFront.IssuingAuthority" to FieldProperties(
            defaultDisplayText = "Issuing Authority",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "CnPermanentResidentCardFront.Nationality" to FieldProperties(
            defaultDisplayText = "Nationality",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "CnPermanentResidentCardFront.Photo" to FieldProperties(
            defaultDisplayText = "Photo",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "CnPermanentResidentCardFront.ValidFrom" to FieldProperties(
            defaultDisplayText = "Valid From Date",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "CnPermanentResidentCardFront.ValidUntil" to FieldProperties(
            defaultDisplayText = "Valid Until Date",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        // HkIdentityCardFront
        "HkIdentityCardFront.BirthDate" to FieldProperties(
            defaultDisplayText = "Date of Birth",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "HkIdentityCardFront.Gender" to FieldProperties(
            defaultDisplayText = "Gender",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "HkIdentityCardFront.GivenNames" to FieldProperties(
            defaultDisplayText = "Given Names",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "HkIdentityCardFront.GivenNamesInChineseCode" to FieldProperties(
            defaultDisplayText = "Given Names in Chinese Code",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "HkIdentityCardFront.ID" to FieldProperties(
            defaultDisplayText = "Identity Document Number",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "HkIdentityCardFront.IDSymbols" to FieldProperties(
            defaultDisplayText = "ID Symbols",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "HkIdentityCardFront.InitialRegistrationDate" to FieldProperties(
            defaultDisplayText = "Initial Registration Date",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "HkIdentityCardFront.IssueDate" to FieldProperties(
            defaultDisplayText = "Date of Issue",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "HkIdentityCardFront.Photo" to FieldProperties(
            defaultDisplayText = "Photo",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        // TwEntryAndExitPermit
        "TwEntryAndExitPermit.BarcodeLeft" to FieldProperties(
            defaultDisplayText = "Left Barcode",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "TwEntryAndExitPermit.BarcodeRight" to FieldProperties(
            defaultDisplayText = "Right Barcode",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "TwEntryAndExitPermit.BirthDate" to FieldProperties(
            defaultDisplayText = "Date of Birth",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "TwEntryAndExitPermit.CountryCode" to FieldProperties(
            defaultDisplayText = "Country Code",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "TwEntryAndExitPermit.CountryOfResidency" to FieldProperties(
            defaultDisplayText = "Country of Residency",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "TwEntryAndExitPermit.DocumentType" to FieldProperties(
            defaultDisplayText = "Document Type",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "TwEntryAndExitPermit.EntryInspection" to FieldProperties(
            defaultDisplayText = "Entry Inspection Status",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "TwEntryAndExitPermit.ExitInspection" to FieldProperties(
            defaultDisplayText = "Exit Inspection Status",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "TwEntryAndExitPermit.ExpiryDate" to FieldProperties(
            defaultDisplayText = "Expiry Date",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "TwEntryAndExitPermit.Gender" to FieldProperties(
            defaultDisplayText = "Gender",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "TwEntryAndExitPermit.GivenNames" to FieldProperties(
            defaultDisplayText = "Given Names",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "TwEntryAndExitPermit.ID" to FieldProperties(
            defaultDisplayText = "Identity Document Number",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "TwEntryAndExitPermit.IssueDate" to FieldProperties(
            defaultDisplayText = "Date of Issue",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "TwEntryAndExitPermit.PassportNumber" to FieldProperties(
            defaultDisplayText = "Passport Number",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "TwEntryAndExitPermit.PersonalNumber" to FieldProperties(
            defaultDisplayText = "Personal Number",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "TwEntryAndExitPermit.Photo" to FieldProperties(
            defaultDisplayText = "Photograph",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "TwEntryAndExitPermit.RawMRZ" to FieldProperties(
            defaultDisplayText = "Raw MRZ text value",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "TwEntryAndExitPermit.Remarks" to FieldProperties(
            defaultDisplayText = "Remarks Section",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        // MoIdentityCardBack
        "MoIdentityCardBack.RawMRZ" to FieldProperties(
            defaultDisplayText = "Raw MRZ text value",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "MoIdentityCardBack.ValidationPhoto" to FieldProperties(
            defaultDisplayText = "Validation Photo",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        // MoIdentityCardFront
        "MoIdentityCardFront.BirthDate" to FieldProperties(
            defaultDisplayText = "Date of Birth",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "MoIdentityCardFront.Gender" to FieldProperties(
            defaultDisplayText = "Gender",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "MoIdentityCardFront.GivenNames" to FieldProperties(
            defaultDisplayText = "Given Names",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "MoIdentityCardFront.ID" to FieldProperties(
            defaultDisplayText = "Identity Document Number",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "MoIdentityCardFront.Photo" to FieldProperties(
            defaultDisplayText = "Photo",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "MoIdentityCardFront.Signature" to FieldProperties(
            defaultDisplayText = "Signature",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "MoIdentityCardFront.Surname" to FieldProperties(
            defaultDisplayText = "Surname",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "MoIdentityCardFront.ValidFrom" to FieldProperties(
            defaultDisplayText = "Valid From Date",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "MoIdentityCardFront.ValidUntil" to FieldProperties(
            defaultDisplayText = "Valid Until Date",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "MoIdentityCardFront.ValidationPhoto" to FieldProperties(
            defaultDisplayText = "Validation Photo",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        // RoIdCardTD3
        "RoIdCardTD3.Address" to FieldProperties(
            defaultDisplayText = "Address",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "RoIdCardTD3.Birthplace" to FieldProperties(
            defaultDisplayText = "Birthplace",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "RoIdCardTD3.ExpiryDate" to FieldProperties(
            defaultDisplayText = "Expiry date",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "RoIdCardTD3.Gender" to FieldProperties(
            defaultDisplayText = "Gender",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "RoIdCardTD3.GivenNames" to FieldProperties(
            defaultDisplayText = "Given Names",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "RoIdCardTD3.ID" to FieldProperties(
            defaultDisplayText = "Document ID",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "RoIdCardTD3.IssuingAuthority" to FieldProperties(
            defaultDisplayText = "Issuing authority",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "RoIdCardTD3.Nationality" to FieldProperties(
            defaultDisplayText = "Nationality",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "RoIdCardTD3.PersonalNumber" to FieldProperties(
            defaultDisplayText = "Personal Number",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "RoIdCardTD3.Photo" to FieldProperties(
            defaultDisplayText = "Photo image",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "RoIdCardTD3.RawMRZ" to FieldProperties(
            defaultDisplayText = "Raw MRZ text value",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "RoIdCardTD3.Surname" to FieldProperties(
            defaultDisplayText = "Surname",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "RoIdCardTD3.ValidFromDate" to FieldProperties(
            defaultDisplayText = "Valid from date",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        // ItIdCardFront
        "ItIdCardFront.BirthDate" to FieldProperties(
            defaultDisplayText = "Date of Birth",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "ItIdCardFront.Birthplace" to FieldProperties(
            defaultDisplayText = "Birthplace",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "ItIdCardFront.CardAccessNumber" to FieldProperties(
            defaultDisplayText = "Card Access Number",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "ItIdCardFront.ExpiryDate" to FieldProperties(
            defaultDisplayText = "Expiry date",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "ItIdCardFront.Gender" to FieldProperties(
            defaultDisplayText = "Gender",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "ItIdCardFront.GivenNames" to FieldProperties(
            defaultDisplayText = "Given Names",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "ItIdCardFront.Height" to FieldProperties(
            defaultDisplayText = "Height",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "ItIdCardFront.ID" to FieldProperties(
            defaultDisplayText = "Identity Document Number",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "ItIdCardFront.IssueDate" to FieldProperties(
            defaultDisplayText = "Date of Issue",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "ItIdCardFront.Nationality" to FieldProperties(
            defaultDisplayText = "Nationality",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "ItIdCardFront.Photo" to FieldProperties(
            defaultDisplayText = "Photo image",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "ItIdCardFront.PlaceOfIssue" to FieldProperties(
            defaultDisplayText = "Place of Issue",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "ItIdCardFront.Signature" to FieldProperties(
            defaultDisplayText = "Signature image",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "ItIdCardFront.Surname" to FieldProperties(
            defaultDisplayText = "Surname",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        // ItIdCardBack
        "ItIdCardBack.Address" to FieldProperties(
            defaultDisplayText = "Address",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "ItIdCardBack.Barcode" to FieldProperties(
            defaultDisplayText = "Barcode",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "ItIdCardBack.FiscalCode" to FieldProperties(
            defaultDisplayText = "Fiscal Code",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "ItIdCardBack.IssuingAuthority" to FieldProperties(
            defaultDisplayText = "Issuing authority",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "ItIdCardBack.Parents" to FieldProperties(
            defaultDisplayText = "Parents",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "ItIdCardBack.RawMRZ" to FieldProperties(
            defaultDisplayText = "Raw MRZ text value",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "ItIdCardBack.Remarks" to FieldProperties(
            defaultDisplayText = "Remarks",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "ItIdCardBack.ValidationPhoto" to FieldProperties(
            defaultDisplayText = "Validation Photo",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        // PoIdCardFront
        "PoIdCardFront.BirthDate" to FieldProperties(
            defaultDisplayText = "Date of Birth",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "PoIdCardFront.CardAccessNumber" to FieldProperties(
            defaultDisplayText = "Card Access Number",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "PoIdCardFront.ExpiryDate" to FieldProperties(
            defaultDisplayText = "Expiry date",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "PoIdCardFront.FamilyName" to FieldProperties(
            defaultDisplayText = "Family Name",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "PoIdCardFront.Gender" to FieldProperties(
            defaultDisplayText = "Gender",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "PoIdCardFront.GivenNames" to FieldProperties(
            defaultDisplayText = "Given Names",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "PoIdCardFront.ID" to FieldProperties(
            defaultDisplayText = "Identity Document Number",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "PoIdCardFront.Nationality" to FieldProperties(
            defaultDisplayText = "Nationality",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "PoIdCardFront.ParentsGivenNames" to FieldProperties(
            defaultDisplayText = "Parents Given Names",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "PoIdCardFront.Photo" to FieldProperties(
            defaultDisplayText = "Photo image",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "PoIdCardFront.Signature" to FieldProperties(
            defaultDisplayText = "Signature image",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "PoIdCardFront.Surname" to FieldProperties(
            defaultDisplayText = "Surname",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        // RoIdCardBack
        "RoIdCardBack.Address" to FieldProperties(
            defaultDisplayText = "Address",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "RoIdCardBack.IssueDate" to FieldProperties(
            defaultDisplayText = "Date of Issue",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "RoIdCardBack.IssuingAuthority" to FieldProperties(
            defaultDisplayText = "Issuing authority",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "RoIdCardBack.RawMRZ" to FieldProperties(
            defaultDisplayText = "Raw MRZ text value",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        // RoIdCardFront
        "RoIdCardFront.BirthDate" to FieldProperties(
            defaultDisplayText = "Date of Birth",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "RoIdCardFront.CardAccessNumber" to FieldProperties(
            defaultDisplayText = "Card Access Number",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "RoIdCardFront.ExpiryDate" to FieldProperties(
            defaultDisplayText = "Expiry date",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "RoIdCardFront.Gender" to FieldProperties(
            defaultDisplayText = "Gender",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "RoIdCardFront.GivenNames" to FieldProperties(
            defaultDisplayText = "Given Names",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "RoIdCardFront.ID" to FieldProperties(
            defaultDisplayText = "Identity Document Number",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "RoIdCardFront.Nationality" to FieldProperties(
            defaultDisplayText = "Nationality",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "RoIdCardFront.PersonalNumber" to FieldProperties(
            defaultDisplayText = "Personal Number",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "RoIdCardFront.Photo" to FieldProperties(
            defaultDisplayText = "Photo image",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "RoIdCardFront.Signature" to FieldProperties(
            defaultDisplayText = "Signature image",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "RoIdCardFront.Surname" to FieldProperties(
            defaultDisplayText = "Surname",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        // PoIdCardBack
        "PoIdCardBack.Barcode" to FieldProperties(
            defaultDisplayText = "Barcode",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "PoIdCardBack.Birthplace" to FieldProperties(
            defaultDisplayText = "Birthplace",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "PoIdCardBack.ExpiryDate" to FieldProperties(
            defaultDisplayText = "Expiry date",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "PoIdCardBack.ID" to FieldProperties(
            defaultDisplayText = "Identity Document Number",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "PoIdCardBack.IssueDate" to FieldProperties(
            defaultDisplayText = "Date of Issue",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "PoIdCardBack.IssuingAuthority" to FieldProperties(
            defaultDisplayText = "Issuing authority",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "PoIdCardBack.Nationality" to FieldProperties(
            defaultDisplayText = "Nationality",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "PoIdCardBack.ParentsGivenNames" to FieldProperties(
            defaultDisplayText = "Parents Given Names",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "PoIdCardBack.PersonalNumber" to FieldProperties(
            defaultDisplayText = "Personal Number",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "PoIdCardBack.RawMRZ" to FieldProperties(
            defaultDisplayText = "Raw MRZ text value",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "PoIdCardBack.Surname" to FieldProperties(
            defaultDisplayText = "Surname",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        // TrIdCardBack
        "TrIdCardBack.Barcode" to FieldProperties(
            defaultDisplayText = "Barcode",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "TrIdCardBack.FathersName" to FieldProperties(
            defaultDisplayText = "Father's Name",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "TrIdCardBack.IssuingAuthority" to FieldProperties(
            defaultDisplayText = "Issuing authority",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "TrIdCardBack.MothersName" to FieldProperties(
            defaultDisplayText = "Mother's Name",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "TrIdCardBack.RawMRZ" to FieldProperties(
            defaultDisplayText = "Raw MRZ text value",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        // TrIdCardFront
        "TrIdCardFront.BirthDate" to FieldProperties(
            defaultDisplayText = "Date of Birth",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "TrIdCardFront.ExpiryDate" to FieldProperties(
            defaultDisplayText = "Expiry date",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "TrIdCardFront.Gender" to FieldProperties(
            defaultDisplayText = "Gender",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "TrIdCardFront.GivenNames" to FieldProperties(
            defaultDisplayText = "Given Names",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "TrIdCardFront.ID" to FieldProperties(
            defaultDisplayText = "Identity Document Number",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "TrIdCardFront.Nationality" to FieldProperties(
            defaultDisplayText = "Nationality",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "TrIdCardFront.PersonalNumber" to FieldProperties(
            defaultDisplayText = "Personal Number",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "TrIdCardFront.Signature" to FieldProperties(
            defaultDisplayText = "Signature image",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
        "TrIdCardFront.Surname" to FieldProperties(
            defaultDisplayText = "Surname",
            defaultDisplayState = DisplayState.AlwaysVisible
        ),
    )
    /**
     * Maps a document type or field-group prefix to its heading text. Most keys are a single
     * segment, but the EuropeanDriverLicenseBack.Categories keys add two more levels, one per
     * licence class from A to T, each labelled with its bare class code. From BrIdCardBack onward
     * the heading text is the key itself, so get("RoIdCardFront") returns a DocumentProperties
     * holding "RoIdCardFront". As in fieldProps, an unknown key returns null and a repeated key
     * keeps its last value.
     */
    val docProps = mapOf(
        "Metadata" to DocumentProperties("Document Metadata"),
        "MRZ" to DocumentProperties("MRZ Fields"),
        "ParsedDeAddress" to DocumentProperties("Address Fields"),
        "DeIdCardFront" to DocumentProperties("German ID Card, Front Side"),
        "DeIdCardBack" to DocumentProperties("German ID Card, Back Side"),
        "DePassport" to DocumentProperties("German Travel Passport"),
        "EuropeanDriverLicenseFront" to DocumentProperties("European driver license, front side"),
        "EuropeanDriverLicenseBack" to DocumentProperties("European driver license, back side"),
        "EuropeanDriverLicenseBack.Categories" to DocumentProperties("Categories"),
        "EuropeanDriverLicenseBack.Categories.A" to DocumentProperties("A"),
        "EuropeanDriverLicenseBack.Categories.A1" to DocumentProperties("A1"),
        "EuropeanDriverLicenseBack.Categories.A2" to DocumentProperties("A2"),
        "EuropeanDriverLicenseBack.Categories.AM" to DocumentProperties("AM"),
        "EuropeanDriverLicenseBack.Categories.B" to DocumentProperties("B"),
        "EuropeanDriverLicenseBack.Categories.B1" to DocumentProperties("B1"),
        "EuropeanDriverLicenseBack.Categories.BE" to DocumentProperties("BE"),
        "EuropeanDriverLicenseBack.Categories.C" to DocumentProperties("C"),
        "EuropeanDriverLicenseBack.Categories.C1" to DocumentProperties("C1"),
        "EuropeanDriverLicenseBack.Categories.C1E" to DocumentProperties("C1E"),
        "EuropeanDriverLicenseBack.Categories.CE" to DocumentProperties("CE"),
        "EuropeanDriverLicenseBack.Categories.D" to DocumentProperties("D"),
        "EuropeanDriverLicenseBack.Categories.D1" to DocumentProperties("D1"),
        "EuropeanDriverLicenseBack.Categories.D1E" to DocumentProperties("D1E"),
        "EuropeanDriverLicenseBack.Categories.DE" to DocumentProperties("DE"),
        "EuropeanDriverLicenseBack.Categories.L" to DocumentProperties("L"),
        "EuropeanDriverLicenseBack.Categories.T" to DocumentProperties("T"),
        "DeResidencePermitFront" to DocumentProperties("German Residence Permit (Aufenthaltstitel), Front Side"),
        "DeResidencePermitBack" to DocumentProperties("German Residence Permit (Aufenthaltstitel), Back Side"),
        "EuropeanHealthInsuranceCard" to DocumentProperties("European Health Insurance Card"),
        "DeHealthInsuranceCardFront" to DocumentProperties("German Health Insurance Card, Front Side"),
        "BrIdCardFront" to DocumentProperties("Brazilian National ID Card"),
        "BrIdCardBack" to DocumentProperties("BrIdCardBack"),
        "BrIdCardFrontPhotoOnly" to DocumentProperties("BrIdCardFrontPhotoOnly"),
        "CnEntryAndExitPermitBack" to DocumentProperties("CnEntryAndExitPermitBack"),
        "CnEntryAndExitPermitFront" to DocumentProperties("CnEntryAndExitPermitFront"),
        "CnPermanentResidentCardFront" to DocumentProperties("CnPermanentResidentCardFront"),
        "HkIdentityCardFront" to DocumentProperties("HkIdentityCardFront"),
        "TwEntryAndExitPermit" to DocumentProperties("TwEntryAndExitPermit"),
        "MoIdentityCardBack" to DocumentProperties("MoIdentityCardBack"),
        "MoIdentityCardFront" to DocumentProperties("MoIdentityCardFront"),
        "RoIdCardTD3" to DocumentProperties("RoIdCardTD3"),
        "ItIdCardFront" to DocumentProperties("ItIdCardFront"),
        "ItIdCardBack" to DocumentProperties("ItIdCardBack"),
        "PoIdCardFront" to DocumentProperties("PoIdCardFront"),
        "RoIdCardBack" to DocumentProperties("RoIdCardBack"),
        "RoIdCardFront" to DocumentProperties("RoIdCardFront"),
        "PoIdCardBack" to DocumentProperties("PoIdCardBack"),
        "TrIdCardBack" to DocumentProperties("TrIdCardBack"),
        "TrIdCardFront" to DocumentProperties("TrIdCardFront"),
    )
}
