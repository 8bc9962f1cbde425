package io.gallero.sdk.sdk_native_wrapper.converters.barcodedocuments

import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.fieldByTypeName

/**
 * Each field (an entry of the document) becomes one map, kept in document order. The document map has no keys other than the
 * field list.
 */
fun GenericDocument.toVCardJson(): Map<String, Any?> {
    return mapOf(
        VCardKeys.fields to this.children.map { it.toVCardFieldJson() }
    )
}

/**
 * rawText is never null in the output: a null becomes the empty string, so readers can't tell a
 * missing text from an empty one. typeModifiers are the entry's comma-separated type modifiers,
 * values its value.
 */
fun GenericDocument.toVCardFieldJson(): Map<String, Any?> {
    return mapOf(
        VCardKeys.type to vCardFieldTypeToJson(this.type.name),
        VCardKeys.typeModifiers to (fieldByTypeName("TypeModifier")?.value?.text?.split(",") ?: emptyList()),
        VCardKeys.rawText to (fieldByTypeName("RawValue")?.value?.text ?: ""),
        VCardKeys.values to listOfNotNull(fieldByTypeName("Value")?.value?.text)
    )
}

/**
 * Each listed entry type name maps to a fixed string, for example CalendarURIForRequests to
 * "CALENDAR_URI_FOR_REQUESTS". Any name not listed maps to "UNKNOWN".
 */
fun vCardFieldTypeToJson(typeName: String): String {
    return when (typeName) {
        "Version" -> "VERSION"
        "Source" -> "SOURCE"
        "Kind" -> "KIND"
        "XML" -> "XML"
        "Name" -> "NAME"
        "FormattedName" -> "FIRST_NAME"
        "Nickname" -> "NICKNAME"
        "Birthday" -> "BIRTHDAY"
        "Anniversary" -> "ANNIVERSARY"
        "Gender" -> "GENDER"
        "DeliveryAddress" -> "DELIVERY_ADDRESS"
        "Photo" -> "PHOTO"
        "TelephoneNumber" -> "TELEPHONE_NUMBER"
        "Email" -> "EMAIL"
        "IMPP" -> "IMPP"
        "Language" -> "LANGUAGES"
        "TimeZone" -> "TIME_ZONE"
        "GeoLocation" -> "GEO_LOCATION"
        "Title" -> "TITLE"
        "Role" -> "ROLE"
        "Logo" -> "LOGO"
        "Organisation" -> "ORGANISATION"
        "Member" -> "MEMBER"
        "Related" -> "RELATED"
        "Category" -> "CATEGORIES"
        "Note" -> "NOTE"
        "ProductId" -> "PRODUCT_ID"
        "Revision" -> "REVISION"
        "Sound" -> "SOUND"
        "UID" -> "UID"
        "ClientPIDMap" -> "CLIENT_PID_MAP"
        "URL" -> "URL"
        "PublicKey" -> "PUBLIC_KEY"
        "BusyTimeURL" -> "BUSY_TIME_URL"
        "CalendarURIForRequests" -> "CALENDAR_URI_FOR_REQUESTS"
        "CalendarURI" -> "CALENDAR_URI"
        "Custom" -> "CUSTOM"
        "BeginTag" -> "BEGIN_TAG"
        "EndTag" -> "END_TAG"
        else -> "UNKNOWN"
    }
}
