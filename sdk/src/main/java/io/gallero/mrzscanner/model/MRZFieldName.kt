package io.gallero.mrzscanner.model

/** The name of a field in a machine readable zone, as the older MRZ models (016) and the ID card result mapping (077) name them. */
enum class MRZFieldName {
    Unknown,
    DocumentCode,
    IssuingStateOrOrganization,
    DepartmentOfIssuance,
    FirstName,
    LastName,
    Nationality,
    DateOfBirth,
    Gender,
    DateOfExpiry,
    PersonalNumber,
    TravelDocType,
    Optional1,
    Optional2,
    DiscreetIssuingStateOrOrganization,
    // named by MRZRecognitionResult's accessors (016)
    KindOfDocument,
    PINCode,
    LanguageCode,
    VersionNumber,
}
