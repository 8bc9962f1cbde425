package io.gallero.sdk.kmp.genericdocument.document

import io.gallero.sdk.kmp.genericdocument.DocumentProperties
import io.gallero.sdk.kmp.genericdocument.FieldProperties
import io.gallero.sdk.kmp.genericdocument.FieldProperties.DisplayState

/**
 * A single shared holder for two lookup tables that map dotted type paths to display labels and,
 * for fields, visibility rules.
 */
object ModelConstants {
    /**
     * Display metadata for single fields, keyed by a dotted path. The document or group type comes
     * first and the field type second, for example "DeIdCardFront.MaidenName" gives the label
     * "Maiden name" with DisplayState.VisibleIfNotEmpty. Each value holds the label shown to the
     * user and a DisplayState.
     */
    val fieldProps = mapOf(
        "Metadata.Country" to FieldProperties(
            name = "Issuing country",
            displayState = DisplayState.AlwaysVisible
        ),
        "Metadata.DocumentSide" to FieldProperties(
            name = "Document side",
            displayState = DisplayState.AlwaysVisible
        ),
        "Metadata.PrintingFormat" to FieldProperties(
            name = "Document layout",
            displayState = DisplayState.AlwaysVisible
        ),
        "Metadata.Tags" to FieldProperties(
            name = "Tags",
            displayState = DisplayState.AlwaysVisible
        ),
        "MRZ.BirthDate" to FieldProperties(
            name = "Birth date",
            displayState = DisplayState.AlwaysVisible
        ),
        "MRZ.CheckDigitBirthDate" to FieldProperties(
            name = "Check digit birth date",
            displayState = DisplayState.AlwaysVisible
        ),
        "MRZ.CheckDigitDocumentNumber" to FieldProperties(
            name = "Check digit document number",
            displayState = DisplayState.AlwaysVisible
        ),
        "MRZ.CheckDigitExpiryDate" to FieldProperties(
            name = "Check digit expiry date",
            displayState = DisplayState.AlwaysVisible
        ),
        "MRZ.CheckDigitGeneral" to FieldProperties(
            name = "Check digit general",
            displayState = DisplayState.AlwaysVisible
        ),
        "MRZ.CheckDigitPersonalNumber" to FieldProperties(
            name = "Check digit personal number",
            displayState = DisplayState.AlwaysVisible
        ),
        "MRZ.DateOfIssuance" to FieldProperties(
            name = "Date of issuance",
            displayState = DisplayState.AlwaysVisible
        ),
        "MRZ.DocumentNumber" to FieldProperties(
            name = "Document number",
            displayState = DisplayState.AlwaysVisible
        ),
        "MRZ.DocumentType" to FieldProperties(
            name = "Document type",
            displayState = DisplayState.AlwaysVisible
        ),
        "MRZ.DocumentTypeCode" to FieldProperties(
            name = "Document type code",
            displayState = DisplayState.AlwaysVisible
        ),
        "MRZ.ExpiryDate" to FieldProperties(
            name = "Expire date",
            displayState = DisplayState.AlwaysVisible
        ),
        "MRZ.Gender" to FieldProperties(
            name = "Gender",
            displayState = DisplayState.AlwaysVisible
        ),
        "MRZ.GivenNames" to FieldProperties(
            name = "Given names",
            displayState = DisplayState.AlwaysVisible
        ),
        "MRZ.IssuingAuthority" to FieldProperties(
            name = "Issuing authority",
            displayState = DisplayState.AlwaysVisible
        ),
        "MRZ.LanguageCode" to FieldProperties(
            name = "Language code",
            displayState = DisplayState.AlwaysVisible
        ),
        "MRZ.Nationality" to FieldProperties(
            name = "Nationality",
            displayState = DisplayState.AlwaysVisible
        ),
        "MRZ.OfficeOfIssuance" to FieldProperties(
            name = "Office of issuance",
            displayState = DisplayState.AlwaysVisible
        ),
        "MRZ.Optional1" to FieldProperties(
            name = "TD1 Optional field (line 2)",
            displayState = DisplayState.AlwaysVisible,
        ),
        "MRZ.Optional2" to FieldProperties(
            name = "TD1 Optional field (line 3)",
            displayState = DisplayState.AlwaysVisible
        ),
        "MRZ.PINCode" to FieldProperties(
            name = "PIN code",
            displayState = DisplayState.AlwaysVisible
        ),
        "MRZ.PersonalNumber" to FieldProperties(
            name = "Personal number",
            displayState = DisplayState.AlwaysVisible
        ),
        "MRZ.Surname" to FieldProperties(
            name = "Surname",
            displayState = DisplayState.AlwaysVisible
        ),
        "MRZ.TravelDocType" to FieldProperties(
            name = "Travel document type",
            displayState = DisplayState.AlwaysVisible
        ),
        "MRZ.TravelDocTypeVariant" to FieldProperties(
            name = "Travel document type variant",
            displayState = DisplayState.AlwaysVisible
        ),
        "MRZ.Unknown" to FieldProperties(
            name = "Unknown",
            displayState = DisplayState.AlwaysVisible
        ),
        "MRZ.VersionNumber" to FieldProperties(
            name = "Version number",
            displayState = DisplayState.AlwaysVisible
        ),
        "MRZ.VisaOptional" to FieldProperties(
            name = "MRV-A/MRV-B (Travel Visa) Optional field",
            displayState = DisplayState.AlwaysVisible
        ),
        "ParsedDeAddress.District" to FieldProperties(
            name = "District",
            displayState = DisplayState.AlwaysVisible
        ),
        "ParsedDeAddress.DistrictAddition" to FieldProperties(
            name = "District Addition",
            displayState = DisplayState.AlwaysVisible
        ),
        "ParsedDeAddress.HouseNumber" to FieldProperties(
            name = "House number",
            displayState = DisplayState.AlwaysVisible
        ),
        "ParsedDeAddress.PostalCode" to FieldProperties(
            name = "Postal code",
            displayState = DisplayState.AlwaysVisible
        ),
        "ParsedDeAddress.StreetName" to FieldProperties(
            name = "Street name",
            displayState = DisplayState.AlwaysVisible
        ),
        "DeIdCardFront.BirthDate" to FieldProperties(
            name = "Birth date",
            displayState = DisplayState.AlwaysVisible
        ),
        "DeIdCardFront.Birthplace" to FieldProperties(
            name = "Birthplace",
            displayState = DisplayState.AlwaysVisible
        ),
        "DeIdCardFront.CardAccessNumber" to FieldProperties(
            name = "Card access number",
            displayState = DisplayState.AlwaysVisible
        ),
        "DeIdCardFront.ExpiryDate" to FieldProperties(
            name = "Expiry date",
            displayState = DisplayState.AlwaysVisible
        ),
        "DeIdCardFront.GivenNames" to FieldProperties(
            name = "Given names",
            displayState = DisplayState.AlwaysVisible
        ),
        "DeIdCardFront.ID" to FieldProperties(
            name = "Document ID",
            displayState = DisplayState.AlwaysVisible
        ),
        "DeIdCardFront.MaidenName" to FieldProperties(
            name = "Maiden name",
            displayState = DisplayState.VisibleIfNotEmpty
        ),
        "DeIdCardFront.Nationality" to FieldProperties(
            name = "Nationality",
            displayState = DisplayState.AlwaysVisible
        ),
        "DeIdCardFront.Photo" to FieldProperties(
            name = "Photo image",
            displayState = DisplayState.AlwaysVisible
        ),
        "DeIdCardFront.Series" to FieldProperties(
            name = "Series of the document",
            displayState = DisplayState.AlwaysVisible
        ),
        "DeIdCardFront.Signature" to FieldProperties(
            name = "Signature image",
            displayState = DisplayState.AlwaysVisible
        ),
        "DeIdCardFront.Surname" to FieldProperties(
            name = "Surname",
            displayState = DisplayState.AlwaysVisible
        ),
        // DeIdCardBack
        "DeIdCardBack.Address" to FieldProperties(
            name = "Address",
            displayState = DisplayState.AlwaysVisible
        ),
        "DeIdCardBack.EyeColor" to FieldProperties(
            name = "Eye color",
            displayState = DisplayState.AlwaysVisible
        ),
        "DeIdCardBack.Height" to FieldProperties(
            name = "Height",
            displayState = DisplayState.AlwaysVisible
        ),
        "DeIdCardBack.IssueDate" to FieldProperties(
            name = "Issue date",
            displayState = DisplayState.AlwaysVisible
        ),
        "DeIdCardBack.IssuingAuthority" to FieldProperties(
            name = "Issuing authority",
            displayState = DisplayState.AlwaysVisible
        ),
        "DeIdCardBack.Pseudonym" to FieldProperties(
            name = "Pseudonym",
            displayState = DisplayState.AlwaysVisible
        ),
        "DeIdCardBack.RawMRZ" to FieldProperties(
            name = "Raw MRZ text value",
            displayState = DisplayState.AlwaysVisible
        ),
        "DeIdCardBack.Series" to FieldProperties(
            name = "Series of the document",
            displayState = DisplayState.AlwaysVisible
        ),
        // DePassport
        "DePassport.BirthDate" to FieldProperties(
            name = "Birth date",
            displayState = DisplayState.AlwaysVisible
        ),
        "DePassport.Birthplace" to FieldProperties(
            name = "Birthplace",
            displayState = DisplayState.AlwaysVisible
        ),
        "DePassport.CountryCode" to FieldProperties(
            name = "Country code",
            displayState = DisplayState.AlwaysVisible
        ),
        "DePassport.ExpiryDate" to FieldProperties(
            name = "Expiry date",
            displayState = DisplayState.AlwaysVisible
        ),
        "DePassport.Gender" to FieldProperties(
            name = "Gender",
            displayState = DisplayState.AlwaysVisible
        ),
        "DePassport.GivenNames" to FieldProperties(
            name = "Given names",
            displayState = DisplayState.AlwaysVisible
        ),
        "DePassport.ID" to FieldProperties(
            name = "Document ID",
            displayState = DisplayState.AlwaysVisible
        ),
        "DePassport.IssueDate" to FieldProperties(
            name = "Issue date",
            displayState = DisplayState.AlwaysVisible
        ),
        "DePassport.IssuingAuthority" to FieldProperties(
            name = "Issuing authority",
            displayState = DisplayState.AlwaysVisible
        ),
        "DePassport.MaidenName" to FieldProperties(
            name = "Maiden name",
            displayState = DisplayState.AlwaysVisible
        ),
        "DePassport.Nationality" to FieldProperties(
            name = "Nationality",
            displayState = DisplayState.AlwaysVisible
        ),
        "DePassport.PassportType" to FieldProperties(
            name = "Passport type",
            displayState = DisplayState.AlwaysVisible
        ),
        "DePassport.Photo" to FieldProperties(
            name = "Photo image",
            displayState = DisplayState.AlwaysVisible
        ),
        "DePassport.RawMRZ" to FieldProperties(
            name = "Raw MRZ text value",
            displayState = DisplayState.AlwaysVisible
        ),
        "DePassport.Signature" to FieldProperties(
            name = "Signature image",
            displayState = DisplayState.AlwaysVisible
        ),
        "DePassport.Surname" to FieldProperties(
            name = "Surname",
            displayState = DisplayState.AlwaysVisible
        ),
        //EuropeanDriverLicenseFront
        "EuropeanDriverLicenseFront.Address" to FieldProperties(
            name = "Address",
            displayState = DisplayState.AlwaysVisible
        ),
        "EuropeanDriverLicenseFront.AdministrativeNumber" to FieldProperties(
            name = "Administrative number",
            displayState = DisplayState.AlwaysVisible
        ),
        "EuropeanDriverLicenseFront.Barcode" to FieldProperties(
            name = "Barcode",
            displayState = DisplayState.AlwaysVisible
        ),
        "EuropeanDriverLicenseFront.BirthDate" to FieldProperties(
            name = "Birth date",
            displayState = DisplayState.AlwaysVisible
        ),
        "EuropeanDriverLicenseFront.Birthplace" to FieldProperties(
            name = "Birthplace",
            displayState = DisplayState.AlwaysVisible
        ),
        "EuropeanDriverLicenseFront.Citizenship" to FieldProperties(
            name = "Citizenship",
            displayState = DisplayState.AlwaysVisible
        ),
        "EuropeanDriverLicenseFront.Country" to FieldProperties(
            name = "Country of the driver license",
            displayState = DisplayState.AlwaysVisible
        ),
        "EuropeanDriverLicenseFront.ExpiryDate" to FieldProperties(
            name = "Expiry date",
            displayState = DisplayState.AlwaysVisible
        ),
        "EuropeanDriverLicenseFront.Gender" to FieldProperties(
            name = "Gender",
            displayState = DisplayState.AlwaysVisible
        ),
        "EuropeanDriverLicenseFront.GivenNames" to FieldProperties(
            name = "Given names",
            displayState = DisplayState.AlwaysVisible
        ),
        "EuropeanDriverLicenseFront.ID" to FieldProperties(
            name = "Document ID",
            displayState = DisplayState.AlwaysVisible
        ),
        "EuropeanDriverLicenseFront.IssueDate" to FieldProperties(
            name = "Issue date",
            displayState = DisplayState.AlwaysVisible
        ),
        "EuropeanDriverLicenseFront.IssuingAuthority" to FieldProperties(
            name = "Issuing authority",
            displayState = DisplayState.AlwaysVisible
        ),
        "EuropeanDriverLicenseFront.LicenseCategories" to FieldProperties(
            name = "Driver's license categories",
            displayState = DisplayState.AlwaysVisible
        ),
        "EuropeanDriverLicenseFront.MRZ" to FieldProperties(
            name = "MRZ Fields",
            displayState = DisplayState.AlwaysVisible
        ),
        "EuropeanDriverLicenseFront.Photo" to FieldProperties(
            name = "Photo image",
            displayState = DisplayState.AlwaysVisible
        ),
        "EuropeanDriverLicenseFront.Restrictions" to FieldProperties(
            name = "Driver's license restrictions",
            displayState = DisplayState.AlwaysVisible
        ),
        "EuropeanDriverLicenseFront.SerialNumber" to FieldProperties(
            name = "Serial number",
            displayState = DisplayState.AlwaysVisible
        ),
        "EuropeanDriverLicenseFront.Signature" to FieldProperties(
            name = "Signature image",
            displayState = DisplayState.AlwaysVisible
        ),
        "EuropeanDriverLicenseFront.Surname" to FieldProperties(
            name = "Surname",
            displayState = DisplayState.AlwaysVisible
        ),
        //EuropeanDriverLicenseBack
        "EuropeanDriverLicenseBack.Country" to FieldProperties(
            name = "Country of the driver license",
            displayState = DisplayState.AlwaysVisible
        ),
        "EuropeanDriverLicenseBack.Restrictions" to FieldProperties(
            name = "Driver's license restrictions",
            displayState = DisplayState.AlwaysVisible
        ),
        "EuropeanDriverLicenseBack.Category.Restrictions" to FieldProperties(
            name = "Restrictions",
            displayState = DisplayState.AlwaysVisible
        ),
        "EuropeanDriverLicenseBack.Category.ValidFrom" to FieldProperties(
            name = "Valid from",
            displayState = DisplayState.AlwaysVisible
        ),
        "EuropeanDriverLicenseBack.Category.ValidUntil" to FieldProperties(
            name = "Valid until",
            displayState = DisplayState.AlwaysVisible
        ),
        //DeResidencePermitFront
        "DeResidencePermitFront.BirthDate" to FieldProperties(
            name = "Birth date",
            displayState = DisplayState.AlwaysVisible
        ),
        "DeResidencePermitFront.CardAccessNumber" to FieldProperties(
            name = "Card access number",
            displayState = DisplayState.AlwaysVisible
        ),
        "DeResidencePermitFront.ExpiryDate" to FieldProperties(
            name = "Expiry date",
            displayState = DisplayState.AlwaysVisible
        ),
        "DeResidencePermitFront.Gender" to FieldProperties(
            name = "Gender",
            displayState = DisplayState.AlwaysVisible
        ),
        "DeResidencePermitFront.GivenNames" to FieldProperties(
            name = "Given names (Name, row 2)",
            displayState = DisplayState.AlwaysVisible
        ),
        "DeResidencePermitFront.ID" to FieldProperties(
            name = "Document ID",
            displayState = DisplayState.AlwaysVisible
        ),
        "DeResidencePermitFront.Nationality" to FieldProperties(
            name = "Nationality",
            displayState = DisplayState.AlwaysVisible
        ),
        "DeResidencePermitFront.Photo" to FieldProperties(
            name = "Photo image",
            displayState = DisplayState.AlwaysVisible
        ),
        "DeResidencePermitFront.PlaceOfIssue" to FieldProperties(
            name = "Place of issue",
            displayState = DisplayState.AlwaysVisible
        ),
        "DeResidencePermitFront.Remarks" to FieldProperties(
            name = "Remarks",
            displayState = DisplayState.AlwaysVisible
        ),
        "DeResidencePermitFront.Signature" to FieldProperties(
            name = "Signature image",
            displayState = DisplayState.AlwaysVisible
        ),
        "DeResidencePermitFront.Surname" to FieldProperties(
            name = "Surname (Name, row 1)",
            displayState = DisplayState.AlwaysVisible
        ),
        "DeResidencePermitFront.TitleType" to FieldProperties(
            name = "Title type",
            displayState = DisplayState.AlwaysVisible
        ),
        "DeResidencePermitFront.ValidFrom" to FieldProperties(
            name = "Valid from date",
            displayState = DisplayState.AlwaysVisible
        ),
        //DeResidencePermitBack
        "DeResidencePermitBack.Address" to FieldProperties(
            name = "Address",
            displayState = DisplayState.AlwaysVisible
        ),
        "DeResidencePermitBack.BirthDate" to FieldProperties(
            name = "Birth date",
            displayState = DisplayState.AlwaysVisible
        ),
        "DeResidencePermitBack.Birthplace" to FieldProperties(
            name = "Birthplace",
            displayState = DisplayState.AlwaysVisible
        ),
        "DeResidencePermitBack.EyeColor" to FieldProperties(
            name = "Eye color",
            displayState = DisplayState.AlwaysVisible
        ),
        "DeResidencePermitBack.Gender" to FieldProperties(
            name = "Gender",
            displayState = DisplayState.AlwaysVisible
        ),
        "DeResidencePermitBack.Height" to FieldProperties(
            name = "Height",
            displayState = DisplayState.AlwaysVisible
        ),
        "DeResidencePermitBack.IssuingAuthority" to FieldProperties(
            name = "Issuing authority",
            displayState = DisplayState.AlwaysVisible
        ),
        "DeResidencePermitBack.Nationality" to FieldProperties(
            name = "Nationality",
            displayState = DisplayState.AlwaysVisible
        ),
        "DeResidencePermitBack.RawMRZ" to FieldProperties(
            name = "Raw MRZ text value",
            displayState = DisplayState.AlwaysVisible
        ),
        "DeResidencePermitBack.Remarks" to FieldProperties(
            name = "Remarks",
            displayState = DisplayState.AlwaysVisible
        ),
        //EuropeanHealthInsuranceCard
        "EuropeanHealthInsuranceCard.Barcode" to FieldProperties(
            name = "Barcode image",
            displayState = DisplayState.AlwaysVisible
        ),
        "EuropeanHealthInsuranceCard.BirthDate" to FieldProperties(
            name = "Birth date",
            displayState = DisplayState.AlwaysVisible
        ),
        "EuropeanHealthInsuranceCard.CardNumber" to FieldProperties(
            name = "Card number",
            displayState = DisplayState.AlwaysVisible
        ),
        "EuropeanHealthInsuranceCard.CountryCode" to FieldProperties(
            name = "Country code",
            displayState = DisplayState.AlwaysVisible
        ),
        "EuropeanHealthInsuranceCard.ExpiryDate" to FieldProperties(
            name = "Expiry date",
            displayState = DisplayState.AlwaysVisible
        ),
        "EuropeanHealthInsuranceCard.GivenNames" to FieldProperties(
            name = "Given names",
            displayState = DisplayState.AlwaysVisible
        ),
        "EuropeanHealthInsuranceCard.IssuerName" to FieldProperties(
            name = "Issuer name",
            displayState = DisplayState.AlwaysVisible
        ),
        "EuropeanHealthInsuranceCard.IssuerNumber" to FieldProperties(
            name = "Issuer number",
            displayState = DisplayState.AlwaysVisible
        ),
        "EuropeanHealthInsuranceCard.PersonalNumber" to FieldProperties(
            name = "Personal number",
            displayState = DisplayState.AlwaysVisible
        ),
        "EuropeanHealthInsuranceCard.Signature" to FieldProperties(
            name = "Signature image",
            displayState = DisplayState.AlwaysVisible
        ),
        "EuropeanHealthInsuranceCard.Surname" to FieldProperties(
            name = "Surname",
            displayState = DisplayState.AlwaysVisible
        ),
        //DeHealthInsuranceCardFront
        "DeHealthInsuranceCardFront.CardAccessNumber" to FieldProperties(
            name = "Card access number",
            displayState = DisplayState.AlwaysVisible
        ),
        "DeHealthInsuranceCardFront.IssuerName" to FieldProperties(
            name = "Issuer name",
            displayState = DisplayState.AlwaysVisible
        ),
        "DeHealthInsuranceCardFront.IssuerNumber" to FieldProperties(
            name = "Issuer number",
            displayState = DisplayState.AlwaysVisible
        ),
        "DeHealthInsuranceCardFront.Name" to FieldProperties(
            name = "Name",
            displayState = DisplayState.AlwaysVisible
        ),
        "DeHealthInsuranceCardFront.PersonalNumber" to FieldProperties(
            name = "Personal number",
            displayState = DisplayState.AlwaysVisible
        ),




        // BrIdCardFront
        "BrIdCardFront.Barcode" to FieldProperties(
            name = "Barcode",
            displayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardFront.BirthDate" to FieldProperties(
            name = "Birth date",
            displayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardFront.Birthplace" to FieldProperties(
            name = "Birthplace",
            displayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardFront.BloodType" to FieldProperties(
            name = "Blood Type",
            displayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardFront.CivilRegistryDetails" to FieldProperties(
            name = "Civil Registry Details",
            displayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardFront.DriverLicenseNumber" to FieldProperties(
            name = "Driver License Number",
            displayState = DisplayState.VisibleIfNotEmpty
        ),
        "BrIdCardFront.ExpiryDate" to FieldProperties(
            name = "Expiry date",
            displayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardFront.Fingerprint" to FieldProperties(
            name = "Fingerprint",
            displayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardFront.Gender" to FieldProperties(
            name = "Gender",
            displayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardFront.GivenNames" to FieldProperties(
            name = "Given names",
            displayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardFront.HealthCardNumber" to FieldProperties(
            name = "Health Card Number",
            displayState = DisplayState.VisibleIfNotEmpty
        ),
        "BrIdCardFront.ID" to FieldProperties(
            name = "DNI Number",
            displayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardFront.IssueDate" to FieldProperties(
            name = "Issue Date",
            displayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardFront.IssuingAuthority" to FieldProperties(
            name = "Issuing Authority",
            displayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardFront.IssuingAuthoritySignature" to FieldProperties(
            name = "Issuing Authority Signature",
            displayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardFront.MilitaryCertificateNumber" to FieldProperties(
            name = "Military Certificate Number",
            displayState = DisplayState.VisibleIfNotEmpty
        ),
        "BrIdCardFront.Nationality" to FieldProperties(
            name = "Nationality",
            displayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardFront.Observations" to FieldProperties(
            name = "Observations",
            displayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardFront.Parents" to FieldProperties(
            name = "Parents",
            displayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardFront.PersonalNumber" to FieldProperties(
            name = "RG Number",
            displayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardFront.Photo" to FieldProperties(
            name = "Photo image",
            displayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardFront.PlaceOfIssue" to FieldProperties(
            name = "Place of Issue",
            displayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardFront.ProfessionalIdentityNumber" to FieldProperties(
            name = "Professional ID",
            displayState = DisplayState.VisibleIfNotEmpty
        ),
        "BrIdCardFront.Signature" to FieldProperties(
            name = "Signature",
            displayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardFront.SocialSecurityNumber" to FieldProperties(
            name = "Social Security Number",
            displayState = DisplayState.VisibleIfNotEmpty
        ),
        "BrIdCardFront.StateCode" to FieldProperties(
            name = "State Code",
            displayState = DisplayState.VisibleIfNotEmpty
        ),
        "BrIdCardFront.Surname" to FieldProperties(
            name = "Surname",
            displayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardFront.TaxpayerNumber" to FieldProperties(
            name = "CPF Number",
            displayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardFront.VoterRegistrationNumber" to FieldProperties(
            name = "Voter Registration Number",
            displayState = DisplayState.VisibleIfNotEmpty
        ),
        "BrIdCardFront.WorkCardNumber" to FieldProperties(
            name = "Work Card Number",
            displayState = DisplayState.VisibleIfNotEmpty
        ),
        "BrIdCardFront.WorkCardSeries" to FieldProperties(
            name = "Work Card Series",
            displayState = DisplayState.VisibleIfNotEmpty
        ),
        // BrIdCardBack
        "BrIdCardBack.Barcode" to FieldProperties(
            name = "Barcode",
            displayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardBack.BirthDate" to FieldProperties(
            name = "Date of Birth",
            displayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardBack.Birthplace" to FieldProperties(
            name = "Birthplace",
            displayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardBack.CivilRegistryDetails" to FieldProperties(
            name = "Civil Registry Details",
            displayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardBack.DriverLicenseNumber" to FieldProperties(
            name = "Driver License Number",
            displayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardBack.ExpiryDate" to FieldProperties(
            name = "Expiry Date",
            displayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardBack.Fingerprint" to FieldProperties(
            name = "Fingerprint",
            displayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardBack.GivenNames" to FieldProperties(
            name = "Given Names",
            displayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardBack.HealthCardNumber" to FieldProperties(
            name = "Health Card Number",
            displayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardBack.ID" to FieldProperties(
            name = "DNI Number",
            displayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardBack.IssueDate" to FieldProperties(
            name = "Issue Date",
            displayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardBack.IssuingAuthority" to FieldProperties(
            name = "Issuing Authority",
            displayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardBack.MilitaryCertificateNumber" to FieldProperties(
            name = "Military Certificate Number",
            displayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardBack.PageNumber" to FieldProperties(
            name = "Page Number",
            displayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardBack.Parents" to FieldProperties(
            name = "Parents",
            displayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardBack.PersonalNumber" to FieldProperties(
            name = "RG Number",
            displayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardBack.Photo" to FieldProperties(
            name = "Photo",
            displayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardBack.PlaceOfIssue" to FieldProperties(
            name = "Place of Issue",
            displayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardBack.PlaceOfOrigin" to FieldProperties(
            name = "Place of Origin",
            displayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardBack.ProfessionalIdentityNumber" to FieldProperties(
            name = "Professional ID",
            displayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardBack.RawMRZ" to FieldProperties(
            name = "Raw MRZ text value",
            displayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardBack.Signature" to FieldProperties(
            name = "Signature",
            displayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardBack.SocialSecurityNumber" to FieldProperties(
            name = "Social Security Number",
            displayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardBack.StateCode" to FieldProperties(
            name = "State Code",
            displayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardBack.TaxpayerNumber" to FieldProperties(
            name = "CPF Number",
            displayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardBack.VoterRegistrationNumber" to FieldProperties(
            name = "Voter Registration Number",
            displayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardBack.WorkCardNumber" to FieldProperties(
            name = "Work Card Number",
            displayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardBack.WorkCardSeries" to FieldProperties(
            name = "Work Card Series",
            displayState = DisplayState.AlwaysVisible
        ),
        // BrIdCardFrontPhotoOnly
        "BrIdCardFrontPhotoOnly.Fingerprint" to FieldProperties(
            name = "Fingerprint",
            displayState = DisplayState.AlwaysVisible
        ),
        "BrIdCardFrontPhotoOnly.Photo" to FieldProperties(
            name = "Photo",
            displayState = DisplayState.AlwaysVisible
        ),
        // CnEntryAndExitPermitBack
        "CnEntryAndExitPermitBack.BarcodeBottom" to FieldProperties(
            name = "Bottom Barcode",
            displayState = DisplayState.AlwaysVisible
        ),
        "CnEntryAndExitPermitBack.BarcodeTop" to FieldProperties(
            name = "Top Barcode",
            displayState = DisplayState.AlwaysVisible
        ),
        "CnEntryAndExitPermitBack.HongKongValidFrom" to FieldProperties(
            name = "Hong Kong Valid From Date",
            displayState = DisplayState.AlwaysVisible
        ),
        "CnEntryAndExitPermitBack.HongKongValidUntil" to FieldProperties(
            name = "Hong Kong Valid Until Date",
            displayState = DisplayState.AlwaysVisible
        ),
        "CnEntryAndExitPermitBack.MacaoValidFrom" to FieldProperties(
            name = "Macao Valid From Date",
            displayState = DisplayState.AlwaysVisible
        ),
        "CnEntryAndExitPermitBack.MacaoValidUntil" to FieldProperties(
            name = "Macao Valid Until Date",
            displayState = DisplayState.AlwaysVisible
        ),
        "CnEntryAndExitPermitBack.RawMRZ" to FieldProperties(
            name = "Raw MRZ text value",
            displayState = DisplayState.AlwaysVisible
        ),
        "CnEntryAndExitPermitBack.TaiwanIDNumber" to FieldProperties(
            name = "Taiwan ID Number",
            displayState = DisplayState.AlwaysVisible
        ),
        // CnEntryAndExitPermitFront
        "CnEntryAndExitPermitFront.BirthDate" to FieldProperties(
            name = "Date of Birth",
            displayState = DisplayState.AlwaysVisible
        ),
        "CnEntryAndExitPermitFront.Business" to FieldProperties(
            name = "Business Type",
            displayState = DisplayState.AlwaysVisible
        ),
        "CnEntryAndExitPermitFront.Destinations" to FieldProperties(
            name = "Destinations",
            displayState = DisplayState.AlwaysVisible
        ),
        "CnEntryAndExitPermitFront.Gender" to FieldProperties(
            name = "Gender",
            displayState = DisplayState.AlwaysVisible
        ),
        "CnEntryAndExitPermitFront.GivenNames" to FieldProperties(
            name = "Given Names",
            displayState = DisplayState.AlwaysVisible
        ),
        "CnEntryAndExitPermitFront.ID" to FieldProperties(
            name = "Identity Document Number",
            displayState = DisplayState.AlwaysVisible
        ),
        "CnEntryAndExitPermitFront.IssueDate" to FieldProperties(
            name = "Date of Issue",
            displayState = DisplayState.AlwaysVisible
        ),
        "CnEntryAndExitPermitFront.MRZLine" to FieldProperties(
            name = "MRZ text value",
            displayState = DisplayState.AlwaysVisible
        ),
        "CnEntryAndExitPermitFront.Photo" to FieldProperties(
            name = "Photo",
            displayState = DisplayState.AlwaysVisible
        ),
        "CnEntryAndExitPermitFront.PlaceOfIssue" to FieldProperties(
            name = "Place of Issue",
            displayState = DisplayState.AlwaysVisible
        ),
        "CnEntryAndExitPermitFront.PortsOfExitAndEntry" to FieldProperties(
            name = "Ports of Exit and Entry",
            displayState = DisplayState.AlwaysVisible
        ),
        "CnEntryAndExitPermitFront.RawMRZ" to FieldProperties(
            name = "Raw MRZ text value",
            displayState = DisplayState.AlwaysVisible
        ),
        "CnEntryAndExitPermitFront.TimesOfExitAndEntry" to FieldProperties(
            name = "Times of Exit and Entry",
            displayState = DisplayState.AlwaysVisible
        ),
        "CnEntryAndExitPermitFront.ValidFrom" to FieldProperties(
            name = "Valid From Date",
            displayState = DisplayState.AlwaysVisible
        ),
        "CnEntryAndExitPermitFront.ValidUntil" to FieldProperties(
            name = "Valid Until Date",
            displayState = DisplayState.AlwaysVisible
        ),
        // CnPermanentResidentCardFront
        "CnPermanentResidentCardFront.BirthDate" to FieldProperties(
            name = "Date of Birth",
            displayState = DisplayState.AlwaysVisible
        ),
        "CnPermanentResidentCardFront.Gender" to FieldProperties(
            name = "Gender",
            displayState = DisplayState.AlwaysVisible
        ),
        "CnPermanentResidentCardFront.GivenNames" to FieldProperties(
            name = "Given Names",
            displayState = DisplayState.AlwaysVisible
        ),
        "CnPermanentResidentCardFront.ID" to FieldProperties(
            name = "Identity Document Number",
            displayState = DisplayState.AlwaysVisible
        ),
        "CnPermanentResidentCardFront.IssuingAuthority" to FieldProperties(
            name = "Issuing Authority",
            displayState = DisplayState.AlwaysVisible
        ),
        "CnPermanentResidentCardFront.Nationality" to FieldProperties(
            name = "Nationality",
            displayState = DisplayState.AlwaysVisible
        ),
        "CnPermanentResidentCardFront.Photo" to FieldProperties(
            name = "Photo",
            displayState = DisplayState.AlwaysVisible
        ),
        "CnPermanentResidentCardFront.ValidFrom" to FieldProperties(
            name = "Valid From Date",
            displayState = DisplayState.AlwaysVisible
        ),
        "CnPermanentResidentCardFront.ValidUntil" to FieldProperties(
            name = "Valid Until Date",
            displayState = DisplayState.AlwaysVisible
        ),
        // HkIdentityCardFront
        "HkIdentityCardFront.BirthDate" to FieldProperties(
            name = "Date of Birth",
            displayState = DisplayState.AlwaysVisible
        ),
        "HkIdentityCardFront.Gender" to FieldProperties(
            name = "Gender",
            displayState = DisplayState.AlwaysVisible
        ),
        "HkIdentityCardFront.GivenNames" to FieldProperties(
            name = "Given Names",
            displayState = DisplayState.AlwaysVisible
        ),
        "HkIdentityCardFront.GivenNamesInChineseCode" to FieldProperties(
            name = "Given Names in Chinese Code",
            displayState = DisplayState.AlwaysVisible
        ),
        "HkIdentityCardFront.ID" to FieldProperties(
            name = "Identity Document Number",
            displayState = DisplayState.AlwaysVisible
        ),
        "HkIdentityCardFront.IDSymbols" to FieldProperties(
            name = "ID Symbols",
            displayState = DisplayState.AlwaysVisible
        ),
        "HkIdentityCardFront.InitialRegistrationDate" to FieldProperties(
            name = "Initial Registration Date",
            displayState = DisplayState.AlwaysVisible
        ),
        "HkIdentityCardFront.IssueDate" to FieldProperties(
            name = "Date of Issue",
            displayState = DisplayState.AlwaysVisible
        ),
        "HkIdentityCardFront.Photo" to FieldProperties(
            name = "Photo",
            displayState = DisplayState.AlwaysVisible
        ),
        // TwEntryAndExitPermit
        "TwEntryAndExitPermit.BarcodeLeft" to FieldProperties(
            name = "Left Barcode",
            displayState = DisplayState.AlwaysVisible
        ),
        "TwEntryAndExitPermit.BarcodeRight" to FieldProperties(
            name = "Right Barcode",
            displayState = DisplayState.AlwaysVisible
        ),
        "TwEntryAndExitPermit.BirthDate" to FieldProperties(
            name = "Date of Birth",
            displayState = DisplayState.AlwaysVisible
        ),
        "TwEntryAndExitPermit.CountryCode" to FieldProperties(
            name = "Country Code",
            displayState = DisplayState.AlwaysVisible
        ),
        "TwEntryAndExitPermit.CountryOfResidency" to FieldProperties(
            name = "Country of Residency",
            displayState = DisplayState.AlwaysVisible
        ),
        "TwEntryAndExitPermit.DocumentType" to FieldProperties(
            name = "Document Type",
            displayState = DisplayState.AlwaysVisible
        ),
        "TwEntryAndExitPermit.EntryInspection" to FieldProperties(
            name = "Entry Inspection Status",
            displayState = DisplayState.AlwaysVisible
        ),
        "TwEntryAndExitPermit.ExitInspection" to FieldProperties(
            name = "Exit Inspection Status",
            displayState = DisplayState.AlwaysVisible
        ),
        "TwEntryAndExitPermit.ExpiryDate" to FieldProperties(
            name = "Expiry Date",
            displayState = DisplayState.AlwaysVisible
        ),
        "TwEntryAndExitPermit.Gender" to FieldProperties(
            name = "Gender",
            displayState = DisplayState.AlwaysVisible
        ),
        "TwEntryAndExitPermit.GivenNames" to FieldProperties(
            name = "Given Names",
            displayState = DisplayState.AlwaysVisible
        ),
        "TwEntryAndExitPermit.ID" to FieldProperties(
            name = "Identity Document Number",
            displayState = DisplayState.AlwaysVisible
        ),
        "TwEntryAndExitPermit.IssueDate" to FieldProperties(
            name = "Date of Issue",
            displayState = DisplayState.AlwaysVisible
        ),
        "TwEntryAndExitPermit.PassportNumber" to FieldProperties(
            name = "Passport Number",
            displayState = DisplayState.AlwaysVisible
        ),
        "TwEntryAndExitPermit.PersonalNumber" to FieldProperties(
            name = "Personal Number",
            displayState = DisplayState.AlwaysVisible
        ),
        "TwEntryAndExitPermit.Photo" to FieldProperties(
            name = "Photograph",
            displayState = DisplayState.AlwaysVisible
        ),
        "TwEntryAndExitPermit.RawMRZ" to FieldProperties(
            name = "Raw MRZ text value",
            displayState = DisplayState.AlwaysVisible
        ),
        "TwEntryAndExitPermit.Remarks" to FieldProperties(
            name = "Remarks Section",
            displayState = DisplayState.AlwaysVisible
        ),
        // MoIdentityCardBack
        "MoIdentityCardBack.RawMRZ" to FieldProperties(
            name = "Raw MRZ text value",
            displayState = DisplayState.AlwaysVisible
        ),
        "MoIdentityCardBack.ValidationPhoto" to FieldProperties(
            name = "Validation Photo",
            displayState = DisplayState.AlwaysVisible
        ),
        // MoIdentityCardFront
        "MoIdentityCardFront.BirthDate" to FieldProperties(
            name = "Date of Birth",
            displayState = DisplayState.AlwaysVisible
        ),
        "MoIdentityCardFront.Gender" to FieldProperties(
            name = "Gender",
            displayState = DisplayState.AlwaysVisible
        ),
        "MoIdentityCardFront.GivenNames" to FieldProperties(
            name = "Given Names",
            displayState = DisplayState.AlwaysVisible
        ),
        "MoIdentityCardFront.ID" to FieldProperties(
            name = "Identity Document Number",
            displayState = DisplayState.AlwaysVisible
        ),
        "MoIdentityCardFront.Photo" to FieldProperties(
            name = "Photo",
            displayState = DisplayState.AlwaysVisible
        ),
        "MoIdentityCardFront.Signature" to FieldProperties(
            name = "Signature",
            displayState = DisplayState.AlwaysVisible
        ),
        "MoIdentityCardFront.Surname" to FieldProperties(
            name = "Surname",
            displayState = DisplayState.AlwaysVisible
        ),
        "MoIdentityCardFront.ValidFrom" to FieldProperties(
            name = "Valid From Date",
            displayState = DisplayState.AlwaysVisible
        ),
        "MoIdentityCardFront.ValidUntil" to FieldProperties(
            name = "Valid Until Date",
            displayState = DisplayState.AlwaysVisible
        ),
        "MoIdentityCardFront.ValidationPhoto" to FieldProperties(
            name = "Validation Photo",
            displayState = DisplayState.AlwaysVisible
        ),
        // RoIdCardTD3
        "RoIdCardTD3.Address" to FieldProperties(
            name = "Address",
            displayState = DisplayState.AlwaysVisible
        ),
        "RoIdCardTD3.Birthplace" to FieldProperties(
            name = "Birthplace",
            displayState = DisplayState.AlwaysVisible
        ),
        "RoIdCardTD3.ExpiryDate" to FieldProperties(
            name = "Expiry date",
            displayState = DisplayState.AlwaysVisible
        ),
        "RoIdCardTD3.Gender" to FieldProperties(
            name = "Gender",
            displayState = DisplayState.AlwaysVisible
        ),
        "RoIdCardTD3.GivenNames" to FieldProperties(
            name = "Given Names",
            displayState = DisplayState.AlwaysVisible
        ),
        "RoIdCardTD3.ID" to FieldProperties(
            name = "Document ID",
            displayState = DisplayState.AlwaysVisible
        ),
        "RoIdCardTD3.IssuingAuthority" to FieldProperties(
            name = "Issuing authority",
            displayState = DisplayState.AlwaysVisible
        ),
        "RoIdCardTD3.Nationality" to FieldProperties(
            name = "Nationality",
            displayState = DisplayState.AlwaysVisible
        ),
        "RoIdCardTD3.PersonalNumber" to FieldProperties(
            name = "Personal Number",
            displayState = DisplayState.AlwaysVisible
        ),
        "RoIdCardTD3.Photo" to FieldProperties(
            name = "Photo image",
            displayState = DisplayState.AlwaysVisible
        ),
        "RoIdCardTD3.RawMRZ" to FieldProperties(
            name = "Raw MRZ text value",
            displayState = DisplayState.AlwaysVisible
        ),
        "RoIdCardTD3.Surname" to FieldProperties(
            name = "Surname",
            displayState = DisplayState.AlwaysVisible
        ),
        "RoIdCardTD3.ValidFromDate" to FieldProperties(
            name = "Valid from date",
            displayState = DisplayState.AlwaysVisible
        ),
        // ItIdCardFront
        "ItIdCardFront.BirthDate" to FieldProperties(
            name = "Date of Birth",
            displayState = DisplayState.AlwaysVisible
        ),
        "ItIdCardFront.Birthplace" to FieldProperties(
            name = "Birthplace",
            displayState = DisplayState.AlwaysVisible
        ),
        "ItIdCardFront.CardAccessNumber" to FieldProperties(
            name = "Card Access Number",
            displayState = DisplayState.AlwaysVisible
        ),
        "ItIdCardFront.ExpiryDate" to FieldProperties(
            name = "Expiry date",
            displayState = DisplayState.AlwaysVisible
        ),
        "ItIdCardFront.Gender" to FieldProperties(
            name = "Gender",
            displayState = DisplayState.AlwaysVisible
        ),
        "ItIdCardFront.GivenNames" to FieldProperties(
            name = "Given Names",
            displayState = DisplayState.AlwaysVisible
        ),
        "ItIdCardFront.Height" to FieldProperties(
            name = "Height",
            displayState = DisplayState.AlwaysVisible
        ),
        "ItIdCardFront.ID" to FieldProperties(
            name = "Identity Document Number",
            displayState = DisplayState.AlwaysVisible
        ),
        "ItIdCardFront.IssueDate" to FieldProperties(
            name = "Date of Issue",
            displayState = DisplayState.AlwaysVisible
        ),
        "ItIdCardFront.Nationality" to FieldProperties(
            name = "Nationality",
            displayState = DisplayState.AlwaysVisible
        ),
        "ItIdCardFront.Photo" to FieldProperties(
            name = "Photo image",
            displayState = DisplayState.AlwaysVisible
        ),
        "ItIdCardFront.PlaceOfIssue" to FieldProperties(
            name = "Place of Issue",
            displayState = DisplayState.AlwaysVisible
        ),
        "ItIdCardFront.Signature" to FieldProperties(
            name = "Signature image",
            displayState = DisplayState.AlwaysVisible
        ),
        "ItIdCardFront.Surname" to FieldProperties(
            name = "Surname",
            displayState = DisplayState.AlwaysVisible
        ),
        // ItIdCardBack
        "ItIdCardBack.Address" to FieldProperties(
            name = "Address",
            displayState = DisplayState.AlwaysVisible
        ),
        "ItIdCardBack.Barcode" to FieldProperties(
            name = "Barcode",
            displayState = DisplayState.AlwaysVisible
        ),
        "ItIdCardBack.FiscalCode" to FieldProperties(
            name = "Fiscal Code",
            displayState = DisplayState.AlwaysVisible
        ),
        "ItIdCardBack.IssuingAuthority" to FieldProperties(
            name = "Issuing authority",
            displayState = DisplayState.AlwaysVisible
        ),
        "ItIdCardBack.Parents" to FieldProperties(
            name = "Parents",
            displayState = DisplayState.AlwaysVisible
        ),
        "ItIdCardBack.RawMRZ" to FieldProperties(
            name = "Raw MRZ text value",
            displayState = DisplayState.AlwaysVisible
        ),
        "ItIdCardBack.Remarks" to FieldProperties(
            name = "Remarks",
            displayState = DisplayState.AlwaysVisible
        ),
        "ItIdCardBack.ValidationPhoto" to FieldProperties(
            name = "Validation Photo",
            displayState = DisplayState.AlwaysVisible
        ),
        // PoIdCardFront
        "PoIdCardFront.BirthDate" to FieldProperties(
            name = "Date of Birth",
            displayState = DisplayState.AlwaysVisible
        ),
        "PoIdCardFront.CardAccessNumber" to FieldProperties(
            name = "Card Access Number",
            displayState = DisplayState.AlwaysVisible
        ),
        "PoIdCardFront.ExpiryDate" to FieldProperties(
            name = "Expiry date",
            displayState = DisplayState.AlwaysVisible
        ),
        "PoIdCardFront.FamilyName" to FieldProperties(
            name = "Family Name",
            displayState = DisplayState.AlwaysVisible
        ),
        "PoIdCardFront.Gender" to FieldProperties(
            name = "Gender",
            displayState = DisplayState.AlwaysVisible
        ),
        "PoIdCardFront.GivenNames" to FieldProperties(
            name = "Given Names",
            displayState = DisplayState.AlwaysVisible
        ),
        "PoIdCardFront.ID" to FieldProperties(
            name = "Identity Document Number",
            displayState = DisplayState.AlwaysVisible
        ),
        "PoIdCardFront.Nationality" to FieldProperties(
            name = "Nationality",
            displayState = DisplayState.AlwaysVisible
        ),
        "PoIdCardFront.ParentsGivenNames" to FieldProperties(
            name = "Parents Given Names",
            displayState = DisplayState.AlwaysVisible
        ),
        "PoIdCardFront.Photo" to FieldProperties(
            name = "Photo image",
            displayState = DisplayState.AlwaysVisible
        ),
        "PoIdCardFront.Signature" to FieldProperties(
            name = "Signature image",
            displayState = DisplayState.AlwaysVisible
        ),
        "PoIdCardFront.Surname" to FieldProperties(
            name = "Surname",
            displayState = DisplayState.AlwaysVisible
        ),
        // RoIdCardBack
        "RoIdCardBack.Address" to FieldProperties(
            name = "Address",
            displayState = DisplayState.AlwaysVisible
        ),
        "RoIdCardBack.IssueDate" to FieldProperties(
            name = "Date of Issue",
            displayState = DisplayState.AlwaysVisible
        ),
        "RoIdCardBack.IssuingAuthority" to FieldProperties(
            name = "Issuing authority",
            displayState = DisplayState.AlwaysVisible
        ),
        "RoIdCardBack.RawMRZ" to FieldProperties(
            name = "Raw MRZ text value",
            displayState = DisplayState.AlwaysVisible
        ),
        // RoIdCardFront
        "RoIdCardFront.BirthDate" to FieldProperties(
            name = "Date of Birth",
            displayState = DisplayState.AlwaysVisible
        ),
        "RoIdCardFront.CardAccessNumber" to FieldProperties(
            name = "Card Access Number",
            displayState = DisplayState.AlwaysVisible
        ),
        "RoIdCardFront.ExpiryDate" to FieldProperties(
            name = "Expiry date",
            displayState = DisplayState.AlwaysVisible
        ),
        "RoIdCardFront.Gender" to FieldProperties(
            name = "Gender",
            displayState = DisplayState.AlwaysVisible
        ),
        "RoIdCardFront.GivenNames" to FieldProperties(
            name = "Given Names",
            displayState = DisplayState.AlwaysVisible
        ),
        "RoIdCardFront.ID" to FieldProperties(
            name = "Identity Document Number",
            displayState = DisplayState.AlwaysVisible
        ),
        "RoIdCardFront.Nationality" to FieldProperties(
            name = "Nationality",
            displayState = DisplayState.AlwaysVisible
        ),
        "RoIdCardFront.PersonalNumber" to FieldProperties(
            name = "Personal Number",
            displayState = DisplayState.AlwaysVisible
        ),
        "RoIdCardFront.Photo" to FieldProperties(
            name = "Photo image",
            displayState = DisplayState.AlwaysVisible
        ),
        "RoIdCardFront.Signature" to FieldProperties(
            name = "Signature image",
            displayState = DisplayState.AlwaysVisible
        ),
        "RoIdCardFront.Surname" to FieldProperties(
            name = "Surname",
            displayState = DisplayState.AlwaysVisible
        ),
        // PoIdCardBack
        "PoIdCardBack.Barcode" to FieldProperties(
            name = "Barcode",
            displayState = DisplayState.AlwaysVisible
        ),
        "PoIdCardBack.Birthplace" to FieldProperties(
            name = "Birthplace",
            displayState = DisplayState.AlwaysVisible
        ),
        "PoIdCardBack.ExpiryDate" to FieldProperties(
            name = "Expiry date",
            displayState = DisplayState.AlwaysVisible
        ),
        "PoIdCardBack.ID" to FieldProperties(
            name = "Identity Document Number",
            displayState = DisplayState.AlwaysVisible
        ),
        "PoIdCardBack.IssueDate" to FieldProperties(
            name = "Date of Issue",
            displayState = DisplayState.AlwaysVisible
        ),
        "PoIdCardBack.IssuingAuthority" to FieldProperties(
            name = "Issuing authority",
            displayState = DisplayState.AlwaysVisible
        ),
        "PoIdCardBack.Nationality" to FieldProperties(
            name = "Nationality",
            displayState = DisplayState.AlwaysVisible
        ),
        "PoIdCardBack.ParentsGivenNames" to FieldProperties(
            name = "Parents Given Names",
            displayState = DisplayState.AlwaysVisible
        ),
        "PoIdCardBack.PersonalNumber" to FieldProperties(
            name = "Personal Number",
            displayState = DisplayState.AlwaysVisible
        ),
        "PoIdCardBack.RawMRZ" to FieldProperties(
            name = "Raw MRZ text value",
            displayState = DisplayState.AlwaysVisible
        ),
        "PoIdCardBack.Surname" to FieldProperties(
            name = "Surname",
            displayState = DisplayState.AlwaysVisible
        ),
        // TrIdCardBack
        "TrIdCardBack.Barcode" to FieldProperties(
            name = "Barcode",
            displayState = DisplayState.AlwaysVisible
        ),
        "TrIdCardBack.FathersName" to FieldProperties(
            name = "Father's Name",
            displayState = DisplayState.AlwaysVisible
        ),
        "TrIdCardBack.IssuingAuthority" to FieldProperties(
            name = "Issuing authority",
            displayState = DisplayState.AlwaysVisible
        ),
        "TrIdCardBack.MothersName" to FieldProperties(
            name = "Mother's Name",
            displayState = DisplayState.AlwaysVisible
        ),
        "TrIdCardBack.RawMRZ" to FieldProperties(
            name = "Raw MRZ text value",
            displayState = DisplayState.AlwaysVisible
        ),
        // TrIdCardFront
        "TrIdCardFront.BirthDate" to FieldProperties(
            name = "Date of Birth",
            displayState = DisplayState.AlwaysVisible
        ),
        "TrIdCardFront.ExpiryDate" to FieldProperties(
            name = "Expiry date",
            displayState = DisplayState.AlwaysVisible
        ),
        "TrIdCardFront.Gender" to FieldProperties(
            name = "Gender",
            displayState = DisplayState.AlwaysVisible
        ),
        "TrIdCardFront.GivenNames" to FieldProperties(
            name = "Given Names",
            displayState = DisplayState.AlwaysVisible
        ),
        "TrIdCardFront.ID" to FieldProperties(
            name = "Identity Document Number",
            displayState = DisplayState.AlwaysVisible
        ),
        "TrIdCardFront.Nationality" to FieldProperties(
            name = "Nationality",
            displayState = DisplayState.AlwaysVisible
        ),
        "TrIdCardFront.PersonalNumber" to FieldProperties(
            name = "Personal Number",
            displayState = DisplayState.AlwaysVisible
        ),
        "TrIdCardFront.Signature" to FieldProperties(
            name = "Signature image",
            displayState = DisplayState.AlwaysVisible
        ),
        "TrIdCardFront.Surname" to FieldProperties(
            name = "Surname",
            displayState = DisplayState.AlwaysVisible
        ),
    )
    /**
     * Display metadata for whole documents and field groups, keyed by the same first segment used
     * in fieldProps. For example, "DeIdCardFront" gives the title "German ID Card, Front Side".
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
        "DeHealthInsuranceCardFront" to DocumentProperties("European Health Insurance Card"),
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
