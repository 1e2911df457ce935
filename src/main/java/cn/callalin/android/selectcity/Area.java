package cn.callalin.android.selectcity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * An area of the city picker (the whole country, a province, a city or a county), by its 6-digit code.
 * Two areas are the same when their codes are.
 */
public class Area implements Parcelable {
    public static final Area WHOLE_COUNTRY = new Area("000000", "全国");

    static {
        // the section and index letter of the whole country, which comes before the provinces' letters
        WHOLE_COUNTRY.setFirstLetter("#");
    }

    private String areaCode;
    private String areaName;
    private String pinyin;
    private String firstLetter;
    private String parentCode;
    private boolean isAdministeredCounty;
    private boolean isMunicipality;
    private boolean disableDelete;
    private String disableDeleteReason;

    public Area() {
    }

    public Area(String areaCode, String areaName) {
        this.areaCode = areaCode;
        this.areaName = areaName;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public boolean isAdministeredCounty() {
        return isAdministeredCounty;
    }

    public void setIsAdministeredCounty(boolean administeredCounty) {
        isAdministeredCounty = administeredCounty;
    }

    public boolean isMunicipality() {
        return isMunicipality;
    }

    public void setIsMunicipality(boolean municipality) {
        isMunicipality = municipality;
    }

    /**
     * A preselected city the user may not remove from the selection, with the reason shown instead.
     */
    public boolean isDisableDelete() {
        return disableDelete;
    }

    public void setDisableDelete(boolean disableDelete) {
        this.disableDelete = disableDelete;
    }

    public String getDisableDeleteReason() {
        return disableDeleteReason;
    }

    public void setDisableDeleteReason(String disableDeleteReason) {
        this.disableDeleteReason = disableDeleteReason;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof Area && TextUtils.equals(areaCode, ((Area) o).areaCode));
    }

    @Override
    public int hashCode() {
        return areaCode == null ? 0 : areaCode.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(areaCode);
        dest.writeString(areaName);
        dest.writeString(pinyin);
        dest.writeString(firstLetter);
        dest.writeString(parentCode);
        dest.writeInt(isAdministeredCounty ? 1 : 0);
        dest.writeInt(isMunicipality ? 1 : 0);
        dest.writeInt(disableDelete ? 1 : 0);
        dest.writeString(disableDeleteReason);
    }

    public static final Creator<Area> CREATOR = new Creator<Area>() {
        @Override
        public Area createFromParcel(Parcel in) {
            Area area = new Area(in.readString(), in.readString());
            area.pinyin = in.readString();
            area.firstLetter = in.readString();
            area.parentCode = in.readString();
            area.isAdministeredCounty = in.readInt() == 1;
            area.isMunicipality = in.readInt() == 1;
            area.disableDelete = in.readInt() == 1;
            area.disableDeleteReason = in.readString();
            return area;
        }

        @Override
        public Area[] newArray(int size) {
            return new Area[size];
        }
    };
}
