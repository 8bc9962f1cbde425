package io.gallero.sdk.sdk_native_wrapper.converters.barcodedocuments

import io.gallero.barcodescanner.model.boardingPass.BoardingPassDocument
import io.gallero.barcodescanner.model.boardingPass.BoardingPassDocumentFieldType
import io.gallero.barcodescanner.model.boardingPass.BoardingPassLeg
import io.gallero.barcodescanner.model.boardingPass.BoardingPassLegField

/**
 * Builds the map handed across the wrapper boundary. When "legs" is null it becomes an empty list,
 * so readers always get a list. The other four values pass through as they are and may be null.
 */
fun BoardingPassDocument.toJson(): Map<String, Any?> = mapOf(
  "numberOfLegs" to numberOfLegs,
  "name" to name,
  "electronicTicket" to electronicTicket,
  "securityData" to securityData,
  "legs" to (legs?.map { l -> l.toJson() } ?: emptyList())
)

/**
 * Each leg becomes a map holding only its "fields" list. The fields keep their source order, so
 * one leg can repeat a type.
 */
fun BoardingPassLeg.toJson() = mapOf<String, Any?>("fields" to fields.map { f -> f.toJson() })

/**
 * Unlike the ID card and medical certificate fields, this calls type.toJson() directly and has no
 * fallback for a null type.
 */
fun BoardingPassLegField.toJson() = mapOf<String, Any?>(
  "type" to type.toJson(),
  "value" to value
)

/**
 * Maps enum constants to fixed upper-snake strings. Any constant not listed falls to "UNKNOWN". A
 * new type needs its own branch, or it is reported as "UNKNOWN".
 */
fun BoardingPassDocumentFieldType.toJson() = when (this) {
  BoardingPassDocumentFieldType.OperatingCarrierPNRCode -> "OPERATING_CARRIER_PNR_CODE"
  BoardingPassDocumentFieldType.DepartureAirportCode -> "DEPARTURE_AIRPORT_CODE"
  BoardingPassDocumentFieldType.DestinationAirportCode -> "DESTINATION_AIRPORT_CODE"
  BoardingPassDocumentFieldType.OperatingCarrierDesignator -> "OPERATING_CARRIER_DESIGNATOR"
  BoardingPassDocumentFieldType.FlightNumber -> "FLIGHT_NUMBER"
  BoardingPassDocumentFieldType.DateOfFlightJulian -> "DATE_OF_FLIGHT_JULIAN"
  BoardingPassDocumentFieldType.CompartmentCode -> "COMPARTMENT_CODE"
  BoardingPassDocumentFieldType.SeatNumber -> "SEAT_NUMBER"
  BoardingPassDocumentFieldType.CheckInSequenceNumber -> "CHECK_IN_SEQUENCE_NUMBER"
  BoardingPassDocumentFieldType.PassengerStatus -> "PASSENGER_STATUS"
  BoardingPassDocumentFieldType.VersionNumber -> "VERSION_NUMBER"
  BoardingPassDocumentFieldType.PassengerDescription -> "PASSENGER_DESCRIPTION"
  BoardingPassDocumentFieldType.SourceOfCheckIn -> "SOURCE_OF_CHECK_IN"
  BoardingPassDocumentFieldType.SourceOfBoardingPassIssuance -> "SOURCE_OF_BOARDING_PASS_ISSUANCE"
  BoardingPassDocumentFieldType.DateOfBoardingPassIssuanceJulian -> "DATE_OF_BOARDING_PASS_ISSUANCE_JULIAN"
  BoardingPassDocumentFieldType.DocumentType -> "DOCUMENT_TYPE"
  BoardingPassDocumentFieldType.AirlineDesignatorOfBoardingPassIssuer -> "AIRLINE_DESIGNATOR_OF_BOARDING_PASS_ISSUER"
  BoardingPassDocumentFieldType.BaggageTagLicensePlateNumbers -> "BAGGAGE_TAG_LICENSE_PLATE_NUMBERS"
  BoardingPassDocumentFieldType.FirstNonConsecutiveBaggageTagLicensePlateNumber -> "FIRST_NON_CONSECUTIVE_BAGGAGE_TAG_LICENSE_PLATE_NUMBER"
  BoardingPassDocumentFieldType.SecondNonConsecutiveBaggageTagLicensePlateNumber -> "SECOND_NON_CONSECUTIVE_BAGGAGE_TAG_LICENSE_PLATE_NUMBER"
  BoardingPassDocumentFieldType.AirlineNumericCode -> "AIRLINE_NUMERIC_CODE"
  BoardingPassDocumentFieldType.DocumentFormSerialNumber -> "DOCUMENT_FORM_SERIAL_NUMBER"
  BoardingPassDocumentFieldType.SelecteeIndicator -> "SELECTEE_INDICATOR"
  BoardingPassDocumentFieldType.InternationalDocumentationVerification -> "INTERNATIONAL_DOCUMENTATION_VERIFICATION"
  BoardingPassDocumentFieldType.MarketingCarrierDesignator -> "MARKETING_CARRIER_DESIGNATOR"
  BoardingPassDocumentFieldType.FrequentFlyerAirlineDesignator -> "FREQUENT_FLYER_AIRLINE_DESIGNATOR"
  BoardingPassDocumentFieldType.FrequentFlyerNumber -> "FREQUENT_FLYER_NUMBER"
  BoardingPassDocumentFieldType.IDADIndicator -> "IDAD_INDICATOR"
  BoardingPassDocumentFieldType.FreeBaggageAllowance -> "FREE_BAGGAGE_ALLOWANCE"
  BoardingPassDocumentFieldType.FastTrack -> "FAST_TRACK"
  BoardingPassDocumentFieldType.ForIndividualAirlineUse -> "FOR_INDIVIDUAL_AIRLINE_USE"
  else -> "UNKNOWN"
}
