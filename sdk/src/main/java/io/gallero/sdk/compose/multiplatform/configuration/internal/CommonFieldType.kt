/*
 * Lists the common categories a FieldType can name. FieldType parses them with enumValueOf, so
 * stored strings must match these names exactly, case included.
 */
package io.gallero.sdk.compose.multiplatform.configuration.internal

enum class CommonFieldType {
    NONE,
    ID,
    Surname,
    MaidenName,
    GivenNames,
    BirthDate,
    Nationality,
    Birthplace,
    ExpiryDate,
    EyeColor,
    Height,
    IssueDate,
    IssuingAuthority,
    Address,
    Pseudonym,
    MRZ,
    CountryCode,
    Gender,
    Signature,
    Photo,
    ValidFromDate,
    RoutingNumber,
    AccountNumber,
    Remarks,
    TitleType,
    PlaceOfIssue
}
