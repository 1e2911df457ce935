package cn.callalin.android.select.car.library;

import android.os.Parcel;
import android.os.Parcelable;

import cn.callalin.android.select.car.library.model.AscDataType;

import java.util.ArrayList;

/**
 * What the car picker asks for: how deep the pick goes (brand, series or car model), whether an
 * "any brand" or "any series" row comes first, the brand to start in, and the picks already made.
 */
public class AscSelectCarParam implements Parcelable {

    public static final int LEVEL_BRAND = 1;
    public static final int LEVEL_SERIAL = 2;
    public static final int LEVEL_CAR = 3;

    public int level = LEVEL_CAR;
    public boolean showAllBrand;
    public boolean showAllSerial;
    /** The brand whose series the picker opens with; 0 starts at the brands. */
    public long brandId;
    /** Ids (of the picked level) already chosen; picking one again only shows repeatTip. */
    public ArrayList<Long> selectedIds = new ArrayList<Long>();
    public String repeatTip;
    /** The catalog the picker lists. */
    public AscDataType dataType = AscDataType.NORMAL;
    /** How many cars may be picked at once. */
    public int maxCount = 1;
    /**
     * More switches that callers set under these names (the parallel-import mode clears g and
     * i); the picker here offers nothing for them yet.
     */
    public boolean optionD;
    public boolean optionG = true;
    public boolean optionI = true;
    /** Switches the car manual page sets under these names; the picker here offers nothing for them yet. */
    public boolean optionA;
    public boolean optionB;
    public boolean optionC;
    public boolean optionH;
    public boolean optionJ;
    /** The series the caller starts from (the car manual page passes it); 0 for none. */
    public int seriesId;

    public AscSelectCarParam() {
    }

    /** A pick down to the car model. */
    public static AscSelectCarParam create() {
        return new AscSelectCarParam();
    }

    public static AscSelectCarParam forBrand() {
        AscSelectCarParam param = new AscSelectCarParam();
        param.level = LEVEL_BRAND;
        return param;
    }

    public static AscSelectCarParam forSerial() {
        AscSelectCarParam param = new AscSelectCarParam();
        param.level = LEVEL_SERIAL;
        return param;
    }

    /** The ids already chosen. */
    public void setSelectedIds(ArrayList<Long> selectedIds) {
        this.selectedIds = selectedIds == null ? new ArrayList<Long>() : selectedIds;
    }

    /** The tip shown when an id already chosen is picked again. */
    public void setRepeatTip(String repeatTip) {
        this.repeatTip = repeatTip;
    }

    /** The catalog the picker lists. */
    public void setDataType(AscDataType dataType) {
        this.dataType = dataType == null ? AscDataType.NORMAL : dataType;
    }

    /** How many cars may be picked at once. */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /** The series the caller starts from. */
    public void setSeriesId(int seriesId) {
        this.seriesId = seriesId;
    }

    public void a(boolean optionA) {
        this.optionA = optionA;
    }

    public void b(boolean optionB) {
        this.optionB = optionB;
    }

    public void c(boolean optionC) {
        this.optionC = optionC;
    }

    public void h(boolean optionH) {
        this.optionH = optionH;
    }

    public void j(boolean optionJ) {
        this.optionJ = optionJ;
    }

    public void d(boolean optionD) {
        this.optionD = optionD;
    }

    public void g(boolean optionG) {
        this.optionG = optionG;
    }

    public void i(boolean optionI) {
        this.optionI = optionI;
    }

    public void setShowAllBrand(boolean showAllBrand) {
        this.showAllBrand = showAllBrand;
    }

    public void setShowAllSerial(boolean showAllSerial) {
        this.showAllSerial = showAllSerial;
    }

    public void setShowAllSeries(boolean showAllSeries) {
        setShowAllSerial(showAllSeries);
    }

    public void setSelectToSeries(boolean selectToSeries) {
        level = selectToSeries ? LEVEL_SERIAL : LEVEL_CAR;
    }

    public void setBrandId(long brandId) {
        this.brandId = brandId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(level);
        dest.writeInt(showAllBrand ? 1 : 0);
        dest.writeInt(showAllSerial ? 1 : 0);
        dest.writeLong(brandId);
        dest.writeSerializable(selectedIds);
        dest.writeString(repeatTip);
        dest.writeInt(dataType.ordinal());
        dest.writeInt(maxCount);
        dest.writeInt(optionD ? 1 : 0);
        dest.writeInt(optionG ? 1 : 0);
        dest.writeInt(optionI ? 1 : 0);
    }

    @SuppressWarnings("unchecked")
    protected AscSelectCarParam(Parcel in) {
        level = in.readInt();
        showAllBrand = in.readInt() == 1;
        showAllSerial = in.readInt() == 1;
        brandId = in.readLong();
        selectedIds = (ArrayList<Long>) in.readSerializable();
        repeatTip = in.readString();
        dataType = AscDataType.values()[in.readInt()];
        maxCount = in.readInt();
        optionD = in.readInt() == 1;
        optionG = in.readInt() == 1;
        optionI = in.readInt() == 1;
    }

    public static final Creator<AscSelectCarParam> CREATOR = new Creator<AscSelectCarParam>() {
        @Override
        public AscSelectCarParam createFromParcel(Parcel in) {
            return new AscSelectCarParam(in);
        }

        @Override
        public AscSelectCarParam[] newArray(int size) {
            return new AscSelectCarParam[size];
        }
    };
}
