package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.genericdocument.Field
import io.gallero.sdk.genericdocument.FieldWrapper
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.childByDocumentType
import io.gallero.sdk.genericdocument.fieldByTypeName

/** The lookups in the form the entity wrappers call them: the document as first argument. */
internal fun fieldByTypeName(document: GenericDocument, name: String): Field? = document.fieldByTypeName(name)

internal fun childByDocumentType(document: GenericDocument, name: String): GenericDocument? =
    document.childByDocumentType(name)

/** Wraps a looked-up field with the given factory; a missing field throws, as the factories do. */
internal fun Field?.wrapWithTypeFactory(factory: TextFieldWrapperFactory): TextFieldWrapper = factory.create(this, this)

internal fun Field?.wrapWithTypeFactory(factory: FieldWrapperFactory): FieldWrapper = factory.create(this, this)

internal fun GenericDocument?.wrapWithTypeFactory(factory: MetadataFactory): Metadata = factory.create(this, this)
