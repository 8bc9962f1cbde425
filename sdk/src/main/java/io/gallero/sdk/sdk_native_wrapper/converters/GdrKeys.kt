/*
 * Holds the string keys used in the JSON maps built for generic document results. CommonKeys is
 * private, so its values reach callers only through the copies in Documents and MRZ, which keeps
 * the shared personal data keys spelled the same in both groups. Documents also holds
 * restrictions, validFrom and validUntil, which GdrUtils writes inside each nested driver license
 * category map. DriverLicense lists one lowercase key per license category, and FieldsGroup names
 * the keys that group fields together.
 */
package io.gallero.sdk.sdk_native_wrapper.converters

object GdrKeys {
    const val documentType = "documentType"
    const val fields = "fields"

    /**
     * Private, so these constants are reachable only through the aliases in Documents and MRZ
     * below.
     */
    private object CommonKeys {
        const val birthDate = "birthDate"
        const val expiryDate = "expiryDate"
        const val gender = "gender"
        const val givenNames = "givenNames"
        const val issuingAuthority = "issuingAuthority"
        const val nationality = "nationality"
        const val surname = "surname"
    }

    object Documents {
        const val givenNames = CommonKeys.givenNames
        const val nationality = CommonKeys.nationality
        const val birthDate = CommonKeys.birthDate
        const val expiryDate = CommonKeys.expiryDate
        const val issuingAuthority = CommonKeys.issuingAuthority
        const val gender = CommonKeys.gender
        const val surname = CommonKeys.surname

        const val rawMrz = "rawMrz"
        const val birthplace = "birthplace"
        const val issueDate = "issueDate"
        const val address = "address"
        const val eyeColor = "eyeColor"
        const val height = "height"
        const val pin = "pin"
        const val pseudonym = "pseudonym"
        const val countryCode = "countryCode"
        const val maidenName = "maidenName"
        const val passportType = "passportType"
        const val id = "id"
        const val licenseCategories = "licenseCategories"
        /**
         * GdrUtils uses these three keys inside each category's nested map, not at the top level
         * of the result.
         */
        const val restrictions = "restrictions"
        const val validFrom = "validFrom"
        const val validUntil = "validUntil"
        const val photoImageUri = "photoImageUri"
        const val signatureImageUri = "signatureImageUri"
    }

    /**
     * Repeats the shared personal data keys and adds keys found only in machine-readable zone
     * data, such as documentNumber and the two optional fields.
     */
    object MRZ {
        const val birthDate = CommonKeys.birthDate
        const val expiryDate = CommonKeys.expiryDate
        const val gender = CommonKeys.gender
        const val givenNames = CommonKeys.givenNames
        const val issuingAuthority = CommonKeys.issuingAuthority
        const val nationality = CommonKeys.nationality
        const val surname = CommonKeys.surname
        const val documentNumber = "documentNumber"
        const val optional1 = "optional1"
        const val optional2 = "optional2"
        const val travelDocType = "travelDocType"
        const val travelDocTypeVariant = "travelDocTypeVariant"
    }

    object DriverLicense {
        const val a = "a"
        const val a1 = "a1"
        const val a2 = "a2"
        const val b = "b"
        const val b1 = "b1"
        const val be = "be"
        const val c = "c"
        const val ce = "ce"
        const val c1 = "c1"
        const val c1e = "c1e"
        const val d = "d"
        const val de = "de"
        const val d1 = "d1"
        const val d1e = "d1e"
        const val l = "l"
        const val m = "m"
        const val t = "t"
    }

    object FieldsGroup {
        /**
         * The passport group key is the literal mrz, and the driver license group key is
         * categories.
         */
        const val dePassport = "mrz"
        const val driverLicense = "categories"
    }
}
