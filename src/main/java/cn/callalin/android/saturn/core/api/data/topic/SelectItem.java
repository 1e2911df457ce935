package cn.callalin.android.saturn.core.api.data.topic;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One choice of a single-choice list (such as a buy time or a career): its shown text and value.
 */
public class SelectItem implements Parcelable, java.io.Serializable {
    public String desc;
    public String value;

    public SelectItem() {
    }

    public SelectItem(String desc, String value) {
        this.desc = desc;
        this.value = value;
    }

    public String getDesc() {
        return desc;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SelectItem)) {
            return false;
        }
        SelectItem other = (SelectItem) o;
        return (desc == null ? other.desc == null : desc.equals(other.desc))
                && (value == null ? other.value == null : value.equals(other.value));
    }

    @Override
    public int hashCode() {
        return (desc == null ? 0 : desc.hashCode()) * 31 + (value == null ? 0 : value.hashCode());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(desc);
        dest.writeString(value);
    }

    public static final Creator<SelectItem> CREATOR = new Creator<SelectItem>() {
        @Override
        public SelectItem createFromParcel(Parcel source) {
            return new SelectItem(source.readString(), source.readString());
        }

        @Override
        public SelectItem[] newArray(int size) {
            return new SelectItem[size];
        }
    };
}
