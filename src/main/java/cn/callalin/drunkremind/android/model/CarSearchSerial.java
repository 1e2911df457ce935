package cn.callalin.drunkremind.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Objects;

/**
 * A series found by the car search.
 */
public class CarSearchSerial implements Serializable, Parcelable {
    public Integer brand;
    public String brandName;
    public Integer series;
    public String seriesName;

    public Integer getBrand() {
        return brand;
    }

    public void setBrand(Integer brand) {
        this.brand = brand;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public Integer getSeries() {
        return series;
    }

    public void setSeries(Integer series) {
        this.series = series;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public CarSearchSerial() {
    }

    protected CarSearchSerial(Parcel in) {
        brand = (Integer) in.readValue(Integer.class.getClassLoader());
        brandName = in.readString();
        series = (Integer) in.readValue(Integer.class.getClassLoader());
        seriesName = in.readString();
    }

    public static final Creator<CarSearchSerial> CREATOR = new Creator<CarSearchSerial>() {
        @Override
        public CarSearchSerial createFromParcel(Parcel in) {
            return new CarSearchSerial(in);
        }

        @Override
        public CarSearchSerial[] newArray(int size) {
            return new CarSearchSerial[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(brand);
        dest.writeString(brandName);
        dest.writeValue(series);
        dest.writeString(seriesName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** One series is one entry of the search history. */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CarSearchSerial)) {
            return false;
        }
        CarSearchSerial other = (CarSearchSerial) o;
        return Objects.equals(series, other.series) && Objects.equals(seriesName, other.seriesName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(series, seriesName);
    }
}
