package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.childByDocumentType
import io.gallero.sdk.genericdocument.fieldByTypeName

/**
 * "EuropeanDriverLicenseBack" wrapper:
 * <style>
 * .field-type,.candidate-type,.required-type{font-size: 0.8em;}
 * </style>
 * <div class="type-info">
 * <p>
 * <span class="field-type">Document Type:</span><pre>EuropeanDriverLicenseBack</pre><br/>
 * <span class="field-type">Normalized Document Type:</span><pre>EuropeanDriverLicenseBack</pre><br/>
 * </p>
 * <table>
 * <thead><tr><th>Field name</th><th class="field-type">Type</th></tr></thead>
 * <tbody>
 * <tr><td><code>Country</code></td><td>Text</td></tr>
 * <tr><td><code>Restrictions</code></td><td>Text</td></tr>
 * </tbody>
 * </table>
 * <table>
 * <thead><tr><th>Child name</th><th class="required-type">Required document type</th></tr></thead>
 * <tbody>
 * <tr><td><code>Categories</code></td><td><code>EuropeanDriverLicenseBack.Categories</code></td></tr>
 * </tbody>
 * </table>
 * </div>
 */
class EuropeanDriverLicenseBack(document: GenericDocument) : GenericDocumentWrapper(document) {

    /**
     * Bare field names, as passed to fieldByTypeName in init. Changing a value here changes which
     * field is found.
     */
    object FieldNames {
        /**
         * Field type: Text
         */
        const val COUNTRY = "Country"

        /**
         * Field type: Text
         */
        const val RESTRICTIONS = "Restrictions"
    }

    /**
     * The same fields prefixed with the document type, for example
     * "EuropeanDriverLicenseBack.Country". Init never looks fields up by these names.
     */
    object NormalizedFieldNames {
        /**
         * Field type: Text
         */
        const val COUNTRY = "EuropeanDriverLicenseBack.Country"

        /**
         * Field type: Text
         */
        const val RESTRICTIONS = "EuropeanDriverLicenseBack.Restrictions"
    }

    /**
     * Strongly typed wrapper for field ‘Country’ - Field type: Text
     */
    val country: TextFieldWrapper

    /**
     * Strongly typed wrapper for field ‘Restrictions’ - Field type: Text, required: false
     */
    val restrictions: TextFieldWrapper?

    /**
     * Strongly typed wrapper for child ‘Categories’ - Required document type: [Categories.DOCUMENT_NORMALIZED_TYPE], required: ?
     */
    val categories: Categories

    /**
     * Strongly typed wrapper for child ‘Metadata’
     */
    val metadata: Metadata

    /**
     * Each val is assigned exactly once, and Kotlin requires all four before the constructor
     * returns. A throwing lookup therefore leaves no partially built wrapper. Steps run top to
     * bottom, so a missing Categories child throws only after the Country and Restrictions lookups
     * have already run.
     */
    init {
        // Country is declared non-nullable, so unlike restrictions the lookup result is handed to
        // createTextFieldWrapper without a safe call. The same looked-up value is passed as both
        // arguments, and the helper must return a non-null wrapper.
        country = document.fieldByTypeName(FieldNames.COUNTRY).let { TextFieldWrapperFactory.create(it, it) }
        // Restrictions is optional here. When the field is absent, the safe call skips wrapping
        // and the property stays null instead of failing construction. This is the top-level
        // Restrictions field, separate from the per-category Restrictions that Category reads.
        restrictions = document.fieldByTypeName(FieldNames.RESTRICTIONS)?.let { TextFieldWrapper(it) }
        // Categories is mandatory. If childByDocumentType finds no "Categories" child, the !!
        // throws a NullPointerException and building this wrapper fails. Categories in turn
        // requires sixteen of its seventeen children, so a back side missing any category other
        // than B1 also fails here.
        categories = document.childByDocumentType(Categories.DOCUMENT_TYPE).let { Categories(it!!) }
        // Metadata is looked up by the literal type name "Metadata" rather than through a
        // DOCUMENT_TYPE constant. The same result is passed as both arguments to createMetadata,
        // which must return a non-null Metadata because the property is non-nullable.
        metadata = document.childByDocumentType("Metadata").let { MetadataFactory.create(it, it) }
    }

    /**
     * Returns the short type name, not the normalized one. At this level the two strings are
     * equal, but they differ for every nested type below, so this override stays consistent with
     * them by using DOCUMENT_TYPE.
     */
    override val requiredDocumentType: String get() {
        return DOCUMENT_TYPE
    }

    /**
     * DOCUMENT_TYPE is the bare name and DOCUMENT_NORMALIZED_TYPE is the dotted path from the
     * root. For the root both are "EuropeanDriverLicenseBack". For a child they diverge, for
     * example "A" versus "EuropeanDriverLicenseBack.Categories.A".
     */
    companion object {
        const val DOCUMENT_TYPE = "EuropeanDriverLicenseBack"
        const val DOCUMENT_NORMALIZED_TYPE = "EuropeanDriverLicenseBack"
    }

    /**
     * "EuropeanDriverLicenseBack.Categories" wrapper:
     * <style>
     * .parent-type{font-size: 0.8em;}
     * .field-type,.candidate-type,.required-type{font-size: 0.8em;}
     * </style>
     * <div class="type-info">
     * <p>
     * <span class="field-type">Document Type:</span><pre>Categories</pre><br/>
     * <span class="field-type">Normalized Document Type:</span><pre>EuropeanDriverLicenseBack.Categories</pre><br/>
     * <span class="parent-type">Parent document type(s):</span><samp>EuropeanDriverLicenseBack</samp>
     * </p>
     * <table>
     * <thead><tr><th>Child name</th><th class="required-type">Required document type</th></tr></thead>
     * <tbody>
     * <tr><td><code>A</code></td><td><code>EuropeanDriverLicenseBack.Categories.A</code></td></tr>
     * <tr><td><code>A1</code></td><td><code>EuropeanDriverLicenseBack.Categories.A1</code></td></tr>
     * <tr><td><code>A2</code></td><td><code>EuropeanDriverLicenseBack.Categories.A2</code></td></tr>
     * <tr><td><code>AM</code></td><td><code>EuropeanDriverLicenseBack.Categories.AM</code></td></tr>
     * <tr><td><code>B</code></td><td><code>EuropeanDriverLicenseBack.Categories.B</code></td></tr>
     * <tr><td><code>B1</code></td><td><code>EuropeanDriverLicenseBack.Categories.B1</code></td></tr>
     * <tr><td><code>BE</code></td><td><code>EuropeanDriverLicenseBack.Categories.BE</code></td></tr>
     * <tr><td><code>C</code></td><td><code>EuropeanDriverLicenseBack.Categories.C</code></td></tr>
     * <tr><td><code>C1</code></td><td><code>EuropeanDriverLicenseBack.Categories.C1</code></td></tr>
     * <tr><td><code>C1E</code></td><td><code>EuropeanDriverLicenseBack.Categories.C1E</code></td></tr>
     * <tr><td><code>CE</code></td><td><code>EuropeanDriverLicenseBack.Categories.CE</code></td></tr>
     * <tr><td><code>D</code></td><td><code>EuropeanDriverLicenseBack.Categories.D</code></td></tr>
     * <tr><td><code>D1</code></td><td><code>EuropeanDriverLicenseBack.Categories.D1</code></td></tr>
     * <tr><td><code>D1E</code></td><td><code>EuropeanDriverLicenseBack.Categories.D1E</code></td></tr>
     * <tr><td><code>DE</code></td><td><code>EuropeanDriverLicenseBack.Categories.DE</code></td></tr>
     * <tr><td><code>L</code></td><td><code>EuropeanDriverLicenseBack.Categories.L</code></td></tr>
     * <tr><td><code>T</code></td><td><code>EuropeanDriverLicenseBack.Categories.T</code></td></tr>
     * </tbody>
     * </table>
     * </div>
     */
    class Categories(document: GenericDocument) : GenericDocumentWrapper(document) {

        /**
         * Strongly typed wrapper for child ‘A’ - Required document type: [A.DOCUMENT_NORMALIZED_TYPE], required: ?
         */
        val a: A

        /**
         * Strongly typed wrapper for child ‘A1’ - Required document type: [A1.DOCUMENT_NORMALIZED_TYPE], required: ?
         */
        val a1: A1

        /**
         * Strongly typed wrapper for child ‘A2’ - Required document type: [A2.DOCUMENT_NORMALIZED_TYPE], required: ?
         */
        val a2: A2

        /**
         * Strongly typed wrapper for child ‘AM’ - Required document type: [AM.DOCUMENT_NORMALIZED_TYPE], required: ?
         */
        val am: AM

        /**
         * Strongly typed wrapper for child ‘B’ - Required document type: [B.DOCUMENT_NORMALIZED_TYPE], required: ?
         */
        val b: B

        /**
         * Strongly typed wrapper for child ‘B1’ - Required document type: [B1.DOCUMENT_NORMALIZED_TYPE], required: ?
         */
        val b1: B1?

        /**
         * Strongly typed wrapper for child ‘BE’ - Required document type: [BE.DOCUMENT_NORMALIZED_TYPE], required: ?
         */
        val be: BE

        /**
         * Strongly typed wrapper for child ‘C’ - Required document type: [C.DOCUMENT_NORMALIZED_TYPE], required: ?
         */
        val c: C

        /**
         * Strongly typed wrapper for child ‘C1’ - Required document type: [C1.DOCUMENT_NORMALIZED_TYPE], required: ?
         */
        val c1: C1

        /**
         * Strongly typed wrapper for child ‘C1E’ - Required document type: [C1E.DOCUMENT_NORMALIZED_TYPE], required: ?
         */
        val c1E: C1E

        /**
         * Strongly typed wrapper for child ‘CE’ - Required document type: [CE.DOCUMENT_NORMALIZED_TYPE], required: ?
         */
        val ce: CE

        /**
         * Strongly typed wrapper for child ‘D’ - Required document type: [D.DOCUMENT_NORMALIZED_TYPE], required: ?
         */
        val d: D

        /**
         * Strongly typed wrapper for child ‘D1’ - Required document type: [D1.DOCUMENT_NORMALIZED_TYPE], required: ?
         */
        val d1: D1

        /**
         * Strongly typed wrapper for child ‘D1E’ - Required document type: [D1E.DOCUMENT_NORMALIZED_TYPE], required: ?
         */
        val d1E: D1E

        /**
         * Strongly typed wrapper for child ‘DE’ - Required document type: [DE.DOCUMENT_NORMALIZED_TYPE], required: ?
         */
        val de: DE

        /**
         * Strongly typed wrapper for child ‘L’ - Required document type: [L.DOCUMENT_NORMALIZED_TYPE], required: ?
         */
        val l: L

        /**
         * Strongly typed wrapper for child ‘T’ - Required document type: [T.DOCUMENT_NORMALIZED_TYPE], required: ?
         */
        val t: T

        /**
         * Sixteen of the seventeen category children are mandatory through !!. A missing one
         * throws a NullPointerException at its own line, which aborts this wrapper and the
         * enclosing EuropeanDriverLicenseBack. Only B1 may be absent. Each lookup key is the
         * nested class's DOCUMENT_TYPE, so these names must match the child type names in the
         * document exactly, for example "C1E".
         */
        init {
            a = document.childByDocumentType(A.DOCUMENT_TYPE).let { A(it!!) }
            a1 = document.childByDocumentType(A1.DOCUMENT_TYPE).let { A1(it!!) }
            a2 = document.childByDocumentType(A2.DOCUMENT_TYPE).let { A2(it!!) }
            am = document.childByDocumentType(AM.DOCUMENT_TYPE).let { AM(it!!) }
            b = document.childByDocumentType(B.DOCUMENT_TYPE).let { B(it!!) }
            // B1 is the one optional category. The safe call leaves b1 null when no "B1" child
            // exists, which matches its nullable declaration.
            b1 = document.childByDocumentType(B1.DOCUMENT_TYPE)?.let { B1(it) }
            be = document.childByDocumentType(BE.DOCUMENT_TYPE).let { BE(it!!) }
            c = document.childByDocumentType(C.DOCUMENT_TYPE).let { C(it!!) }
            c1 = document.childByDocumentType(C1.DOCUMENT_TYPE).let { C1(it!!) }
            c1E = document.childByDocumentType(C1E.DOCUMENT_TYPE).let { C1E(it!!) }
            ce = document.childByDocumentType(CE.DOCUMENT_TYPE).let { CE(it!!) }
            d = document.childByDocumentType(D.DOCUMENT_TYPE).let { D(it!!) }
            d1 = document.childByDocumentType(D1.DOCUMENT_TYPE).let { D1(it!!) }
            d1E = document.childByDocumentType(D1E.DOCUMENT_TYPE).let { D1E(it!!) }
            de = document.childByDocumentType(DE.DOCUMENT_TYPE).let { DE(it!!) }
            l = document.childByDocumentType(L.DOCUMENT_TYPE).let { L(it!!) }
            t = document.childByDocumentType(T.DOCUMENT_TYPE).let { T(it!!) }
        }

        /**
         * Returns the short name "Categories". The normalized form
         * "EuropeanDriverLicenseBack.Categories" is exposed only as a constant.
         */
        override val requiredDocumentType: String get() {
            return DOCUMENT_TYPE
        }

        companion object {
            /**
             * The short name is what the parent's childByDocumentType lookup uses. The normalized
             * name adds the parent's path in front of it.
             */
            const val DOCUMENT_TYPE = "Categories"
            const val DOCUMENT_NORMALIZED_TYPE = "EuropeanDriverLicenseBack.Categories"
        }

        /**
         * "EuropeanDriverLicenseBack.Categories.A" wrapper:
         * <style>
         * .parent-type{font-size: 0.8em;}
         * .field-type,.candidate-type,.required-type{font-size: 0.8em;}
         * </style>
         * <div class="type-info">
         * <p>
         * <span class="field-type">Document Type:</span><pre>A</pre><br/>
         * <span class="field-type">Normalized Document Type:</span><pre>EuropeanDriverLicenseBack.Categories.A</pre><br/>
         * <span class="parent-type">Parent document type(s):</span><samp>EuropeanDriverLicenseBack.Categories</samp>
         * </p>
         * <table>
         * <thead><tr><th>Field name</th><th class="field-type">Type</th></tr></thead>
         * <tbody>
         * <tr><td><code>Restrictions</code></td><td>Text</td></tr>
         * <tr><td><code>ValidFrom</code></td><td>Text</td></tr>
         * <tr><td><code>ValidUntil</code></td><td>Text</td></tr>
         * </tbody>
         * </table>
         * </div>
         */
        class A(document: GenericDocument) : Category(document) {
            /**
             * Each category subclass supplies only its own type name. Its Restrictions, ValidFrom
             * and ValidUntil come from Category's init, which runs in the superclass constructor
             * before this class body.
             */
            override val requiredDocumentType: String get() {
                return DOCUMENT_TYPE
            }

            companion object {
                /**
                 * This is the key Categories init passes to childByDocumentType, so changing it
                 * alters which child gets wrapped as A.
                 */
                const val DOCUMENT_TYPE = "A"
                const val DOCUMENT_NORMALIZED_TYPE = "EuropeanDriverLicenseBack.Categories.A"
            }
        }

        /**
         * "EuropeanDriverLicenseBack.Categories.A1" wrapper:
         * <style>
         * .parent-type{font-size: 0.8em;}
         * .field-type,.candidate-type,.required-type{font-size: 0.8em;}
         * </style>
         * <div class="type-info">
         * <p>
         * <span class="field-type">Document Type:</span><pre>A1</pre><br/>
         * <span class="field-type">Normalized Document Type:</span><pre>EuropeanDriverLicenseBack.Categories.A1</pre><br/>
         * <span class="parent-type">Parent document type(s):</span><samp>EuropeanDriverLicenseBack.Categories</samp>
         * </p>
         * <table>
         * <thead><tr><th>Field name</th><th class="field-type">Type</th></tr></thead>
         * <tbody>
         * <tr><td><code>Restrictions</code></td><td>Text</td></tr>
         * <tr><td><code>ValidFrom</code></td><td>Text</td></tr>
         * <tr><td><code>ValidUntil</code></td><td>Text</td></tr>
         * </tbody>
         * </table>
         * </div>
         */
        class A1(document: GenericDocument) : Category(document) {
            override val requiredDocumentType: String get() {
                return DOCUMENT_TYPE
            }

            companion object {
                const val DOCUMENT_TYPE = "A1"
                const val DOCUMENT_NORMALIZED_TYPE = "EuropeanDriverLicenseBack.Categories.A1"
            }
        }

        /**
         * "EuropeanDriverLicenseBack.Categories.A2" wrapper:
         * <style>
         * .parent-type{font-size: 0.8em;}
         * .field-type,.candidate-type,.required-type{font-size: 0.8em;}
         * </style>
         * <div class="type-info">
         * <p>
         * <span class="field-type">Document Type:</span><pre>A2</pre><br/>
         * <span class="field-type">Normalized Document Type:</span><pre>EuropeanDriverLicenseBack.Categories.A2</pre><br/>
         * <span class="parent-type">Parent document type(s):</span><samp>EuropeanDriverLicenseBack.Categories</samp>
         * </p>
         * <table>
         * <thead><tr><th>Field name</th><th class="field-type">Type</th></tr></thead>
         * <tbody>
         * <tr><td><code>Restrictions</code></td><td>Text</td></tr>
         * <tr><td><code>ValidFrom</code></td><td>Text</td></tr>
         * <tr><td><code>ValidUntil</code></td><td>Text</td></tr>
         * </tbody>
         * </table>
         * </div>
         */
        class A2(document: GenericDocument) : Category(document) {
            override val requiredDocumentType: String get() {
                return DOCUMENT_TYPE
            }

            companion object {
                const val DOCUMENT_TYPE = "A2"
                const val DOCUMENT_NORMALIZED_TYPE = "EuropeanDriverLicenseBack.Categories.A2"
            }
        }

        /**
         * "EuropeanDriverLicenseBack.Categories.AM" wrapper:
         * <style>
         * .parent-type{font-size: 0.8em;}
         * .field-type,.candidate-type,.required-type{font-size: 0.8em;}
         * </style>
         * <div class="type-info">
         * <p>
         * <span class="field-type">Document Type:</span><pre>AM</pre><br/>
         * <span class="field-type">Normalized Document Type:</span><pre>EuropeanDriverLicenseBack.Categories.AM</pre><br/>
         * <span class="parent-type">Parent document type(s):</span><samp>EuropeanDriverLicenseBack.Categories</samp>
         * </p>
         * <table>
         * <thead><tr><th>Field name</th><th class="field-type">Type</th></tr></thead>
         * <tbody>
         * <tr><td><code>Restrictions</code></td><td>Text</td></tr>
         * <tr><td><code>ValidFrom</code></td><td>Text</td></tr>
         * <tr><td><code>ValidUntil</code></td><td>Text</td></tr>
         * </tbody>
         * </table>
         * </div>
         */
        class AM(document: GenericDocument) : Category(document) {
            override val requiredDocumentType: String get() {
                return DOCUMENT_TYPE
            }

            companion object {
                const val DOCUMENT_TYPE = "AM"
                const val DOCUMENT_NORMALIZED_TYPE = "EuropeanDriverLicenseBack.Categories.AM"
            }
        }

        /**
         * "EuropeanDriverLicenseBack.Categories.B" wrapper:
         * <style>
         * .parent-type{font-size: 0.8em;}
         * .field-type,.candidate-type,.required-type{font-size: 0.8em;}
         * </style>
         * <div class="type-info">
         * <p>
         * <span class="field-type">Document Type:</span><pre>B</pre><br/>
         * <span class="field-type">Normalized Document Type:</span><pre>EuropeanDriverLicenseBack.Categories.B</pre><br/>
         * <span class="parent-type">Parent document type(s):</span><samp>EuropeanDriverLicenseBack.Categories</samp>
         * </p>
         * <table>
         * <thead><tr><th>Field name</th><th class="field-type">Type</th></tr></thead>
         * <tbody>
         * <tr><td><code>Restrictions</code></td><td>Text</td></tr>
         * <tr><td><code>ValidFrom</code></td><td>Text</td></tr>
         * <tr><td><code>ValidUntil</code></td><td>Text</td></tr>
         * </tbody>
         * </table>
         * </div>
         */
        class B(document: GenericDocument) : Category(document) {
            override val requiredDocumentType: String get() {
                return DOCUMENT_TYPE
            }

            companion object {
                const val DOCUMENT_TYPE = "B"
                const val DOCUMENT_NORMALIZED_TYPE = "EuropeanDriverLicenseBack.Categories.B"
            }
        }

        /**
         * "EuropeanDriverLicenseBack.Categories.B1" wrapper:
         * <style>
         * .parent-type{font-size: 0.8em;}
         * .field-type,.candidate-type,.required-type{font-size: 0.8em;}
         * </style>
         * <div class="type-info">
         * <p>
         * <span class="field-type">Document Type:</span><pre>B1</pre><br/>
         * <span class="field-type">Normalized Document Type:</span><pre>EuropeanDriverLicenseBack.Categories.B1</pre><br/>
         * <span class="parent-type">Parent document type(s):</span><samp>EuropeanDriverLicenseBack.Categories</samp>
         * </p>
         * <table>
         * <thead><tr><th>Field name</th><th class="field-type">Type</th></tr></thead>
         * <tbody>
         * <tr><td><code>Restrictions</code></td><td>Text</td></tr>
         * <tr><td><code>ValidFrom</code></td><td>Text</td></tr>
         * <tr><td><code>ValidUntil</code></td><td>Text</td></tr>
         * </tbody>
         * </table>
         * </div>
         */
        class B1(document: GenericDocument) : Category(document) {
            override val requiredDocumentType: String get() {
                return DOCUMENT_TYPE
            }

            companion object {
                /**
                 * B1 is the only category whose absence Categories tolerates. A missing "B1" child
                 * gives a null b1 rather than an exception.
                 */
                const val DOCUMENT_TYPE = "B1"
                const val DOCUMENT_NORMALIZED_TYPE = "EuropeanDriverLicenseBack.Categories.B1"
            }
        }

        /**
         * "EuropeanDriverLicenseBack.Categories.BE" wrapper:
         * <style>
         * .parent-type{font-size: 0.8em;}
         * .field-type,.candidate-type,.required-type{font-size: 0.8em;}
         * </style>
         * <div class="type-info">
         * <p>
         * <span class="field-type">Document Type:</span><pre>BE</pre><br/>
         * <span class="field-type">Normalized Document Type:</span><pre>EuropeanDriverLicenseBack.Categories.BE</pre><br/>
         * <span class="parent-type">Parent document type(s):</span><samp>EuropeanDriverLicenseBack.Categories</samp>
         * </p>
         * <table>
         * <thead><tr><th>Field name</th><th class="field-type">Type</th></tr></thead>
         * <tbody>
         * <tr><td><code>Restrictions</code></td><td>Text</td></tr>
         * <tr><td><code>ValidFrom</code></td><td>Text</td></tr>
         * <tr><td><code>ValidUntil</code></td><td>Text</td></tr>
         * </tbody>
         * </table>
         * </div>
         */
        class BE(document: GenericDocument) : Category(document) {
            override val requiredDocumentType: String get() {
                return DOCUMENT_TYPE
            }

            companion object {
                const val DOCUMENT_TYPE = "BE"
                const val DOCUMENT_NORMALIZED_TYPE = "EuropeanDriverLicenseBack.Categories.BE"
            }
        }

        /**
         * "EuropeanDriverLicenseBack.Categories.C" wrapper:
         * <style>
         * .parent-type{font-size: 0.8em;}
         * .field-type,.candidate-type,.required-type{font-size: 0.8em;}
         * </style>
         * <div class="type-info">
         * <p>
         * <span class="field-type">Document Type:</span><pre>C</pre><br/>
         * <span class="field-type">Normalized Document Type:</span><pre>EuropeanDriverLicenseBack.Categories.C</pre><br/>
         * <span class="parent-type">Parent document type(s):</span><samp>EuropeanDriverLicenseBack.Categories</samp>
         * </p>
         * <table>
         * <thead><tr><th>Field name</th><th class="field-type">Type</th></tr></thead>
         * <tbody>
         * <tr><td><code>Restrictions</code></td><td>Text</td></tr>
         * <tr><td><code>ValidFrom</code></td><td>Text</td></tr>
         * <tr><td><code>ValidUntil</code></td><td>Text</td></tr>
         * </tbody>
         * </table>
         * </div>
         */
        class C(document: GenericDocument) : Category(document) {
            override val requiredDocumentType: String get() {
                return DOCUMENT_TYPE
            }

            companion object {
                const val DOCUMENT_TYPE = "C"
                const val DOCUMENT_NORMALIZED_TYPE = "EuropeanDriverLicenseBack.Categories.C"
            }
        }

        /**
         * "EuropeanDriverLicenseBack.Categories.C1" wrapper:
         * <style>
         * .parent-type{font-size: 0.8em;}
         * .field-type,.candidate-type,.required-type{font-size: 0.8em;}
         * </style>
         * <div class="type-info">
         * <p>
         * <span class="field-type">Document Type:</span><pre>C1</pre><br/>
         * <span class="field-type">Normalized Document Type:</span><pre>EuropeanDriverLicenseBack.Categories.C1</pre><br/>
         * <span class="parent-type">Parent document type(s):</span><samp>EuropeanDriverLicenseBack.Categories</samp>
         * </p>
         * <table>
         * <thead><tr><th>Field name</th><th class="field-type">Type</th></tr></thead>
         * <tbody>
         * <tr><td><code>Restrictions</code></td><td>Text</td></tr>
         * <tr><td><code>ValidFrom</code></td><td>Text</td></tr>
         * <tr><td><code>ValidUntil</code></td><td>Text</td></tr>
         * </tbody>
         * </table>
         * </div>
         */
        class C1(document: GenericDocument) : Category(document) {
            override val requiredDocumentType: String get() {
                return DOCUMENT_TYPE
            }

            companion object {
                const val DOCUMENT_TYPE = "C1"
                const val DOCUMENT_NORMALIZED_TYPE = "EuropeanDriverLicenseBack.Categories.C1"
            }
        }

        /**
         * "EuropeanDriverLicenseBack.Categories.C1E" wrapper:
         * <style>
         * .parent-type{font-size: 0.8em;}
         * .field-type,.candidate-type,.required-type{font-size: 0.8em;}
         * </style>
         * <div class="type-info">
         * <p>
         * <span class="field-type">Document Type:</span><pre>C1E</pre><br/>
         * <span class="field-type">Normalized Document Type:</span><pre>EuropeanDriverLicenseBack.Categories.C1E</pre><br/>
         * <span class="parent-type">Parent document type(s):</span><samp>EuropeanDriverLicenseBack.Categories</samp>
         * </p>
         * <table>
         * <thead><tr><th>Field name</th><th class="field-type">Type</th></tr></thead>
         * <tbody>
         * <tr><td><code>Restrictions</code></td><td>Text</td></tr>
         * <tr><td><code>ValidFrom</code></td><td>Text</td></tr>
         * <tr><td><code>ValidUntil</code></td><td>Text</td></tr>
         * </tbody>
         * </table>
         * </div>
         */
        class C1E(document: GenericDocument) : Category(document) {
            override val requiredDocumentType: String get() {
                return DOCUMENT_TYPE
            }

            companion object {
                const val DOCUMENT_TYPE = "C1E"
                const val DOCUMENT_NORMALIZED_TYPE = "EuropeanDriverLicenseBack.Categories.C1E"
            }
        }

        /**
         * "EuropeanDriverLicenseBack.Categories.CE" wrapper:
         * <style>
         * .parent-type{font-size: 0.8em;}
         * .field-type,.candidate-type,.required-type{font-size: 0.8em;}
         * </style>
         * <div class="type-info">
         * <p>
         * <span class="field-type">Document Type:</span><pre>CE</pre><br/>
         * <span class="field-type">Normalized Document Type:</span><pre>EuropeanDriverLicenseBack.Categories.CE</pre><br/>
         * <span class="parent-type">Parent document type(s):</span><samp>EuropeanDriverLicenseBack.Categories</samp>
         * </p>
         * <table>
         * <thead><tr><th>Field name</th><th class="field-type">Type</th></tr></thead>
         * <tbody>
         * <tr><td><code>Restrictions</code></td><td>Text</td></tr>
         * <tr><td><code>ValidFrom</code></td><td>Text</td></tr>
         * <tr><td><code>ValidUntil</code></td><td>Text</td></tr>
         * </tbody>
         * </table>
         * </div>
         */
        class CE(document: GenericDocument) : Category(document) {
            override val requiredDocumentType: String get() {
                return DOCUMENT_TYPE
            }

            companion object {
                const val DOCUMENT_TYPE = "CE"
                const val DOCUMENT_NORMALIZED_TYPE = "EuropeanDriverLicenseBack.Categories.CE"
            }
        }

        /**
         * "EuropeanDriverLicenseBack.Categories.D" wrapper:
         * <style>
         * .parent-type{font-size: 0.8em;}
         * .field-type,.candidate-type,.required-type{font-size: 0.8em;}
         * </style>
         * <div class="type-info">
         * <p>
         * <span class="field-type">Document Type:</span><pre>D</pre><br/>
         * <span class="field-type">Normalized Document Type:</span><pre>EuropeanDriverLicenseBack.Categories.D</pre><br/>
         * <span class="parent-type">Parent document type(s):</span><samp>EuropeanDriverLicenseBack.Categories</samp>
         * </p>
         * <table>
         * <thead><tr><th>Field name</th><th class="field-type">Type</th></tr></thead>
         * <tbody>
         * <tr><td><code>Restrictions</code></td><td>Text</td></tr>
         * <tr><td><code>ValidFrom</code></td><td>Text</td></tr>
         * <tr><td><code>ValidUntil</code></td><td>Text</td></tr>
         * </tbody>
         * </table>
         * </div>
         */
        class D(document: GenericDocument) : Category(document) {
            override val requiredDocumentType: String get() {
                return DOCUMENT_TYPE
            }

            companion object {
                const val DOCUMENT_TYPE = "D"
                const val DOCUMENT_NORMALIZED_TYPE = "EuropeanDriverLicenseBack.Categories.D"
            }
        }

        /**
         * "EuropeanDriverLicenseBack.Categories.D1" wrapper:
         * <style>
         * .parent-type{font-size: 0.8em;}
         * .field-type,.candidate-type,.required-type{font-size: 0.8em;}
         * </style>
         * <div class="type-info">
         * <p>
         * <span class="field-type">Document Type:</span><pre>D1</pre><br/>
         * <span class="field-type">Normalized Document Type:</span><pre>EuropeanDriverLicenseBack.Categories.D1</pre><br/>
         * <span class="parent-type">Parent document type(s):</span><samp>EuropeanDriverLicenseBack.Categories</samp>
         * </p>
         * <table>
         * <thead><tr><th>Field name</th><th class="field-type">Type</th></tr></thead>
         * <tbody>
         * <tr><td><code>Restrictions</code></td><td>Text</td></tr>
         * <tr><td><code>ValidFrom</code></td><td>Text</td></tr>
         * <tr><td><code>ValidUntil</code></td><td>Text</td></tr>
         * </tbody>
         * </table>
         * </div>
         */
        class D1(document: GenericDocument) : Category(document) {
            override val requiredDocumentType: String get() {
                return DOCUMENT_TYPE
            }

            companion object {
                const val DOCUMENT_TYPE = "D1"
                const val DOCUMENT_NORMALIZED_TYPE = "EuropeanDriverLicenseBack.Categories.D1"
            }
        }

        /**
         * "EuropeanDriverLicenseBack.Categories.D1E" wrapper:
         * <style>
         * .parent-type{font-size: 0.8em;}
         * .field-type,.candidate-type,.required-type{font-size: 0.8em;}
         * </style>
         * <div class="type-info">
         * <p>
         * <span class="field-type">Document Type:</span><pre>D1E</pre><br/>
         * <span class="field-type">Normalized Document Type:</span><pre>EuropeanDriverLicenseBack.Categories.D1E</pre><br/>
         * <span class="parent-type">Parent document type(s):</span><samp>EuropeanDriverLicenseBack.Categories</samp>
         * </p>
         * <table>
         * <thead><tr><th>Field name</th><th class="field-type">Type</th></tr></thead>
         * <tbody>
         * <tr><td><code>Restrictions</code></td><td>Text</td></tr>
         * <tr><td><code>ValidFrom</code></td><td>Text</td></tr>
         * <tr><td><code>ValidUntil</code></td><td>Text</td></tr>
         * </tbody>
         * </table>
         * </div>
         */
        class D1E(document: GenericDocument) : Category(document) {
            override val requiredDocumentType: String get() {
                return DOCUMENT_TYPE
            }

            companion object {
                const val DOCUMENT_TYPE = "D1E"
                const val DOCUMENT_NORMALIZED_TYPE = "EuropeanDriverLicenseBack.Categories.D1E"
            }
        }

        /**
         * "EuropeanDriverLicenseBack.Categories.DE" wrapper:
         * <style>
         * .parent-type{font-size: 0.8em;}
         * .field-type,.candidate-type,.required-type{font-size: 0.8em;}
         * </style>
         * <div class="type-info">
         * <p>
         * <span class="field-type">Document Type:</span><pre>DE</pre><br/>
         * <span class="field-type">Normalized Document Type:</span><pre>EuropeanDriverLicenseBack.Categories.DE</pre><br/>
         * <span class="parent-type">Parent document type(s):</span><samp>EuropeanDriverLicenseBack.Categories</samp>
         * </p>
         * <table>
         * <thead><tr><th>Field name</th><th class="field-type">Type</th></tr></thead>
         * <tbody>
         * <tr><td><code>Restrictions</code></td><td>Text</td></tr>
         * <tr><td><code>ValidFrom</code></td><td>Text</td></tr>
         * <tr><td><code>ValidUntil</code></td><td>Text</td></tr>
         * </tbody>
         * </table>
         * </div>
         */
        class DE(document: GenericDocument) : Category(document) {
            override val requiredDocumentType: String get() {
                return DOCUMENT_TYPE
            }

            companion object {
                const val DOCUMENT_TYPE = "DE"
                const val DOCUMENT_NORMALIZED_TYPE = "EuropeanDriverLicenseBack.Categories.DE"
            }
        }

        /**
         * "EuropeanDriverLicenseBack.Categories.L" wrapper:
         * <style>
         * .parent-type{font-size: 0.8em;}
         * .field-type,.candidate-type,.required-type{font-size: 0.8em;}
         * </style>
         * <div class="type-info">
         * <p>
         * <span class="field-type">Document Type:</span><pre>L</pre><br/>
         * <span class="field-type">Normalized Document Type:</span><pre>EuropeanDriverLicenseBack.Categories.L</pre><br/>
         * <span class="parent-type">Parent document type(s):</span><samp>EuropeanDriverLicenseBack.Categories</samp>
         * </p>
         * <table>
         * <thead><tr><th>Field name</th><th class="field-type">Type</th></tr></thead>
         * <tbody>
         * <tr><td><code>Restrictions</code></td><td>Text</td></tr>
         * <tr><td><code>ValidFrom</code></td><td>Text</td></tr>
         * <tr><td><code>ValidUntil</code></td><td>Text</td></tr>
         * </tbody>
         * </table>
         * </div>
         */
        class L(document: GenericDocument) : Category(document) {
            override val requiredDocumentType: String get() {
                return DOCUMENT_TYPE
            }

            companion object {
                const val DOCUMENT_TYPE = "L"
                const val DOCUMENT_NORMALIZED_TYPE = "EuropeanDriverLicenseBack.Categories.L"
            }
        }

        /**
         * "EuropeanDriverLicenseBack.Categories.T" wrapper:
         * <style>
         * .parent-type{font-size: 0.8em;}
         * .field-type,.candidate-type,.required-type{font-size: 0.8em;}
         * </style>
         * <div class="type-info">
         * <p>
         * <span class="field-type">Document Type:</span><pre>T</pre><br/>
         * <span class="field-type">Normalized Document Type:</span><pre>EuropeanDriverLicenseBack.Categories.T</pre><br/>
         * <span class="parent-type">Parent document type(s):</span><samp>EuropeanDriverLicenseBack.Categories</samp>
         * </p>
         * <table>
         * <thead><tr><th>Field name</th><th class="field-type">Type</th></tr></thead>
         * <tbody>
         * <tr><td><code>Restrictions</code></td><td>Text</td></tr>
         * <tr><td><code>ValidFrom</code></td><td>Text</td></tr>
         * <tr><td><code>ValidUntil</code></td><td>Text</td></tr>
         * </tbody>
         * </table>
         * </div>
         */
        class T(document: GenericDocument) : Category(document) {
            override val requiredDocumentType: String get() {
                return DOCUMENT_TYPE
            }

            companion object {
                const val DOCUMENT_TYPE = "T"
                const val DOCUMENT_NORMALIZED_TYPE = "EuropeanDriverLicenseBack.Categories.T"
            }
        }
    }

    /**
     * "EuropeanDriverLicenseBack.Category" wrapper:
     * <style>
     * .parent-type{font-size: 0.8em;}
     * .field-type,.candidate-type,.required-type{font-size: 0.8em;}
     * </style>
     * <div class="type-info">
     * <p>
     * <span class="parent-type">Document Type:</span><pre>Category</pre>
     * </p>
     * <table>
     * <thead><tr><th>Field name</th><th class="field-type">Type</th></tr></thead>
     * <tbody>
     * <tr><td><code>Restrictions</code></td><td>Text</td></tr>
     * <tr><td><code>ValidFrom</code></td><td>Text</td></tr>
     * <tr><td><code>ValidUntil</code></td><td>Text</td></tr>
     * </tbody>
     * </table>
     * </div>
     */
    open class Category(document: GenericDocument) : GenericDocumentWrapper(document) {

        /**
         * Bare names read by Category's init. Every category subclass from A to T shares them, so
         * a change here applies to all seventeen.
         */
        object FieldNames {
            /**
             * Field type: Text
             */
            const val RESTRICTIONS = "Restrictions"
            /**
             * Field type: Text
             */
            const val VALID_FROM = "ValidFrom"
            /**
             * Field type: Text
             */
            const val VALID_UNTIL = "ValidUntil"
        }

        /**
         * These are prefixed with the shared "EuropeanDriverLicenseBack.Category", not with a
         * per-category path such as "EuropeanDriverLicenseBack.Categories.A". All subclasses
         * inherit the same names.
         */
        object NormalizedFieldNames {
            /**
             * Field type: Text
             */
            const val RESTRICTIONS = "EuropeanDriverLicenseBack.Category.Restrictions"
            /**
             * Field type: Text
             */
            const val VALID_FROM = "EuropeanDriverLicenseBack.Category.ValidFrom"
            /**
             * Field type: Text
             */
            const val VALID_UNTIL = "EuropeanDriverLicenseBack.Category.ValidUntil"
        }

        /**
         * Strongly typed wrapper for field ‘Restrictions’ - Field type: Text, required: false
         */
        val restrictions: TextFieldWrapper?

        /**
         * Strongly typed wrapper for field ‘ValidFrom’ - Field type: Text, required: false
         */
        val validFrom: TextFieldWrapper?

        /**
         * Strongly typed wrapper for field ‘ValidUntil’ - Field type: Text, required: false
         */
        val validUntil: TextFieldWrapper?

        init {
            // All three category fields are optional. An absent field yields null instead of an
            // exception, so a category with no restrictions or validity entries still constructs.
            restrictions = document.fieldByTypeName(FieldNames.RESTRICTIONS)?.let { TextFieldWrapper(it) }
            // The value is kept as a Text field wrapper. This class does no date parsing, so any
            // format checks fall to the caller.
            validFrom = document.fieldByTypeName(FieldNames.VALID_FROM)?.let { TextFieldWrapper(it) }
            // This is the same as validFrom. A category may carry an end without a start, or
            // neither, and each property is null independently.
            validUntil = document.fieldByTypeName(FieldNames.VALID_UNTIL)?.let { TextFieldWrapper(it) }
        }
    }
}
