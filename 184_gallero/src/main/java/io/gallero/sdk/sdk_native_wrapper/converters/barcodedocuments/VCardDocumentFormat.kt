package io.gallero.sdk.sdk_native_wrapper.converters.barcodedocuments

import io.gallero.barcodescanner.model.VCard.VCardDocument
import io.gallero.barcodescanner.model.VCard.VCardDocumentField
import io.gallero.barcodescanner.model.VCard.VCardDocumentFieldType

/**
 * Each field becomes one map, kept in document order. The document map has no keys other than the
 * field list.
 */
fun VCardDocument.toJson(): Map<String, Any?> {
    return mapOf(
        VCardKeys.fields to this.fields.map { it.toJson() }
    )
}

/**
 * rawText is never null in the output: a null becomes the empty string, so readers can't tell a
 * missing text from an empty one. typeModifiers and values are passed through as given.
 */
fun VCardDocumentField.toJson(): Map<String, Any?> {
    return mapOf(
        VCardKeys.type to this.type.toJson(),
        VCardKeys.typeModifiers to this.typeModifiers,
        VCardKeys.rawText to (this.rawText ?: ""),
        VCardKeys.values to this.values
    )
}

/**
 * Each listed constant maps to a fixed string, for example CalendarURIForRequests to
 * "CALENDAR_URI_FOR_REQUESTS". Any constant not listed, including ones added to the enum later,
 * maps to "UNKNOWN".
 */
fun VCardDocumentFieldType.toJson(): String {
    return when (this) {
        VCardDocumentFieldType.Version -> "VERSION"
        VCardDocumentFieldType.Source -> "SOURCE"
        VCardDocumentFieldType.Kind -> "KIND"
        VCardDocumentFieldType.XML -> "XML"
        VCardDocumentFieldType.Name -> "NAME"
        VCardDocumentFieldType.FirstName -> "FIRST_NAME"
        VCardDocumentFieldType.Nickname -> "NICKNAME"
        VCardDocumentFieldType.Birthday -> "BIRTHDAY"
        VCardDocumentFieldType.Anniversary -> "ANNIVERSARY"
        VCardDocumentFieldType.Gender -> "GENDER"
        VCardDocumentFieldType.DeliveryAddress -> "DELIVERY_ADDRESS"
        VCardDocumentFieldType.Photo -> "PHOTO"
        VCardDocumentFieldType.TelephoneNumber -> "TELEPHONE_NUMBER"
        VCardDocumentFieldType.Email -> "EMAIL"
        VCardDocumentFieldType.IMPP -> "IMPP"
        VCardDocumentFieldType.Languages -> "LANGUAGES"
        VCardDocumentFieldType.TimeZone -> "TIME_ZONE"
        VCardDocumentFieldType.GeoLocation -> "GEO_LOCATION"
        VCardDocumentFieldType.Title -> "TITLE"
        VCardDocumentFieldType.Role -> "ROLE"
        VCardDocumentFieldType.Logo -> "LOGO"
        VCardDocumentFieldType.Organisation -> "ORGANISATION"
        VCardDocumentFieldType.Member -> "MEMBER"
        VCardDocumentFieldType.Related -> "RELATED"
        VCardDocumentFieldType.Categories -> "CATEGORIES"
        VCardDocumentFieldType.Note -> "NOTE"
        VCardDocumentFieldType.ProductId -> "PRODUCT_ID"
        VCardDocumentFieldType.Revision -> "REVISION"
        VCardDocumentFieldType.Sound -> "SOUND"
        VCardDocumentFieldType.UID -> "UID"
        VCardDocumentFieldType.ClientPIDMap -> "CLIENT_PID_MAP"
        VCardDocumentFieldType.URL -> "URL"
        VCardDocumentFieldType.PublicKey -> "PUBLIC_KEY"
        VCardDocumentFieldType.BusyTimeURL -> "BUSY_TIME_URL"
        VCardDocumentFieldType.CalendarURIForRequests -> "CALENDAR_URI_FOR_REQUESTS"
        VCardDocumentFieldType.CalendarURI -> "CALENDAR_URI"
        VCardDocumentFieldType.Custom -> "CUSTOM"
        VCardDocumentFieldType.BeginTag -> "BEGIN_TAG"
        VCardDocumentFieldType.EndTag -> "END_TAG"
        else -> "UNKNOWN"
    }
}
