package io.gallero.sdk.sdk_native_wrapper.converters.barcodedocuments

import io.gallero.sdk.genericdocument.Field
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.childrenByDocumentType
import io.gallero.sdk.genericdocument.fieldByTypeName

/**
 * Builds the map handed across the wrapper boundary. A document without legs gives an empty list,
 * so readers always get a list. The other four values are read from the document's fields and may
 * be null.
 */
fun GenericDocument.toBoardingPassJson(): Map<String, Any?> = mapOf(
  "numberOfLegs" to fieldByTypeName("NumberOfLegs")?.value?.text?.toIntOrNull(),
  "name" to fieldByTypeName("PassengerName")?.value?.text,
  "electronicTicket" to fieldByTypeName("ElectronicTicketIndicator")?.value?.text?.let { it == "E" },
  "securityData" to fieldByTypeName("SecurityData")?.value?.text,
  "legs" to childrenByDocumentType("Leg").map { leg -> leg.toBoardingPassLegJson() }
)

/**
 * Each leg becomes a map holding only its "fields" list. The fields keep their source order, so
 * one leg can repeat a type.
 */
fun GenericDocument.toBoardingPassLegJson() = mapOf<String, Any?>("fields" to fields.map { field -> field.toBoardingPassLegFieldJson() })

/**
 * Every leg field has a type; its name is mapped through the table below.
 */
fun Field.toBoardingPassLegFieldJson() = mapOf<String, Any?>(
  "type" to boardingPassFieldTypeToJson(type.name),
  "value" to value?.text
)

/**
 * Maps the leg field type names to fixed upper-snake strings. Any constant not listed falls to "UNKNOWN". A
 * new type needs its own branch, or it is reported as "UNKNOWN".
 */
fun boardingPassFieldTypeToJson(typeName: String) = when (typeName) {
  "OperatingCarrierPNRCode" -> "OPERATING_CARRIER_PNR_CODE"
  "DepartureAirportCode" -> "DEPARTURE_AIRPORT_CODE"
  "DestinationAirportCode" -> "DESTINATION_AIRPORT_CODE"
  "OperatingCarrierDesignator" -> "OPERATING_CARRIER_DESIGNATOR"
  "FlightNumber" -> "FLIGHT_NUMBER"
  "DateOfFlightJulian" -> "DATE_OF_FLIGHT_JULIAN"
  "CompartmentCode" -> "COMPARTMENT_CODE"
  "SeatNumber" -> "SEAT_NUMBER"
  "CheckInSequenceNumber" -> "CHECK_IN_SEQUENCE_NUMBER"
  "PassengerStatus" -> "PASSENGER_STATUS"
  "VersionNumber" -> "VERSION_NUMBER"
  "PassengerDescription" -> "PASSENGER_DESCRIPTION"
  "SourceOfCheckIn" -> "SOURCE_OF_CHECK_IN"
  "SourceOfBoardingPassIssuance" -> "SOURCE_OF_BOARDING_PASS_ISSUANCE"
  "DateOfBoardingPassIssuanceJulian" -> "DATE_OF_BOARDING_PASS_ISSUANCE_JULIAN"
  "DocumentType" -> "DOCUMENT_TYPE"
  "AirlineDesignatorOfBoardingPassIssuer" -> "AIRLINE_DESIGNATOR_OF_BOARDING_PASS_ISSUER"
  "BaggageTagLicensePlateNumbers" -> "BAGGAGE_TAG_LICENSE_PLATE_NUMBERS"
  "FirstNonConsecutiveBaggageTagLicensePlateNumber" -> "FIRST_NON_CONSECUTIVE_BAGGAGE_TAG_LICENSE_PLATE_NUMBER"
  "SecondNonConsecutiveBaggageTagLicensePlateNumber" -> "SECOND_NON_CONSECUTIVE_BAGGAGE_TAG_LICENSE_PLATE_NUMBER"
  "AirlineNumericCode" -> "AIRLINE_NUMERIC_CODE"
  "DocumentFormSerialNumber" -> "DOCUMENT_FORM_SERIAL_NUMBER"
  "SelecteeIndicator" -> "SELECTEE_INDICATOR"
  "InternationalDocumentationVerification" -> "INTERNATIONAL_DOCUMENTATION_VERIFICATION"
  "MarketingCarrierDesignator" -> "MARKETING_CARRIER_DESIGNATOR"
  "FrequentFlyerAirlineDesignator" -> "FREQUENT_FLYER_AIRLINE_DESIGNATOR"
  "FrequentFlyerNumber" -> "FREQUENT_FLYER_NUMBER"
  "IDADIndicator" -> "IDAD_INDICATOR"
  "FreeBaggageAllowance" -> "FREE_BAGGAGE_ALLOWANCE"
  "FastTrack" -> "FAST_TRACK"
  "ForIndividualAirlineUse" -> "FOR_INDIVIDUAL_AIRLINE_USE"
  else -> "UNKNOWN"
}
