/*
 * Pairs a Document with its pages so the pair can be passed through a Parcel. The parcel
 * constructor must read fields in exactly the order writeToParcel writes them: document, page
 * count, then pages.
 */
package io.gallero.sdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DocumentDraft implements Parcelable {
    private Document document;
    private Page[] pages;

    public DocumentDraft(Document document, Page... pages) {
        this.document = document;
        this.pages = pages;
    }

    public Document getDocument() {
        return document;
    }

    public Page[] getPages() {
        return pages;
    }

    protected DocumentDraft(Parcel in) {
        document = (Document) in.readValue(Document.class.getClassLoader());
        // The count written by writeToParcel sizes the array, because readTypedArray fills an
        // existing array rather than allocating one.
        int pagesSize = in.readInt();
        pages = new Page[pagesSize];
        in.readTypedArray(pages, Page.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(document);
        // The length goes before the typed array so the reader can allocate pages first, which
        // requires pages to be non-null here.
        dest.writeInt(pages.length);
        dest.writeTypedArray(pages, flags);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<DocumentDraft> CREATOR = new Parcelable.Creator<DocumentDraft>() {
        @Override
        public DocumentDraft createFromParcel(Parcel in) {
            return new DocumentDraft(in);
        }

        @Override
        public DocumentDraft[] newArray(int size) {
            return new DocumentDraft[size];
        }
    };
}
