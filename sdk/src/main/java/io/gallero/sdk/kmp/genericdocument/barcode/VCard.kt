/*
 * Wraps a vCard read from a barcode, held as a GenericDocument tree, in typed Kotlin accessors.
 * The root VCard looks up its child documents by short type strings and wraps each child in a
 * matching Entry subclass. Every Entry exposes the same three views over its own fields: one raw
 * value, plus lists of type modifiers and values. Children that VCard reads singly become nullable
 * properties, and repeatable ones become lists. All lookups run in property initializers during
 * construction, so a document that lacks a required child or field fails when the wrapper is
 * built, not when a property is later read.
 */
package io.gallero.sdk.kmp.genericdocument.barcode

import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.kmp.genericdocument.TextFieldWrapper
import io.gallero.sdk.kmp.genericdocument.childByDocumentType
import io.gallero.sdk.kmp.genericdocument.childrenByDocumentType
import io.gallero.sdk.kmp.genericdocument.fieldByTypeName
import io.gallero.sdk.kmp.genericdocument.fieldsByTypeName

/**
 * Root wrapper; each property below is computed once from the wrapped document when the object is
 * constructed, so later changes to that document are not reflected unless a new VCard is built.
 */
class VCard(
    document: GenericDocument
) : GenericDocumentWrapper(document) {

    /**
     * Shared shape of every vCard property entry; the subclasses add nothing but their type-name
     * constants and their requiredDocumentType, so a change to the field lookups here applies to
     * all of them at once.
     */
    open class Entry(document: GenericDocument) : GenericDocumentWrapper(document) {

        /**
         * Short field type names that the lookups in Entry match against the entry document's
         * fields.
         */
        object FieldNames {
            const val RAW_VALUE = "RawValue"
            const val TYPE_MODIFIER = "TypeModifier"
            const val VALUE = "Value"
        }

        /**
         * Qualified forms of the same three field names, built by prefixing the owning type path
         * "VCard.Entry."; the lookups in this class match only the short names in FieldNames.
         */
        object NormalizedFieldNames {
            const val RAW_VALUE = "VCard.Entry.RawValue"
            const val TYPE_MODIFIER = "VCard.Entry.TypeModifier"
            const val VALUE = "VCard.Entry.Value"
        }

        /**
         * Read with fieldByTypeName, which yields a single nullable field; the !! makes
         * construction of any Entry subclass throw a NullPointerException when the entry document
         * has no RawValue field.
         */
        val rawValue = TextFieldWrapper(document.fieldByTypeName(FieldNames.RAW_VALUE)!!)
        /**
         * Every field typed TypeModifier, each wrapped in a TextFieldWrapper in the order
         * fieldsByTypeName returns them; an entry with no modifiers gives an empty list, not null.
         */
        val typeModifiers = document.fieldsByTypeName(FieldNames.TYPE_MODIFIER).map(::TextFieldWrapper)
        /**
         * Same pattern as typeModifiers; for example, an entry with three Value fields yields a
         * list of three wrappers, and an entry with none yields an empty list.
         */
        val values = document.fieldsByTypeName(FieldNames.VALUE).map(::TextFieldWrapper)

    }

    /**
     * Each subclass pairs a short DOCUMENT_TYPE, which VCard passes to the child lookups, with a
     * DOCUMENT_NORMALIZED_TYPE that prefixes it with "VCard."; requiredDocumentType returns the
     * short form. Version is the only child that VCard treats as mandatory.
     */
    class Version(
        document: GenericDocument
    ) : Entry(document) {

        companion object {
            const val DOCUMENT_TYPE = "Version"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Version"
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE

    }

    /**
     * VCard reads every child of this type into a list, so a card may carry any number of Source
     * entries, including none.
     */
    class Source(
        document: GenericDocument
    ) : Entry(document) {

        companion object {
            const val DOCUMENT_TYPE = "Source"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Source"
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE

    }

    /**
     * VCard reads this type singly with childByDocumentType, so the kind property is null when the
     * card has no Kind child.
     */
    class Kind(
        document: GenericDocument
    ) : Entry(document) {

        companion object {
            const val DOCUMENT_TYPE = "Kind"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Kind"
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE

    }

    /**
     * Collected as a list on VCard; a new entry type copied from this one needs a matching list or
     * nullable property on VCard to be reachable at all.
     */
    class XML(
        document: GenericDocument
    ) : Entry(document) {

        companion object {
            const val DOCUMENT_TYPE = "XML"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.XML"
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE

    }

    /**
     * Read singly by VCard, so at most one Name entry is exposed even if childByDocumentType could
     * have more than one candidate.
     */
    class Name(
        document: GenericDocument
    ) : Entry(document) {

        companion object {
            const val DOCUMENT_TYPE = "Name"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Name"
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE

    }

    /**
     * Read singly, like Name, giving a nullable formattedName on VCard.
     */
    class FormattedName(
        document: GenericDocument
    ) : Entry(document) {

        companion object {
            const val DOCUMENT_TYPE = "FormattedName"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.FormattedName"
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE

    }

    /**
     * Collected as a list on VCard, so several nickname entries are all kept.
     */
    class Nickname(
        document: GenericDocument
    ) : Entry(document) {

        companion object {
            const val DOCUMENT_TYPE = "Nickname"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Nickname"
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE

    }

    /**
     * Read singly; VCard's birthday is null when the child is absent.
     */
    class Birthday(
        document: GenericDocument
    ) : Entry(document) {

        companion object {
            const val DOCUMENT_TYPE = "Birthday"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Birthday"
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE

    }

    /**
     * Read singly; VCard's anniversary is null when the child is absent.
     */
    class Anniversary(
        document: GenericDocument
    ) : Entry(document) {

        companion object {
            const val DOCUMENT_TYPE = "Anniversary"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Anniversary"
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE

    }

    /**
     * Read singly; VCard's gender is null when the child is absent.
     */
    class Gender(
        document: GenericDocument
    ) : Entry(document) {

        companion object {
            const val DOCUMENT_TYPE = "Gender"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Gender"
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE

    }

    /**
     * Collected as a list; each address's parts arrive through the inherited values list, and its
     * qualifiers arrive through typeModifiers.
     */
    class DeliveryAddress(
        document: GenericDocument
    ) : Entry(document) {

        companion object {
            const val DOCUMENT_TYPE = "DeliveryAddress"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.DeliveryAddress"
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE

    }

    class Label(
        document: GenericDocument
    ) : Entry(document) {

        companion object {
            const val DOCUMENT_TYPE = "Label"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Label"
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE

    }

    class Photo(
        document: GenericDocument
    ) : Entry(document) {

        companion object {
            const val DOCUMENT_TYPE = "Photo"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Photo"
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE

    }

    /**
     * Collected as a list; whatever typeModifiers a number carries come from that entry's own
     * TypeModifier fields, not from VCard.
     */
    class TelephoneNumber(
        document: GenericDocument
    ) : Entry(document) {

        companion object {
            const val DOCUMENT_TYPE = "TelephoneNumber"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.TelephoneNumber"
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE

    }

    /**
     * Collected as a list on VCard, in the order childrenByDocumentType returns the children.
     */
    class Email(
        document: GenericDocument
    ) : Entry(document) {

        companion object {
            const val DOCUMENT_TYPE = "Email"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Email"
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE

    }

    class IMPP(
        document: GenericDocument
    ) : Entry(document) {

        companion object {
            const val DOCUMENT_TYPE = "IMPP"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.IMPP"
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE

    }

    class Language(
        document: GenericDocument
    ) : Entry(document) {

        companion object {
            const val DOCUMENT_TYPE = "Language"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Language"
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE

    }

    class TimeZone(
        document: GenericDocument
    ) : Entry(document) {

        companion object {
            const val DOCUMENT_TYPE = "TimeZone"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.TimeZone"
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE

    }

    class GeoLocation(
        document: GenericDocument
    ) : Entry(document) {

        companion object {
            const val DOCUMENT_TYPE = "GeoLocation"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.GeoLocation"
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE

    }

    class Title(
        document: GenericDocument
    ) : Entry(document) {

        companion object {
            const val DOCUMENT_TYPE = "Title"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Title"
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE

    }

    class Role(
        document: GenericDocument
    ) : Entry(document) {

        companion object {
            const val DOCUMENT_TYPE = "Role"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Role"
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE

    }

    class Logo(
        document: GenericDocument
    ) : Entry(document) {

        companion object {
            const val DOCUMENT_TYPE = "Logo"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Logo"
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE

    }

    /**
     * Collected as a list; like every other entry here it is wrapped as a flat Entry with raw
     * value, modifiers and values, not as a nested VCard.
     */
    class Agent(
        document: GenericDocument
    ) : Entry(document) {

        companion object {
            const val DOCUMENT_TYPE = "Agent"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Agent"
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE

    }

    class Organisation(
        document: GenericDocument
    ) : Entry(document) {

        companion object {
            const val DOCUMENT_TYPE = "Organisation"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Organisation"
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE

    }

    class Member(
        document: GenericDocument
    ) : Entry(document) {

        companion object {
            const val DOCUMENT_TYPE = "Member"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Member"
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE

    }

    class Related(
        document: GenericDocument
    ) : Entry(document) {

        companion object {
            const val DOCUMENT_TYPE = "Related"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Related"
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE

    }

    class Category(
        document: GenericDocument
    ) : Entry(document) {

        companion object {
            const val DOCUMENT_TYPE = "Category"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Category"
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE

    }

    class Note(
        document: GenericDocument
    ) : Entry(document) {

        companion object {
            const val DOCUMENT_TYPE = "Note"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Note"
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE

    }

    /**
     * Read singly, giving a nullable productId on VCard.
     */
    class ProductId(
        document: GenericDocument
    ) : Entry(document) {

        companion object {
            const val DOCUMENT_TYPE = "ProductId"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.ProductId"
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE

    }

    /**
     * Read singly, giving a nullable revision on VCard.
     */
    class Revision(
        document: GenericDocument
    ) : Entry(document) {

        companion object {
            const val DOCUMENT_TYPE = "Revision"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Revision"
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE

    }

    class Sound(
        document: GenericDocument
    ) : Entry(document) {

        companion object {
            const val DOCUMENT_TYPE = "Sound"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Sound"
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE

    }

    /**
     * Read singly, giving a nullable uid on VCard.
     */
    class UID(
        document: GenericDocument
    ) : Entry(document) {

        companion object {
            const val DOCUMENT_TYPE = "UID"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.UID"
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE

    }

    class ClientPIDMap(
        document: GenericDocument
    ) : Entry(document) {

        companion object {
            const val DOCUMENT_TYPE = "ClientPIDMap"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.ClientPIDMap"
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE

    }

    class URL(
        document: GenericDocument
    ) : Entry(document) {

        companion object {
            const val DOCUMENT_TYPE = "URL"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.URL"
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE

    }

    class PublicKey(
        document: GenericDocument
    ) : Entry(document) {

        companion object {
            const val DOCUMENT_TYPE = "PublicKey"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.PublicKey"
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE

    }

    class BusyTimeURL(
        document: GenericDocument
    ) : Entry(document) {

        companion object {
            const val DOCUMENT_TYPE = "BusyTimeURL"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.BusyTimeURL"
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE

    }

    class CalendarURIForRequests(
        document: GenericDocument
    ) : Entry(document) {

        companion object {
            const val DOCUMENT_TYPE = "CalendarURIForRequests"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.CalendarURIForRequests"
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE

    }

    class CalendarURI(
        document: GenericDocument
    ) : Entry(document) {

        companion object {
            const val DOCUMENT_TYPE = "CalendarURI"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.CalendarURI"
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE

    }

    /**
     * Read singly, giving a nullable sortString on VCard.
     */
    class SortString(
        document: GenericDocument
    ) : Entry(document) {

        companion object {
            const val DOCUMENT_TYPE = "SortString"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.SortString"
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE

    }

    /**
     * Read singly, giving a nullable classification on VCard.
     */
    class Classification(
        document: GenericDocument
    ) : Entry(document) {

        companion object {
            const val DOCUMENT_TYPE = "Classification"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Classification"
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE

    }

    /**
     * Collected as a list; this type is the one VCard uses for children whose type string is
     * "Custom", and it offers the same generic field views as every other entry.
     */
    class Custom(
        document: GenericDocument
    ) : Entry(document) {

        companion object {
            const val DOCUMENT_TYPE = "Custom"
            const val DOCUMENT_NORMALIZED_TYPE = "VCard.Custom"
        }

        override val requiredDocumentType: String get() = DOCUMENT_TYPE

    }

    /**
     * For the root, the short and normalized types are the same string, unlike entries, whose
     * normalized form carries a "VCard." prefix.
     */
    companion object {
        const val DOCUMENT_TYPE = "VCard"
        const val DOCUMENT_NORMALIZED_TYPE = "VCard"
    }

    /**
     * The root reports the short type "VCard" as the one it expects to wrap.
     */
    override val requiredDocumentType: String get() = DOCUMENT_TYPE

    /**
     * The only mandatory child: the !! throws a NullPointerException during construction when no
     * Version child exists, and because properties initialize in declaration order, none of the
     * properties below it are ever built in that case.
     */
    val version = Version(document.childByDocumentType(Version.DOCUMENT_TYPE)!!)
    /**
     * Repeatable children use childrenByDocumentType plus map over the constructor reference, so
     * an absent type gives an empty list, never null.
     */
    val sources = document.childrenByDocumentType(Source.DOCUMENT_TYPE).map(::Source)
    /**
     * Optional single children use childByDocumentType with ?.let, so the Kind wrapper is created
     * only when a child is found; for example, a card with no Kind child and two Email children
     * ends with kind null and emails holding two entries.
     */
    val kind = document.childByDocumentType(Kind.DOCUMENT_TYPE)?.let(::Kind)
    val xmls = document.childrenByDocumentType(XML.DOCUMENT_TYPE).map(::XML)
    /**
     * Same optional single pattern as kind; a missing Name child leaves name null.
     */
    val name = document.childByDocumentType(Name.DOCUMENT_TYPE)?.let(::Name)
    val formattedName = document.childByDocumentType(FormattedName.DOCUMENT_TYPE)?.let(::FormattedName)
    val nicknames = document.childrenByDocumentType(Nickname.DOCUMENT_TYPE).map(::Nickname)
    val birthday = document.childByDocumentType(Birthday.DOCUMENT_TYPE)?.let(::Birthday)
    val anniversary = document.childByDocumentType(Anniversary.DOCUMENT_TYPE)?.let(::Anniversary)
    val gender = document.childByDocumentType(Gender.DOCUMENT_TYPE)?.let(::Gender)
    /**
     * Any child that exists but lacks a RawValue field makes the Entry constructor throw here,
     * which aborts construction of the whole VCard.
     */
    val deliveryAddresses = document.childrenByDocumentType(DeliveryAddress.DOCUMENT_TYPE).map(::DeliveryAddress)
    val labels = document.childrenByDocumentType(Label.DOCUMENT_TYPE).map(::Label)
    val photos = document.childrenByDocumentType(Photo.DOCUMENT_TYPE).map(::Photo)
    val telephoneNumbers = document.childrenByDocumentType(TelephoneNumber.DOCUMENT_TYPE).map(::TelephoneNumber)
    val emails = document.childrenByDocumentType(Email.DOCUMENT_TYPE).map(::Email)
    val impps = document.childrenByDocumentType(IMPP.DOCUMENT_TYPE).map(::IMPP)
    val languages = document.childrenByDocumentType(Language.DOCUMENT_TYPE).map(::Language)
    val timeZones = document.childrenByDocumentType(TimeZone.DOCUMENT_TYPE).map(::TimeZone)
    val geoLocations = document.childrenByDocumentType(GeoLocation.DOCUMENT_TYPE).map(::GeoLocation)
    val titles = document.childrenByDocumentType(Title.DOCUMENT_TYPE).map(::Title)
    val roles = document.childrenByDocumentType(Role.DOCUMENT_TYPE).map(::Role)
    val logos = document.childrenByDocumentType(Logo.DOCUMENT_TYPE).map(::Logo)
    val agents = document.childrenByDocumentType(Agent.DOCUMENT_TYPE).map(::Agent)
    val organisations = document.childrenByDocumentType(Organisation.DOCUMENT_TYPE).map(::Organisation)
    val members = document.childrenByDocumentType(Member.DOCUMENT_TYPE).map(::Member)
    val relateds = document.childrenByDocumentType(Related.DOCUMENT_TYPE).map(::Related)
    val categories = document.childrenByDocumentType(Category.DOCUMENT_TYPE).map(::Category)
    val notes = document.childrenByDocumentType(Note.DOCUMENT_TYPE).map(::Note)
    /**
     * Optional single lookup, as with kind; productId is null when absent.
     */
    val productId = document.childByDocumentType(ProductId.DOCUMENT_TYPE)?.let(::ProductId)
    /**
     * Optional single lookup; revision is null when absent.
     */
    val revision = document.childByDocumentType(Revision.DOCUMENT_TYPE)?.let(::Revision)
    val sounds = document.childrenByDocumentType(Sound.DOCUMENT_TYPE).map(::Sound)
    /**
     * Optional single lookup; uid is null when absent.
     */
    val uid = document.childByDocumentType(UID.DOCUMENT_TYPE)?.let(::UID)
    val clientPIDMaps = document.childrenByDocumentType(ClientPIDMap.DOCUMENT_TYPE).map(::ClientPIDMap)
    val urls = document.childrenByDocumentType(URL.DOCUMENT_TYPE).map(::URL)
    val publicKeys = document.childrenByDocumentType(PublicKey.DOCUMENT_TYPE).map(::PublicKey)
    val busyTimeURLs = document.childrenByDocumentType(BusyTimeURL.DOCUMENT_TYPE).map(::BusyTimeURL)
    /**
     * List of every CalendarURIForRequests child, empty when there are none.
     */
    val calendarURIForRequestss = document.childrenByDocumentType(CalendarURIForRequests.DOCUMENT_TYPE).map(::CalendarURIForRequests)
    val calendarURIs = document.childrenByDocumentType(CalendarURI.DOCUMENT_TYPE).map(::CalendarURI)
    /**
     * Optional single lookup; sortString is null when absent.
     */
    val sortString = document.childByDocumentType(SortString.DOCUMENT_TYPE)?.let(::SortString)
    /**
     * Optional single lookup; classification is null when absent.
     */
    val classification = document.childByDocumentType(Classification.DOCUMENT_TYPE)?.let(::Classification)
    /**
     * Last lookup run during construction; an empty list when the card carries no Custom children.
     */
    val customs = document.childrenByDocumentType(Custom.DOCUMENT_TYPE).map(::Custom)

}
