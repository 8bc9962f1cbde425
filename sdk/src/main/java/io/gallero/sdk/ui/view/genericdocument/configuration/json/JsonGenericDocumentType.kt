/*
 * Names nine document kinds; all are German except the EU health insurance card.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration.json

/**
 * Supported document types for Generic Document Recognition.
 */
public enum class JsonGenericDocumentType {
    /**
     * The ID card, driver license and residence permit each have separate FRONT and BACK
     * constants.
     */
    DE_ID_CARD_FRONT,
    DE_ID_CARD_BACK,
    DE_PASSPORT,
    DE_DRIVER_LICENSE_FRONT,
    DE_DRIVER_LICENSE_BACK,
    DE_RESIDENCE_PERMIT_FRONT,
    DE_RESIDENCE_PERMIT_BACK,
    DE_HEALTH_INSURANCE_CARD_FRONT,
    EU_HEALTH_INSURANCE_CARD
}
