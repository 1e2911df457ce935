package cn.callalin.android.saturn.owners.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A link of the community: an id, its label and image, and the URL it opens. It travels in
 * bundles both as Serializable and, in lists, as Parcelable.
 */
public class ActionLink implements java.io.Serializable, Parcelable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public String id;
    public String actionUrl;
    public String label;
    public String image;

    public ActionLink() {
    }

    protected ActionLink(Parcel in) {
        id = in.readString();
        actionUrl = in.readString();
        label = in.readString();
        image = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getLabel() {
        return label;
    }

    public String getImage() {
        return image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(actionUrl);
        dest.writeString(label);
        dest.writeString(image);
    }

    public static final Creator<ActionLink> CREATOR = new Creator<ActionLink>() {
        @Override
        public ActionLink createFromParcel(Parcel in) {
            return new ActionLink(in);
        }

        @Override
        public ActionLink[] newArray(int size) {
            return new ActionLink[size];
        }
    };
}
