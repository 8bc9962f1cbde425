package io.gallero.sdk.documentdata

public enum class EuropeanHealthInsuranceCardIssuingCountry {
    /// Austria.
    AUSTRIA,
    /// Belgium.
    BELGIUM,
    /// Bulgaria.
    BULGARIA,
    /// Croatia.
    CROATIA,
    /// Cyprus.
    CYPRUS,
    /// Czech Republic.
    CZECH_REPUBLIC,
    /// Denmark.
    DENMARK,
    /// Estonia.
    ESTONIA,
    /// Finland.
    FINLAND,
    /// France.
    FRANCE,
    /// Germany.
    GERMANY,
    /// Greece.
    GREECE,
    /// Hungary.
    HUNGARY,
    /// Ireland.
    IRELAND,
    /// Italy.
    ITALY,
    /// Latvia.
    LATVIA,
    /// Lithuania.
    LITHUANIA,
    /// Luxembourg.
    LUXEMBOURG,
    /// Malta.
    MALTA,
    /// Netherlands.
    NETHERLANDS,
    /// Poland.
    POLAND,
    /// Portugal.
    PORTUGAL,
    /// Romania.
    ROMANIA,
    /// Slovakia.
    SLOVAKIA,
    /// Slovenia.
    SLOVENIA,
    /// Spain.
    SPAIN,
    /// Sweden.
    SWEDEN,
    /// Switzerland.
    SWITZERLAND;

    public companion object {
        @JvmStatic
        public fun fromJson(json: String): EuropeanHealthInsuranceCardIssuingCountry =
            valueOf(json)
    }

    /**
     * Round-trips with fromJson. Renaming a constant changes its serialized form and breaks
     * reading of stored values.
     */
    fun toJson(): String = name
}
