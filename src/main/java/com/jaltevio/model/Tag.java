package com.jaltevio.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A tag of an article: the server's tag id and its display name. Stored as JSON in the article
 * table's tags column and passed between screens inside ArticleUi.
 */
public class Tag implements Parcelable {
    /**
     * The server's numeric tag id.
     */
    private final int id;
    private final String name;

    public Tag(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Reads id and then name, the same order writeToParcel uses.
     */
    protected Tag(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Tag> CREATOR = new Creator<Tag>() {
        @Override
        public Tag createFromParcel(Parcel in) {
            return new Tag(in);
        }

        @Override
        public Tag[] newArray(int size) {
            return new Tag[size];
        }
    };
}
