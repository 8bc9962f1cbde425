/*
 * Wraps a generic document tree that holds a parsed boarding pass and exposes its named text
 * fields as typed properties. The outer class reads six pass-wide fields and builds one Leg
 * wrapper for each child document of type "Leg". Each Leg reads its own per-leg fields in the same
 * way. All lookups run once, in declaration order, while the constructor initializes properties,
 * so a missing required field stops construction with an exception. The companion constants and
 * the FieldNames and NormalizedFieldNames objects supply the keys for those lookups, plus dotted,
 * type-qualified forms of the same keys for callers.
 */
package io.gallero.sdk.kmp.genericdocument.barcode

import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.kmp.genericdocument.TextFieldWrapper
import io.gallero.sdk.kmp.genericdocument.childrenByDocumentType
import io.gallero.sdk.kmp.genericdocument.fieldByTypeName

/**
 * Properties are initialized top to bottom, so the required pass-wide fields are checked before
 * any leg is built. If one lookup yields null, the constructor throws at that line and no
 * BoardingPass is produced.
 */
class BoardingPass(document: GenericDocument) : GenericDocumentWrapper(document) {

    /**
     * Required field: `!!` turns a null lookup result into a NullPointerException thrown from the
     * constructor, so callers can read this property without a null check. The same pattern holds
     * for formatCode, numberOfLegs and passengerName.
     */
    val electronicTicketIndicator: TextFieldWrapper = TextFieldWrapper(fieldByTypeName(document, FieldNames.ELECTRONIC_TICKET_INDICATOR)!!)
    val formatCode: TextFieldWrapper = TextFieldWrapper(fieldByTypeName(document, FieldNames.FORMAT_CODE)!!)
    val numberOfLegs: TextFieldWrapper = TextFieldWrapper(fieldByTypeName(document, FieldNames.NUMBER_OF_LEGS)!!)
    val passengerName: TextFieldWrapper = TextFieldWrapper(fieldByTypeName(document, FieldNames.PASSENGER_NAME)!!)
    /**
     * Optional field: the safe call yields null instead of wrapping when the lookup returns
     * nothing. A pass without security data still constructs, and callers must handle null here
     * and on securityDataType.
     */
    val securityData: TextFieldWrapper? = fieldByTypeName(document, FieldNames.SECURITY_DATA)?.let { TextFieldWrapper(it) }
    val securityDataType: TextFieldWrapper? = fieldByTypeName(document, FieldNames.SECURITY_DATA_TYPE)?.let { TextFieldWrapper(it) }
    /**
     * Children are selected by the Leg companion constant "Leg" and wrapped in the order the
     * lookup returns them; if none match, the list is empty. A Leg missing one of its own required
     * fields throws inside map, and that exception propagates out of this constructor. The list
     * size is not compared with numberOfLegs here, which stays a raw text field.
     */
    val legs: List<Leg> = childrenByDocumentType(document, Leg.DOCUMENT_TYPE).map { Leg(it) }

    /**
     * Returns the companion constant "BoardingPass" through a getter, so it reads the constant on
     * each access and stores nothing per instance.
     */
    override val requiredDocumentType: String get() = DOCUMENT_TYPE

    /**
     * Wraps one child document of the pass. Inside Leg, unqualified DOCUMENT_TYPE,
     * DOCUMENT_NORMALIZED_TYPE and FieldNames resolve to the nested declarations below, not to
     * BoardingPass's own members of the same names.
     */
    class Leg(document: GenericDocument) : GenericDocumentWrapper(document) {

        /**
         * Leg fields follow the same two patterns as the outer class: `?.let` properties are null
         * when the lookup returns null, and `!!` properties throw during construction. The ten
         * required ones are checkInSequenceNumber, compartmentCode, dateOfFlightJulian,
         * departureAirportCode, destinationAirportCode, flightNumber, operatingCarrierDesignator,
         * operatingCarrierPNRCode, passengerStatus and seatNumber.
         */
        val airlineDesignatorOfBoardingPassIssuer: TextFieldWrapper? = fieldByTypeName(document, FieldNames.AIRLINE_DESIGNATOR_OF_BOARDING_PASS_ISSUER)?.let { TextFieldWrapper(it) }
        val airlineNumericCode: TextFieldWrapper? = fieldByTypeName(document, FieldNames.AIRLINE_NUMERIC_CODE)?.let { TextFieldWrapper(it) }
        val baggageTagLicensePlateNumbers: TextFieldWrapper? = fieldByTypeName(document, FieldNames.BAGGAGE_TAG_LICENSE_PLATE_NUMBERS)?.let { TextFieldWrapper(it) }
        val checkInSequenceNumber: TextFieldWrapper = TextFieldWrapper(fieldByTypeName(document, FieldNames.CHECK_IN_SEQUENCE_NUMBER)!!)
        val compartmentCode: TextFieldWrapper = TextFieldWrapper(fieldByTypeName(document, FieldNames.COMPARTMENT_CODE)!!)
        val dateOfBoardingPassIssuanceJulian: TextFieldWrapper? = fieldByTypeName(document, FieldNames.DATE_OF_BOARDING_PASS_ISSUANCE_JULIAN)?.let { TextFieldWrapper(it) }
        /**
         * The value is kept as text inside a TextFieldWrapper, and this class performs no date
         * conversion on it.
         */
        val dateOfFlightJulian: TextFieldWrapper = TextFieldWrapper(fieldByTypeName(document, FieldNames.DATE_OF_FLIGHT_JULIAN)!!)
        val departureAirportCode: TextFieldWrapper = TextFieldWrapper(fieldByTypeName(document, FieldNames.DEPARTURE_AIRPORT_CODE)!!)
        val destinationAirportCode: TextFieldWrapper = TextFieldWrapper(fieldByTypeName(document, FieldNames.DESTINATION_AIRPORT_CODE)!!)
        val documentFormSerialNumber: TextFieldWrapper? = fieldByTypeName(document, FieldNames.DOCUMENT_FORM_SERIAL_NUMBER)?.let { TextFieldWrapper(it) }
        /**
         * Reads the field keyed "DocumentType" from Leg.FieldNames. That key is unrelated to the
         * companion DOCUMENT_TYPE value "Leg", which the outer class uses to select leg documents.
         */
        val documentType: TextFieldWrapper? = fieldByTypeName(document, FieldNames.DOCUMENT_TYPE)?.let { TextFieldWrapper(it) }
        val fastTrack: TextFieldWrapper? = fieldByTypeName(document, FieldNames.FAST_TRACK)?.let { TextFieldWrapper(it) }
        val firstNonConsecutiveBaggageTagLicensePlateNumber: TextFieldWrapper? = fieldByTypeName(document, FieldNames.FIRST_NON_CONSECUTIVE_BAGGAGE_TAG_LICENSE_PLATE_NUMBER)?.let { TextFieldWrapper(it) }
        val flightNumber: TextFieldWrapper = TextFieldWrapper(fieldByTypeName(document, FieldNames.FLIGHT_NUMBER)!!)
        val forIndividualAirlineUse: TextFieldWrapper? = fieldByTypeName(document, FieldNames.FOR_INDIVIDUAL_AIRLINE_USE)?.let { TextFieldWrapper(it) }
        val freeBaggageAllowance: TextFieldWrapper? = fieldByTypeName(document, FieldNames.FREE_BAGGAGE_ALLOWANCE)?.let { TextFieldWrapper(it) }
        val frequentFlyerAirlineDesignator: TextFieldWrapper? = fieldByTypeName(document, FieldNames.FREQUENT_FLYER_AIRLINE_DESIGNATOR)?.let { TextFieldWrapper(it) }
        val frequentFlyerNumber: TextFieldWrapper? = fieldByTypeName(document, FieldNames.FREQUENT_FLYER_NUMBER)?.let { TextFieldWrapper(it) }
        val idadIndicator: TextFieldWrapper? = fieldByTypeName(document, FieldNames.IDAD_INDICATOR)?.let { TextFieldWrapper(it) }
        val internationalDocumentationVerification: TextFieldWrapper? = fieldByTypeName(document, FieldNames.INTERNATIONAL_DOCUMENTATION_VERIFICATION)?.let { TextFieldWrapper(it) }
        val marketingCarrierDesignator: TextFieldWrapper? = fieldByTypeName(document, FieldNames.MARKETING_CARRIER_DESIGNATOR)?.let { TextFieldWrapper(it) }
        /**
         * Required, unlike marketingCarrierDesignator just above, which may be null for the same
         * leg.
         */
        val operatingCarrierDesignator: TextFieldWrapper = TextFieldWrapper(fieldByTypeName(document, FieldNames.OPERATING_CARRIER_DESIGNATOR)!!)
        val operatingCarrierPNRCode: TextFieldWrapper = TextFieldWrapper(fieldByTypeName(document, FieldNames.OPERATING_CARRIER_PNR_CODE)!!)
        val passengerDescription: TextFieldWrapper? = fieldByTypeName(document, FieldNames.PASSENGER_DESCRIPTION)?.let { TextFieldWrapper(it) }
        val passengerStatus: TextFieldWrapper = TextFieldWrapper(fieldByTypeName(document, FieldNames.PASSENGER_STATUS)!!)
        val seatNumber: TextFieldWrapper = TextFieldWrapper(fieldByTypeName(document, FieldNames.SEAT_NUMBER)!!)
        val secondNonConsecutiveBaggageTagLicensePlateNumber: TextFieldWrapper? = fieldByTypeName(document, FieldNames.SECOND_NON_CONSECUTIVE_BAGGAGE_TAG_LICENSE_PLATE_NUMBER)?.let { TextFieldWrapper(it) }
        val selecteeIndicator: TextFieldWrapper? = fieldByTypeName(document, FieldNames.SELECTEE_INDICATOR)?.let { TextFieldWrapper(it) }
        val sourceOfBoardingPassIssuance: TextFieldWrapper? = fieldByTypeName(document, FieldNames.SOURCE_OF_BOARDING_PASS_ISSUANCE)?.let { TextFieldWrapper(it) }
        val sourceOfCheckIn: TextFieldWrapper? = fieldByTypeName(document, FieldNames.SOURCE_OF_CHECK_IN)?.let { TextFieldWrapper(it) }
        val versionNumber: TextFieldWrapper? = fieldByTypeName(document, FieldNames.VERSION_NUMBER)?.let { TextFieldWrapper(it) }

        /**
         * Unqualified DOCUMENT_TYPE resolves to Leg's companion, so this returns "Leg". It returns
         * neither the outer "BoardingPass" nor FieldNames.DOCUMENT_TYPE, which needs its object
         * prefix.
         */
        override val requiredDocumentType: String get() = DOCUMENT_TYPE

        /**
         * DOCUMENT_TYPE is the key the outer legs lookup matches against child documents.
         * DOCUMENT_NORMALIZED_TYPE prepends the outer type, so normalized names carry the full
         * path.
         */
        companion object {
            const val DOCUMENT_TYPE = "Leg"
            const val DOCUMENT_NORMALIZED_TYPE = "BoardingPass.Leg"
        }

        /**
         * Raw keys passed to fieldByTypeName, each value being the key string itself. Changing a
         * value changes which field the matching property reads, and may turn a required property
         * into a constructor failure.
         */
        object FieldNames {
            const val AIRLINE_DESIGNATOR_OF_BOARDING_PASS_ISSUER = "AirlineDesignatorOfBoardingPassIssuer"
            const val AIRLINE_NUMERIC_CODE = "AirlineNumericCode"
            const val BAGGAGE_TAG_LICENSE_PLATE_NUMBERS = "BaggageTagLicensePlateNumbers"
            const val CHECK_IN_SEQUENCE_NUMBER = "CheckInSequenceNumber"
            const val COMPARTMENT_CODE = "CompartmentCode"
            const val DATE_OF_BOARDING_PASS_ISSUANCE_JULIAN = "DateOfBoardingPassIssuanceJulian"
            const val DATE_OF_FLIGHT_JULIAN = "DateOfFlightJulian"
            const val DEPARTURE_AIRPORT_CODE = "DepartureAirportCode"
            const val DESTINATION_AIRPORT_CODE = "DestinationAirportCode"
            const val DOCUMENT_FORM_SERIAL_NUMBER = "DocumentFormSerialNumber"
            const val DOCUMENT_TYPE = "DocumentType"
            const val FAST_TRACK = "FastTrack"
            const val FIRST_NON_CONSECUTIVE_BAGGAGE_TAG_LICENSE_PLATE_NUMBER = "FirstNonConsecutiveBaggageTagLicensePlateNumber"
            const val FLIGHT_NUMBER = "FlightNumber"
            const val FOR_INDIVIDUAL_AIRLINE_USE = "ForIndividualAirlineUse"
            const val FREE_BAGGAGE_ALLOWANCE = "FreeBaggageAllowance"
            const val FREQUENT_FLYER_AIRLINE_DESIGNATOR = "FrequentFlyerAirlineDesignator"
            const val FREQUENT_FLYER_NUMBER = "FrequentFlyerNumber"
            const val IDAD_INDICATOR = "IDADIndicator"
            const val INTERNATIONAL_DOCUMENTATION_VERIFICATION = "InternationalDocumentationVerification"
            const val MARKETING_CARRIER_DESIGNATOR = "MarketingCarrierDesignator"
            const val OPERATING_CARRIER_DESIGNATOR = "OperatingCarrierDesignator"
            const val OPERATING_CARRIER_PNR_CODE = "OperatingCarrierPNRCode"
            const val PASSENGER_DESCRIPTION = "PassengerDescription"
            const val PASSENGER_STATUS = "PassengerStatus"
            const val SEAT_NUMBER = "SeatNumber"
            const val SECOND_NON_CONSECUTIVE_BAGGAGE_TAG_LICENSE_PLATE_NUMBER = "SecondNonConsecutiveBaggageTagLicensePlateNumber"
            const val SELECTEE_INDICATOR = "SelecteeIndicator"
            const val SOURCE_OF_BOARDING_PASS_ISSUANCE = "SourceOfBoardingPassIssuance"
            const val SOURCE_OF_CHECK_IN = "SourceOfCheckIn"
            const val VERSION_NUMBER = "VersionNumber"
        }

        /**
         * Each constant joins Leg's DOCUMENT_NORMALIZED_TYPE, a dot and the matching raw key; for
         * example, SEAT_NUMBER becomes "BoardingPass.Leg.SeatNumber". No property in this file
         * reads these constants.
         */
        object NormalizedFieldNames {
            const val AIRLINE_DESIGNATOR_OF_BOARDING_PASS_ISSUER = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.AIRLINE_DESIGNATOR_OF_BOARDING_PASS_ISSUER}"
            const val AIRLINE_NUMERIC_CODE = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.AIRLINE_NUMERIC_CODE}"
            const val BAGGAGE_TAG_LICENSE_PLATE_NUMBERS = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.BAGGAGE_TAG_LICENSE_PLATE_NUMBERS}"
            const val CHECK_IN_SEQUENCE_NUMBER = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.CHECK_IN_SEQUENCE_NUMBER}"
            const val COMPARTMENT_CODE = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.COMPARTMENT_CODE}"
            const val DATE_OF_BOARDING_PASS_ISSUANCE_JULIAN = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.DATE_OF_BOARDING_PASS_ISSUANCE_JULIAN}"
            const val DATE_OF_FLIGHT_JULIAN = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.DATE_OF_FLIGHT_JULIAN}"
            const val DEPARTURE_AIRPORT_CODE = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.DEPARTURE_AIRPORT_CODE}"
            const val DESTINATION_AIRPORT_CODE = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.DESTINATION_AIRPORT_CODE}"
            const val DOCUMENT_FORM_SERIAL_NUMBER = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.DOCUMENT_FORM_SERIAL_NUMBER}"
            /**
             * Inside this object an unqualified DOCUMENT_TYPE would name this constant itself, so
             * the FieldNames prefix is what selects the raw key. The result is
             * "BoardingPass.Leg.DocumentType".
             */
            const val DOCUMENT_TYPE = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.DOCUMENT_TYPE}"
            const val FAST_TRACK = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.FAST_TRACK}"
            const val FIRST_NON_CONSECUTIVE_BAGGAGE_TAG_LICENSE_PLATE_NUMBER = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.FIRST_NON_CONSECUTIVE_BAGGAGE_TAG_LICENSE_PLATE_NUMBER}"
            const val FLIGHT_NUMBER = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.FLIGHT_NUMBER}"
            const val FOR_INDIVIDUAL_AIRLINE_USE = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.FOR_INDIVIDUAL_AIRLINE_USE}"
            const val FREE_BAGGAGE_ALLOWANCE = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.FREE_BAGGAGE_ALLOWANCE}"
            const val FREQUENT_FLYER_AIRLINE_DESIGNATOR = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.FREQUENT_FLYER_AIRLINE_DESIGNATOR}"
            const val FREQUENT_FLYER_NUMBER = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.FREQUENT_FLYER_NUMBER}"
            const val IDAD_INDICATOR = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.IDAD_INDICATOR}"
            const val INTERNATIONAL_DOCUMENTATION_VERIFICATION = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.INTERNATIONAL_DOCUMENTATION_VERIFICATION}"
            const val MARKETING_CARRIER_DESIGNATOR = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.MARKETING_CARRIER_DESIGNATOR}"
            const val OPERATING_CARRIER_DESIGNATOR = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.OPERATING_CARRIER_DESIGNATOR}"
            const val OPERATING_CARRIER_PNR_CODE = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.OPERATING_CARRIER_PNR_CODE}"
            const val PASSENGER_DESCRIPTION = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.PASSENGER_DESCRIPTION}"
            const val PASSENGER_STATUS = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.PASSENGER_STATUS}"
            const val SEAT_NUMBER = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.SEAT_NUMBER}"
            const val SECOND_NON_CONSECUTIVE_BAGGAGE_TAG_LICENSE_PLATE_NUMBER = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.SECOND_NON_CONSECUTIVE_BAGGAGE_TAG_LICENSE_PLATE_NUMBER}"
            const val SELECTEE_INDICATOR = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.SELECTEE_INDICATOR}"
            const val SOURCE_OF_BOARDING_PASS_ISSUANCE = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.SOURCE_OF_BOARDING_PASS_ISSUANCE}"
            const val SOURCE_OF_CHECK_IN = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.SOURCE_OF_CHECK_IN}"
            const val VERSION_NUMBER = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.VERSION_NUMBER}"
        }
    }

    /**
     * The outer DOCUMENT_TYPE and DOCUMENT_NORMALIZED_TYPE hold the same text. In Leg, by
     * contrast, the normalized form adds the "BoardingPass." prefix to "Leg".
     */
    companion object {
        const val DOCUMENT_TYPE = "BoardingPass"
        const val DOCUMENT_NORMALIZED_TYPE = "BoardingPass"
    }

    /**
     * Raw keys for the pass-wide fields read at construction. Leg keeps its own separate
     * FieldNames object, so a key added here is not visible to leg lookups.
     */
    object FieldNames {
        const val ELECTRONIC_TICKET_INDICATOR = "ElectronicTicketIndicator"
        const val FORMAT_CODE = "FormatCode"
        const val NUMBER_OF_LEGS = "NumberOfLegs"
        const val PASSENGER_NAME = "PassengerName"
        const val SECURITY_DATA = "SecurityData"
        const val SECURITY_DATA_TYPE = "SecurityDataType"
    }

    /**
     * Each value is "BoardingPass." plus the raw key; for example, PASSENGER_NAME is
     * "BoardingPass.PassengerName". Leg's NormalizedFieldNames use the longer "BoardingPass.Leg."
     * prefix instead.
     */
    object NormalizedFieldNames {
        const val ELECTRONIC_TICKET_INDICATOR = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.ELECTRONIC_TICKET_INDICATOR}"
        const val FORMAT_CODE = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.FORMAT_CODE}"
        const val NUMBER_OF_LEGS = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.NUMBER_OF_LEGS}"
        const val PASSENGER_NAME = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.PASSENGER_NAME}"
        const val SECURITY_DATA = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.SECURITY_DATA}"
        const val SECURITY_DATA_TYPE = "${DOCUMENT_NORMALIZED_TYPE}.${FieldNames.SECURITY_DATA_TYPE}"
    }

}
