package cn.callalin.android.framework.video.lib.common.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A tag of a short video.
 */
public class Tag implements Serializable, Parcelable {

    private long id;
    private String name;
    private TagActionInfo actionInfo;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public TagActionInfo getActionInfo() {
        return actionInfo;
    }

    public void setActionInfo(TagActionInfo actionInfo) {
        this.actionInfo = actionInfo;
    }

    public Tag() {
    }

    // Parcelled for fragment arguments; the action info goes along serialized.
    protected Tag(Parcel in) {
        id = in.readLong();
        name = in.readString();
        actionInfo = (TagActionInfo) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeSerializable(actionInfo);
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
