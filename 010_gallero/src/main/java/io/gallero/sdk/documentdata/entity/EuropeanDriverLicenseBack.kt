/*
 * Wraps the back side of a European driver license, stored as a tree of GenericDocument nodes, in
 * typed accessors that are all filled once, at construction. The top-level wrapper builds a
 * Categories wrapper from its child node. Categories then builds one Category subclass for each
 * license category. Each subclass only pins its own type name, while the shared Category base
 * reads restrictions and validity dates. A missing required child throws at construction through
 * `!!`, so the tree must be complete before any wrapper is created. Companion objects and
 * FieldNames objects hold the raw names, and string templates join them into dotted normalized
 * paths.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.genericdocument.entity.GenericDocumentWrapper
import io.gallero.genericdocument.entity.TextFieldWrapper
import io.gallero.genericdocument.entity.childByDocumentType
import io.gallero.genericdocument.entity.fieldByTypeName
import io.gallero.sdk.genericdocument.entity.GenericDocument
import io.gallero.sdk.sdkcoredocumentdata.FieldWrappers

/**
 * The back side of the European driver license document.
 */
class EuropeanDriverLicenseBack (document: GenericDocument) : GenericDocumentWrapper(document) {

    /**
     * Returns the companion constant, so this wrapper reports the type name
     * "EuropeanDriverLicenseBack".
     */
    override val requiredDocumentType: String
        get() = DOCUMENT_TYPE

    /**
     * Country that issued the document.
     */
    val country: TextFieldWrapper = document.fieldByTypeName(FieldNames.COUNTRY).let { FieldWrappers.requireTextField(it, it) }

    /**
     * Codes of restrictions imposed on the license holder.
     */
    val restrictions = document.fieldByTypeName(FieldNames.RESTRICTIONS)?.let { TextFieldWrapper(it) }

    /**
     * The driving license categories, each given as a nested [Category] document.
     */
    val categories = Categories(document.childByDocumentType(Categories.DOCUMENT_TYPE)!!)

    /**
     * Wraps the Categories child node and resolves its properties eagerly, in declaration order.
     * Every `!!` throws NullPointerException when that category's child is absent. So a Categories
     * node that lacks any category other than B1 cannot be wrapped, and the enclosing
     * EuropeanDriverLicenseBack fails with it.
     */
    class Categories(document: GenericDocument) : GenericDocumentWrapper(document) {

        // Reports "Categories", the same value that the parent passes to childByDocumentType when
        // it finds this node.
        override val requiredDocumentType: String
            get() = DOCUMENT_TYPE

        // Each property pairs a child lookup by the subclass's DOCUMENT_TYPE with that subclass's
        // constructor, so the lookup key and the wrapper type always match.
        val a = A(document.childByDocumentType(A.DOCUMENT_TYPE)!!)
        val a1 = A1(document.childByDocumentType(A1.DOCUMENT_TYPE)!!)
        val a2 = A2(document.childByDocumentType(A2.DOCUMENT_TYPE)!!)
        val am = AM(document.childByDocumentType(AM.DOCUMENT_TYPE)!!)
        val b = B(document.childByDocumentType(B.DOCUMENT_TYPE)!!)

        // The only category that may be absent from the document.
        val b1 = document.childByDocumentType(B1.DOCUMENT_TYPE)?.let { B1(it) }
        // From here on, the required lookups resume in the same `!!` form as A through B.
        val be = BE(document.childByDocumentType(BE.DOCUMENT_TYPE)!!)
        val c = C(document.childByDocumentType(C.DOCUMENT_TYPE)!!)
        val c1 = C1(document.childByDocumentType(C1.DOCUMENT_TYPE)!!)
        val c1E = C1E(document.childByDocumentType(C1E.DOCUMENT_TYPE)!!)
        val ce = CE(document.childByDocumentType(CE.DOCUMENT_TYPE)!!)
        val d = D(document.childByDocumentType(D.DOCUMENT_TYPE)!!)
        val d1 = D1(document.childByDocumentType(D1.DOCUMENT_TYPE)!!)
        val d1E = D1E(document.childByDocumentType(D1E.DOCUMENT_TYPE)!!)
        val de = DE(document.childByDocumentType(DE.DOCUMENT_TYPE)!!)
        val l = L(document.childByDocumentType(L.DOCUMENT_TYPE)!!)
        val t = T(document.childByDocumentType(T.DOCUMENT_TYPE)!!)

        // Adds nothing to Category except its type name, so restrictions and validity dates come
        // from the base class's field lookups on this child node.
        class A (document: GenericDocument) : Category(document) {
            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE

            companion object {
                const val DOCUMENT_TYPE = "A"
                /**
                 * Traced through the templates: Categories.DOCUMENT_NORMALIZED_TYPE is
                 * "EuropeanDriverLicenseBack.Categories", so this becomes
                 * "EuropeanDriverLicenseBack.Categories.A".
                 */
                const val DOCUMENT_NORMALIZED_TYPE = "${Categories.DOCUMENT_NORMALIZED_TYPE}.$DOCUMENT_TYPE"
            }
        }

        class A1 (document: GenericDocument) : Category(document) {
            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE

            companion object {
                const val DOCUMENT_TYPE = "A1"
                const val DOCUMENT_NORMALIZED_TYPE = "${Categories.DOCUMENT_NORMALIZED_TYPE}.$DOCUMENT_TYPE"
            }
        }

        class A2 (document: GenericDocument) : Category(document) {
            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE

            companion object {
                const val DOCUMENT_TYPE = "A2"
                const val DOCUMENT_NORMALIZED_TYPE = "${Categories.DOCUMENT_NORMALIZED_TYPE}.$DOCUMENT_TYPE"
            }
        }

        // The two-letter type name "AM" is used as the key exactly as written, like the other
        // multi-letter names.
        class AM (document: GenericDocument) : Category(document) {
            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE

            companion object {
                const val DOCUMENT_TYPE = "AM"
                const val DOCUMENT_NORMALIZED_TYPE = "${Categories.DOCUMENT_NORMALIZED_TYPE}.$DOCUMENT_TYPE"
            }
        }

        class B (document: GenericDocument) : Category(document) {
            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE

            companion object {
                const val DOCUMENT_TYPE = "B"
                const val DOCUMENT_NORMALIZED_TYPE = "${Categories.DOCUMENT_NORMALIZED_TYPE}.$DOCUMENT_TYPE"
            }
        }

        // Has the same shape as the other categories, but Categories wraps a B1 node only when one
        // is found, so callers must handle b1 being null.
        class B1 (document: GenericDocument) : Category(document) {
            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE

            companion object {
                const val DOCUMENT_TYPE = "B1"
                /**
                 * Resolves to "EuropeanDriverLicenseBack.Categories.B1", the same pattern used by
                 * every sibling.
                 */
                const val DOCUMENT_NORMALIZED_TYPE = "${Categories.DOCUMENT_NORMALIZED_TYPE}.$DOCUMENT_TYPE"
            }
        }

        class BE (document: GenericDocument) : Category(document) {
            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE

            companion object {
                const val DOCUMENT_TYPE = "BE"
                const val DOCUMENT_NORMALIZED_TYPE = "${Categories.DOCUMENT_NORMALIZED_TYPE}.$DOCUMENT_TYPE"
            }
        }

        class C (document: GenericDocument) : Category(document) {
            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE

            companion object {
                const val DOCUMENT_TYPE = "C"
                const val DOCUMENT_NORMALIZED_TYPE = "${Categories.DOCUMENT_NORMALIZED_TYPE}.$DOCUMENT_TYPE"
            }
        }

        class C1 (document: GenericDocument) : Category(document) {
            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE

            companion object {
                const val DOCUMENT_TYPE = "C1"
                const val DOCUMENT_NORMALIZED_TYPE = "${Categories.DOCUMENT_NORMALIZED_TYPE}.$DOCUMENT_TYPE"
            }
        }

        class C1E (document: GenericDocument) : Category(document) {
            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE

            companion object {
                /**
                 * The key is the upper-case string "C1E", while the property that holds it is
                 * named c1E. Lookups go by this constant, not by the property name.
                 */
                const val DOCUMENT_TYPE = "C1E"
                const val DOCUMENT_NORMALIZED_TYPE = "${Categories.DOCUMENT_NORMALIZED_TYPE}.$DOCUMENT_TYPE"
            }
        }

        class CE (document: GenericDocument) : Category(document) {
            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE

            companion object {
                const val DOCUMENT_TYPE = "CE"
                const val DOCUMENT_NORMALIZED_TYPE = "${Categories.DOCUMENT_NORMALIZED_TYPE}.$DOCUMENT_TYPE"
            }
        }

        class D (document: GenericDocument) : Category(document) {
            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE

            companion object {
                const val DOCUMENT_TYPE = "D"
                const val DOCUMENT_NORMALIZED_TYPE = "${Categories.DOCUMENT_NORMALIZED_TYPE}.$DOCUMENT_TYPE"
            }
        }

        class D1 (document: GenericDocument) : Category(document) {
            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE

            companion object {
                const val DOCUMENT_TYPE = "D1"
                const val DOCUMENT_NORMALIZED_TYPE = "${Categories.DOCUMENT_NORMALIZED_TYPE}.$DOCUMENT_TYPE"
            }
        }

        class D1E (document: GenericDocument) : Category(document) {
            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE

            companion object {
                /**
                 * Like C1E, the key keeps its exact case, "D1E", and the property holder is d1E.
                 */
                const val DOCUMENT_TYPE = "D1E"
                const val DOCUMENT_NORMALIZED_TYPE = "${Categories.DOCUMENT_NORMALIZED_TYPE}.$DOCUMENT_TYPE"
            }
        }

        class DE (document: GenericDocument) : Category(document) {
            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE

            companion object {
                const val DOCUMENT_TYPE = "DE"
                const val DOCUMENT_NORMALIZED_TYPE = "${Categories.DOCUMENT_NORMALIZED_TYPE}.$DOCUMENT_TYPE"
            }
        }

        class L (document: GenericDocument) : Category(document) {
            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE

            companion object {
                const val DOCUMENT_TYPE = "L"
                const val DOCUMENT_NORMALIZED_TYPE = "${Categories.DOCUMENT_NORMALIZED_TYPE}.$DOCUMENT_TYPE"
            }
        }

        // This is the last required category. Its lookup runs after all the others during
        // construction of Categories.
        class T (document: GenericDocument) : Category(document) {
            override val requiredDocumentType: String
                get() = DOCUMENT_TYPE

            companion object {
                const val DOCUMENT_TYPE = "T"
                const val DOCUMENT_NORMALIZED_TYPE = "${Categories.DOCUMENT_NORMALIZED_TYPE}.$DOCUMENT_TYPE"
            }
        }

        // Category subclasses read these constants by qualified name, so their normalized types
        // depend on the value defined here.
        companion object {
            const val DOCUMENT_TYPE = "Categories"
            /**
             * Joins the root type with "Categories" to give
             * "EuropeanDriverLicenseBack.Categories". Every per-category normalized type is built
             * on this prefix.
             */
            const val DOCUMENT_NORMALIZED_TYPE = "${EuropeanDriverLicenseBack.DOCUMENT_NORMALIZED_TYPE}.$DOCUMENT_TYPE"
        }
    }

    /**
     * A driving license category with its restrictions and validity dates.
     */
    open class Category (document: GenericDocument) : GenericDocumentWrapper(document) {

        /**
         * Codes of restrictions on the category eligibility imposed on the driver.
         */
        val restrictions = document.fieldByTypeName(FieldNames.RESTRICTIONS)?.let { TextFieldWrapper(it) }

        /**
         * Date from which the driver's license category is valid.
         */
        val validFrom = document.fieldByTypeName(FieldNames.VALID_FROM)?.let { TextFieldWrapper(it) }

        /**
         * Date until which the driver's license category is valid.
         */
        val validUntil = document.fieldByTypeName(FieldNames.VALID_UNTIL)?.let { TextFieldWrapper(it) }

        /**
         * Inside Category, the unqualified FieldNames refers to this nested object, not to the
         * outer one. Both objects map RESTRICTIONS to "Restrictions", so either one reads the same
         * field.
         */
        object FieldNames {
            const val RESTRICTIONS = "Restrictions"
            const val VALID_FROM = "ValidFrom"
            const val VALID_UNTIL = "ValidUntil"
        }

        /**
         * The paths use the literal segment "Category" rather than a per-category type. So all
         * sixteen subclasses share one set of normalized field names, for example
         * "EuropeanDriverLicenseBack.Category.ValidFrom".
         */
        object NormalizedFieldNames {
            /**
             * Traced: "EuropeanDriverLicenseBack" + ".Category." + "Restrictions" gives
             * "EuropeanDriverLicenseBack.Category.Restrictions".
             */
            const val RESTRICTIONS = "${EuropeanDriverLicenseBack.DOCUMENT_TYPE}.Category.${Category.FieldNames.RESTRICTIONS}"
            const val VALID_FROM = "${EuropeanDriverLicenseBack.DOCUMENT_TYPE}.Category.${Category.FieldNames.VALID_FROM}"
            const val VALID_UNTIL = "${EuropeanDriverLicenseBack.DOCUMENT_TYPE}.Category.${Category.FieldNames.VALID_UNTIL}"
        }
    }

    /**
     * Root constants, referenced by the nested Categories and Category templates, so changing them
     * changes every derived path.
     */
    companion object {
        const val DOCUMENT_TYPE = "EuropeanDriverLicenseBack"
        /**
         * The root has no parent, so its normalized type is the plain type name. It starts every
         * dotted chain in this wrapper.
         */
        const val DOCUMENT_NORMALIZED_TYPE = DOCUMENT_TYPE
    }

    /**
     * Keys used by the top-level country and restrictions lookups. country is handed to
     * FieldWrappers.requireTextField, while a missing restrictions field just leaves that property
     * null.
     */
    object FieldNames {
        const val COUNTRY = "Country"
        const val RESTRICTIONS = "Restrictions"
    }

    object NormalizedFieldNames {
        /**
         * Gives "EuropeanDriverLicenseBack.Country". Unlike the category fields, these paths skip
         * any intermediate segment.
         */
        const val COUNTRY = "${EuropeanDriverLicenseBack.DOCUMENT_TYPE}.${FieldNames.COUNTRY}"
        /**
         * Gives "EuropeanDriverLicenseBack.Restrictions", separate from the per-category path
         * "EuropeanDriverLicenseBack.Category.Restrictions" even though both use the raw name
         * "Restrictions".
         */
        const val RESTRICTIONS = "${EuropeanDriverLicenseBack.DOCUMENT_TYPE}.${FieldNames.RESTRICTIONS}"
    }
}
