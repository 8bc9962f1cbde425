package io.gallero.sdk.ui_v2.barcode.configuration

/**
 * Field types of a parsed boarding pass. Each constant's JSON form is its exact name. toJson and
 * fromJson map all constants both ways, so fromJson(x.toJson()) returns x for every constant.
 */
enum class BoardingPassDocumentFieldType {
    /**
     * This is a field type for the airline issuer of the boarding pass.
     * e.g. UA for United Airlines, DL for Delta Airlines, etc.
     */
    AIRLINE_DESIGNATOR_OF_BOARDING_PASS_ISSUER,

    /**
     * This is a field type for the airline numeric code which is used for automation, tracing, and processing of the boarding pass.
     */
    AIRLINE_NUMERIC_CODE,


    /**
     * This is a field type containing human readable baggage tag license plate numbers for the checked baggage.
     */
    BAGGAGE_TAG_LICENSE_PLATE_NUMBERS,

    /**
     * Human readable identifier (number) of the passenger check in.
     */
    CHECK_IN_SEQUENCE_NUMBER,

    /**
     * This is a code that helps to group passengers who are seated in the same cabin.
     */
    COMPARTMENT_CODE,


    /**
     * Three-digit number representing the Julian day of the year for the date of boarding pass issuance.
     * e.g. "001" for January 1st, "365" for December 31st, etc.
     */
    DATE_OF_BOARDING_PASS_ISSUANCE_JULIAN,


    /**
     * Three-digit number representing the Julian day of the year for the date of the flight.
     * e.g. "001" for January 1st, "365" for December 31st, etc.
     */
    DATE_OF_FLIGHT_JULIAN,


    /**
     * This is a three-letter code for the airport of departure.
     * e.g. LAX for Los Angeles International Airport, JFK for John F. Kennedy International Airport, etc.
     */
    DEPARTURE_AIRPORT_CODE,


    /**
     * This is a three-letter code for the airport of destination.
     * e.g. LAX for Los Angeles International Airport, JFK for John F. Kennedy International Airport, etc.
     */
    DESTINATION_AIRPORT_CODE,


    /**
     * This is a document form serial number of the boarding pass.
     * e.g. "BPXXXXXXX" or "BCXXXXXXX" for electronic boarding passes.
     */
    DOCUMENT_FORM_SERIAL_NUMBER,


    /**
     * This is a type of the boarding pass document.
     * e.g. "M" for Master Boarding pass fields
     */
    DOCUMENT_TYPE,

    /**
     * This is a field type indicating that the passenger has fast track access.
     * e.g. "Y" for yes, "N" for no.
     */
    FAST_TRACK,


    /**
     * This is a field type containing human readable baggage tag license plate numbers for the first non-consecutive baggage.
     */
    FIRST_NON_CONSECUTIVE_BAGGAGE_TAG_LICENSE_PLATE_NUMBER,


    /**
     * This is the full flight number of the flight.
     */
    FLIGHT_NUMBER,

    /**
     * Free gap that may contain airline carrier specific data.
     */
    FOR_INDIVIDUAL_AIRLINE_USE,


    /**
     * This is a free text field for covering a baggage allowance.
     */
    FREE_BAGGAGE_ALLOWANCE,


    /**
     * This is a two-letter code for the airline issuer of the frequent flyer program.
     */
    FREQUENT_FLYER_AIRLINE_DESIGNATOR,


    /**
     * Human readable frequent flyer number of the passenger.
     */
    FREQUENT_FLYER_NUMBER,


    /**
     * This is a field type indicating if passenger got an ID/AD check.
     * e.g. "1" for yes, "0" for no.
     */
    IDAD_INDICATOR,


    /**
     * This is a field type indicating the verification sequence of the international documentation.
     */
    INTERNATIONAL_DOCUMENTATION_VERIFICATION,


    /**
     * This is a two-letter code for the airline that markets the flight.
     */
    MARKETING_CARRIER_DESIGNATOR,


    /**
     * This is a two-letter code for the airline that operates the flight.
     */
    OPERATING_CARRIER_DESIGNATOR,


    /**
     * This is a six-character code that represents the operating carrier’s PNR or booking reference.
     */
    OPERATING_CARRIER_PNR_CODE,


    /**
     * This is a field type indicating the passenger type.
     * e.g. Adult, Child, etc.
     */
    PASSENGER_DESCRIPTION,


    /**
     * This is a field type indicating the passenger status.
     * e.g. "CKIN" or "SBY", etc.
     */
    PASSENGER_STATUS,


    /**
     * This is a field type containing the seat number of the passenger.
     * e.g. "013A", "042F", etc.
     */
    SEAT_NUMBER,


    /**
     * This is a field type containing human readable baggage tag license plate numbers for the second non-consecutive baggage.
     */
    SECOND_NON_CONSECUTIVE_BAGGAGE_TAG_LICENSE_PLATE_NUMBER,


    /**
     * This is a field type indicating if passenger is selected for additional security checks.
     * e.g. "1" for yes, "0" for no.
     */
    SELECTEE_INDICATOR,


    /**
     * This is a field type indicating the source of the boarding pass issuance.
     * e.g. T for airport Kiosk or Desk, R for online check in.
     */
    SOURCE_OF_BOARDING_PASS_ISSUANCE,


    /**
     * This is a field type indicating how the boarding pass was issued.
     * e.g. W for Web.
     */
    SOURCE_OF_CHECK_IN,

    /**
     * This is the version number of the boarding pass IATA BPM document.
     */
    VERSION_NUMBER,

    /**
     * UNKNOWN is an ordinary constant with its own JSON string "UNKNOWN". fromJson never falls
     * back to it for unrecognized input.
     */
    UNKNOWN;

    /**
     * The strings are literals rather than name, so renaming a constant leaves its JSON text
     * unchanged. The when has no else branch, so adding a constant fails to compile until a branch
     * is added here.
     */
    fun toJson(): String = when (this) {
        AIRLINE_DESIGNATOR_OF_BOARDING_PASS_ISSUER -> "AIRLINE_DESIGNATOR_OF_BOARDING_PASS_ISSUER"
        AIRLINE_NUMERIC_CODE -> "AIRLINE_NUMERIC_CODE"
        BAGGAGE_TAG_LICENSE_PLATE_NUMBERS -> "BAGGAGE_TAG_LICENSE_PLATE_NUMBERS"
        CHECK_IN_SEQUENCE_NUMBER -> "CHECK_IN_SEQUENCE_NUMBER"
        COMPARTMENT_CODE -> "COMPARTMENT_CODE"
        DATE_OF_BOARDING_PASS_ISSUANCE_JULIAN -> "DATE_OF_BOARDING_PASS_ISSUANCE_JULIAN"
        DATE_OF_FLIGHT_JULIAN -> "DATE_OF_FLIGHT_JULIAN"
        DEPARTURE_AIRPORT_CODE -> "DEPARTURE_AIRPORT_CODE"
        DESTINATION_AIRPORT_CODE -> "DESTINATION_AIRPORT_CODE"
        DOCUMENT_FORM_SERIAL_NUMBER -> "DOCUMENT_FORM_SERIAL_NUMBER"
        DOCUMENT_TYPE -> "DOCUMENT_TYPE"
        FAST_TRACK -> "FAST_TRACK"
        FIRST_NON_CONSECUTIVE_BAGGAGE_TAG_LICENSE_PLATE_NUMBER -> "FIRST_NON_CONSECUTIVE_BAGGAGE_TAG_LICENSE_PLATE_NUMBER"
        FLIGHT_NUMBER -> "FLIGHT_NUMBER"
        FOR_INDIVIDUAL_AIRLINE_USE -> "FOR_INDIVIDUAL_AIRLINE_USE"
        FREE_BAGGAGE_ALLOWANCE -> "FREE_BAGGAGE_ALLOWANCE"
        FREQUENT_FLYER_AIRLINE_DESIGNATOR -> "FREQUENT_FLYER_AIRLINE_DESIGNATOR"
        FREQUENT_FLYER_NUMBER -> "FREQUENT_FLYER_NUMBER"
        IDAD_INDICATOR -> "IDAD_INDICATOR"
        INTERNATIONAL_DOCUMENTATION_VERIFICATION -> "INTERNATIONAL_DOCUMENTATION_VERIFICATION"
        MARKETING_CARRIER_DESIGNATOR -> "MARKETING_CARRIER_DESIGNATOR"
        OPERATING_CARRIER_DESIGNATOR -> "OPERATING_CARRIER_DESIGNATOR"
        OPERATING_CARRIER_PNR_CODE -> "OPERATING_CARRIER_PNR_CODE"
        PASSENGER_DESCRIPTION -> "PASSENGER_DESCRIPTION"
        PASSENGER_STATUS -> "PASSENGER_STATUS"
        SEAT_NUMBER -> "SEAT_NUMBER"
        SECOND_NON_CONSECUTIVE_BAGGAGE_TAG_LICENSE_PLATE_NUMBER -> "SECOND_NON_CONSECUTIVE_BAGGAGE_TAG_LICENSE_PLATE_NUMBER"
        SELECTEE_INDICATOR -> "SELECTEE_INDICATOR"
        SOURCE_OF_BOARDING_PASS_ISSUANCE -> "SOURCE_OF_BOARDING_PASS_ISSUANCE"
        SOURCE_OF_CHECK_IN -> "SOURCE_OF_CHECK_IN"
        VERSION_NUMBER -> "VERSION_NUMBER"
        UNKNOWN -> "UNKNOWN"
    }
    companion object {
        /**
         * Matches the exact, case-sensitive string. "seat_number", an empty string or any value
         * not listed throws IllegalArgumentException. Branch order has no effect because all
         * strings differ. Because of the else branch, a new constant still compiles without a
         * branch here, so it must be added by hand or the round trip with toJson breaks for it.
         */
        fun fromJson(value: String): BoardingPassDocumentFieldType = when (value) {
            "AIRLINE_NUMERIC_CODE" -> AIRLINE_NUMERIC_CODE
            "FREQUENT_FLYER_AIRLINE_DESIGNATOR" -> FREQUENT_FLYER_AIRLINE_DESIGNATOR
            "BAGGAGE_TAG_LICENSE_PLATE_NUMBERS" -> BAGGAGE_TAG_LICENSE_PLATE_NUMBERS
            "OPERATING_CARRIER_DESIGNATOR" -> OPERATING_CARRIER_DESIGNATOR
            "FLIGHT_NUMBER" -> FLIGHT_NUMBER
            "FIRST_NON_CONSECUTIVE_BAGGAGE_TAG_LICENSE_PLATE_NUMBER" -> FIRST_NON_CONSECUTIVE_BAGGAGE_TAG_LICENSE_PLATE_NUMBER
            "SECOND_NON_CONSECUTIVE_BAGGAGE_TAG_LICENSE_PLATE_NUMBER" -> SECOND_NON_CONSECUTIVE_BAGGAGE_TAG_LICENSE_PLATE_NUMBER
            "SOURCE_OF_BOARDING_PASS_ISSUANCE" -> SOURCE_OF_BOARDING_PASS_ISSUANCE
            "DESTINATION_AIRPORT_CODE" -> DESTINATION_AIRPORT_CODE
            "PASSENGER_DESCRIPTION" -> PASSENGER_DESCRIPTION
            "DEPARTURE_AIRPORT_CODE" -> DEPARTURE_AIRPORT_CODE
            "MARKETING_CARRIER_DESIGNATOR" -> MARKETING_CARRIER_DESIGNATOR
            "SOURCE_OF_CHECK_IN" -> SOURCE_OF_CHECK_IN
            "DOCUMENT_FORM_SERIAL_NUMBER" -> DOCUMENT_FORM_SERIAL_NUMBER
            "SEAT_NUMBER" -> SEAT_NUMBER
            "UNKNOWN" -> UNKNOWN
            "DOCUMENT_TYPE" -> DOCUMENT_TYPE
            "FAST_TRACK" -> FAST_TRACK
            "VERSION_NUMBER" -> VERSION_NUMBER
            "FOR_INDIVIDUAL_AIRLINE_USE" -> FOR_INDIVIDUAL_AIRLINE_USE
            "INTERNATIONAL_DOCUMENTATION_VERIFICATION" -> INTERNATIONAL_DOCUMENTATION_VERIFICATION
            "DATE_OF_FLIGHT_JULIAN" -> DATE_OF_FLIGHT_JULIAN
            "AIRLINE_DESIGNATOR_OF_BOARDING_PASS_ISSUER" -> AIRLINE_DESIGNATOR_OF_BOARDING_PASS_ISSUER
            "COMPARTMENT_CODE" -> COMPARTMENT_CODE
            "OPERATING_CARRIER_PNR_CODE" -> OPERATING_CARRIER_PNR_CODE
            "SELECTEE_INDICATOR" -> SELECTEE_INDICATOR
            "IDAD_INDICATOR" -> IDAD_INDICATOR
            "DATE_OF_BOARDING_PASS_ISSUANCE_JULIAN" -> DATE_OF_BOARDING_PASS_ISSUANCE_JULIAN
            "CHECK_IN_SEQUENCE_NUMBER" -> CHECK_IN_SEQUENCE_NUMBER
            "FREE_BAGGAGE_ALLOWANCE" -> FREE_BAGGAGE_ALLOWANCE
            "FREQUENT_FLYER_NUMBER" -> FREQUENT_FLYER_NUMBER
            "PASSENGER_STATUS" -> PASSENGER_STATUS
            else -> throw IllegalArgumentException("Unknown enum value: $value")
        }
    }
}
