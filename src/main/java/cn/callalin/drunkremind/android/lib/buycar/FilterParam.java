package cn.callalin.drunkremind.android.lib.buycar;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * The filter of the used car list. Prices are in 万, ages in years, mileage in 万公里; Integer.MIN_VALUE and Integer.MAX_VALUE mark an open end.
 */
public class FilterParam implements Serializable, Parcelable {
    public int minPrice;
    public int maxPrice;
    public int brandId;
    public String brandName;
    public int seriesId;
    public String seriesName;
    public String order;
    public List<String> label;
    public List<String> level;
    public List<String> country;
    public List<String> factoryType;
    public List<String> gearBox;
    public List<String> color;
    public List<String> seatNumbers;
    public List<String> emmisionStandard;
    public int minAge;
    public int maxAge;
    public int minMileAge;
    public int maxMileAge;
    public String displacement;
    public float minDisplacement;
    public float maxDisplacement;
    public int dataSource;
    public String sellerType;

    public int getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(int minPrice) {
        this.minPrice = minPrice;
    }

    public int getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(int maxPrice) {
        this.maxPrice = maxPrice;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public int getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(int seriesId) {
        this.seriesId = seriesId;
    }

    /** For callers holding the series id as a long (car records): series ids fit the int field. */
    public void setSeriesId(long seriesId) {
        this.seriesId = (int) seriesId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public List<String> getLabel() {
        return label;
    }

    public void setLabel(List<String> label) {
        this.label = label;
    }

    public List<String> getLevel() {
        return level;
    }

    public void setLevel(List<String> level) {
        this.level = level;
    }

    public List<String> getCountry() {
        return country;
    }

    public void setCountry(List<String> country) {
        this.country = country;
    }

    public List<String> getFactoryType() {
        return factoryType;
    }

    public void setFactoryType(List<String> factoryType) {
        this.factoryType = factoryType;
    }

    public List<String> getGearBox() {
        return gearBox;
    }

    public void setGearBox(List<String> gearBox) {
        this.gearBox = gearBox;
    }

    public List<String> getColor() {
        return color;
    }

    public void setColor(List<String> color) {
        this.color = color;
    }

    public List<String> getSeatNumbers() {
        return seatNumbers;
    }

    public void setSeatNumbers(List<String> seatNumbers) {
        this.seatNumbers = seatNumbers;
    }

    public List<String> getEmmisionStandard() {
        return emmisionStandard;
    }

    public void setEmmisionStandard(List<String> emmisionStandard) {
        this.emmisionStandard = emmisionStandard;
    }

    public int getMinAge() {
        return minAge;
    }

    public void setMinAge(int minAge) {
        this.minAge = minAge;
    }

    public int getMaxAge() {
        return maxAge;
    }

    public void setMaxAge(int maxAge) {
        this.maxAge = maxAge;
    }

    public int getMinMileAge() {
        return minMileAge;
    }

    public void setMinMileAge(int minMileAge) {
        this.minMileAge = minMileAge;
    }

    public int getMaxMileAge() {
        return maxMileAge;
    }

    public void setMaxMileAge(int maxMileAge) {
        this.maxMileAge = maxMileAge;
    }

    public String getDisplacement() {
        return displacement;
    }

    public void setDisplacement(String displacement) {
        this.displacement = displacement;
    }

    public float getMinDisplacement() {
        return minDisplacement;
    }

    public void setMinDisplacement(float minDisplacement) {
        this.minDisplacement = minDisplacement;
    }

    public float getMaxDisplacement() {
        return maxDisplacement;
    }

    public void setMaxDisplacement(float maxDisplacement) {
        this.maxDisplacement = maxDisplacement;
    }

    public int getDataSource() {
        return dataSource;
    }

    public void setDataSource(int dataSource) {
        this.dataSource = dataSource;
    }

    public String getSellerType() {
        return sellerType;
    }

    public void setSellerType(String sellerType) {
        this.sellerType = sellerType;
    }

    public FilterParam() {
        minPrice = Integer.MIN_VALUE;
        maxPrice = Integer.MAX_VALUE;
        minAge = Integer.MIN_VALUE;
        maxAge = Integer.MAX_VALUE;
        minMileAge = Integer.MIN_VALUE;
        maxMileAge = Integer.MAX_VALUE;
    }

    /**
     * A copy of other, with its own lists.
     */
    public FilterParam(FilterParam other) {
        minPrice = other.minPrice;
        maxPrice = other.maxPrice;
        brandId = other.brandId;
        brandName = other.brandName;
        seriesId = other.seriesId;
        seriesName = other.seriesName;
        order = other.order;
        label = copy(other.label);
        level = copy(other.level);
        country = copy(other.country);
        factoryType = copy(other.factoryType);
        gearBox = copy(other.gearBox);
        color = copy(other.color);
        seatNumbers = copy(other.seatNumbers);
        emmisionStandard = copy(other.emmisionStandard);
        minAge = other.minAge;
        maxAge = other.maxAge;
        minMileAge = other.minMileAge;
        maxMileAge = other.maxMileAge;
        displacement = other.displacement;
        minDisplacement = other.minDisplacement;
        maxDisplacement = other.maxDisplacement;
        dataSource = other.dataSource;
        sellerType = other.sellerType;
    }

    private static List<String> copy(List<String> list) {
        return list == null ? null : new ArrayList<>(list);
    }

    /**
     * Whether a price limit is the only condition set.
     */
    public boolean onlyHasPrice() {
        boolean hasPrice = minPrice != Integer.MIN_VALUE || maxPrice != Integer.MAX_VALUE;
        return hasPrice && brandId <= 0 && seriesId <= 0 && isEmpty(label) && isEmpty(level) && isEmpty(country)
                && isEmpty(factoryType) && isEmpty(gearBox) && isEmpty(color) && isEmpty(seatNumbers)
                && isEmpty(emmisionStandard) && minAge == Integer.MIN_VALUE && maxAge == Integer.MAX_VALUE
                && minMileAge == Integer.MIN_VALUE && maxMileAge == Integer.MAX_VALUE && displacement == null
                && sellerType == null;
    }

    public String getDisplayedPriceRange() {
        return displayRange(minPrice, maxPrice, "万");
    }

    public String getDisplayedAgeRange() {
        return displayRange(minAge, maxAge, "年");
    }

    public String getDisplayedMileAgeRange() {
        return displayRange(minMileAge, maxMileAge, "万公里");
    }

    /**
     * "5-10万", "10万以下", "50万以上", or null with no limit.
     */
    private static String displayRange(int min, int max, String unit) {
        boolean hasMin = min != Integer.MIN_VALUE && min > 0;
        boolean hasMax = max != Integer.MAX_VALUE;
        if (hasMin && hasMax) {
            return min + "-" + max + unit;
        }
        if (hasMax) {
            return max + unit + "以下";
        }
        if (hasMin) {
            return min + unit + "以上";
        }
        return null;
    }

    private static boolean isEmpty(List<String> list) {
        return list == null || list.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FilterParam)) {
            return false;
        }
        FilterParam that = (FilterParam) o;
        return minPrice == that.minPrice && maxPrice == that.maxPrice && brandId == that.brandId
                && seriesId == that.seriesId && minAge == that.minAge && maxAge == that.maxAge
                && minMileAge == that.minMileAge && maxMileAge == that.maxMileAge
                && Float.compare(minDisplacement, that.minDisplacement) == 0
                && Float.compare(maxDisplacement, that.maxDisplacement) == 0 && dataSource == that.dataSource
                && Objects.equals(order, that.order) && Objects.equals(label, that.label)
                && Objects.equals(level, that.level) && Objects.equals(country, that.country)
                && Objects.equals(factoryType, that.factoryType) && Objects.equals(gearBox, that.gearBox)
                && Objects.equals(color, that.color) && Objects.equals(seatNumbers, that.seatNumbers)
                && Objects.equals(emmisionStandard, that.emmisionStandard)
                && Objects.equals(displacement, that.displacement) && Objects.equals(sellerType, that.sellerType);
    }

    @Override
    public int hashCode() {
        return Objects.hash(minPrice, maxPrice, brandId, seriesId, order, label, level, displacement, sellerType);
    }

    /**
     * The filter as a query string of its set conditions, lists joined by commas; empty when none is set.
     */
    public static String toUrl(FilterParam param) {
        if (param == null) {
            return "";
        }
        Uri.Builder builder = new Uri.Builder();
        putInt(builder, "minPrice", param.minPrice, Integer.MIN_VALUE);
        putInt(builder, "maxPrice", param.maxPrice, Integer.MAX_VALUE);
        putInt(builder, "brandId", param.brandId, 0);
        putText(builder, "brandName", param.brandName);
        putInt(builder, "seriesId", param.seriesId, 0);
        putText(builder, "seriesName", param.seriesName);
        putText(builder, "order", param.order);
        putList(builder, "label", param.label);
        putList(builder, "level", param.level);
        putList(builder, "country", param.country);
        putList(builder, "factoryType", param.factoryType);
        putList(builder, "gearBox", param.gearBox);
        putList(builder, "color", param.color);
        putList(builder, "seatNumbers", param.seatNumbers);
        putList(builder, "emmisionStandard", param.emmisionStandard);
        putInt(builder, "minAge", param.minAge, Integer.MIN_VALUE);
        putInt(builder, "maxAge", param.maxAge, Integer.MAX_VALUE);
        putInt(builder, "minMileAge", param.minMileAge, Integer.MIN_VALUE);
        putInt(builder, "maxMileAge", param.maxMileAge, Integer.MAX_VALUE);
        putText(builder, "displacement", param.displacement);
        putInt(builder, "dataSource", param.dataSource, 0);
        putText(builder, "sellerType", param.sellerType);
        String query = builder.build().getEncodedQuery();
        return query == null ? "" : query;
    }

    /**
     * The filter of a query string written by toUrl; encoded tells whether its values are still
     * URL-encoded. Null for an empty query.
     */
    public static FilterParam from(String query, boolean encoded) {
        if (query == null || query.length() == 0) {
            return null;
        }
        String text = encoded ? query : Uri.encode(query, "&=,");
        Uri uri = Uri.parse("filter://car?" + text);
        FilterParam param = new FilterParam();
        param.minPrice = readInt(uri, "minPrice", Integer.MIN_VALUE);
        param.maxPrice = readInt(uri, "maxPrice", Integer.MAX_VALUE);
        param.brandId = readInt(uri, "brandId", 0);
        param.brandName = uri.getQueryParameter("brandName");
        param.seriesId = readInt(uri, "seriesId", 0);
        param.seriesName = uri.getQueryParameter("seriesName");
        param.order = uri.getQueryParameter("order");
        param.label = readList(uri, "label");
        param.level = readList(uri, "level");
        param.country = readList(uri, "country");
        param.factoryType = readList(uri, "factoryType");
        param.gearBox = readList(uri, "gearBox");
        param.color = readList(uri, "color");
        param.seatNumbers = readList(uri, "seatNumbers");
        param.emmisionStandard = readList(uri, "emmisionStandard");
        param.minAge = readInt(uri, "minAge", Integer.MIN_VALUE);
        param.maxAge = readInt(uri, "maxAge", Integer.MAX_VALUE);
        param.minMileAge = readInt(uri, "minMileAge", Integer.MIN_VALUE);
        param.maxMileAge = readInt(uri, "maxMileAge", Integer.MAX_VALUE);
        param.displacement = uri.getQueryParameter("displacement");
        param.dataSource = readInt(uri, "dataSource", 0);
        param.sellerType = uri.getQueryParameter("sellerType");
        return param;
    }

    private static void putInt(Uri.Builder builder, String key, int value, int unset) {
        if (value != unset) {
            builder.appendQueryParameter(key, String.valueOf(value));
        }
    }

    private static void putText(Uri.Builder builder, String key, String value) {
        if (value != null && value.length() > 0) {
            builder.appendQueryParameter(key, value);
        }
    }

    private static void putList(Uri.Builder builder, String key, List<String> values) {
        if (!isEmpty(values)) {
            StringBuilder joined = new StringBuilder();
            for (String value : values) {
                if (joined.length() > 0) {
                    joined.append(',');
                }
                joined.append(value);
            }
            builder.appendQueryParameter(key, joined.toString());
        }
    }

    private static int readInt(Uri uri, String key, int unset) {
        String value = uri.getQueryParameter(key);
        if (value == null || value.length() == 0) {
            return unset;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return unset;
        }
    }

    private static List<String> readList(Uri uri, String key) {
        String value = uri.getQueryParameter(key);
        if (value == null || value.length() == 0) {
            return null;
        }
        return new ArrayList<>(Arrays.asList(value.split(",")));
    }

    public static final Creator<FilterParam> CREATOR = new Creator<FilterParam>() {
        @Override
        public FilterParam createFromParcel(Parcel in) {
            FilterParam param = new FilterParam();
            param.minPrice = in.readInt();
            param.maxPrice = in.readInt();
            param.brandId = in.readInt();
            param.brandName = in.readString();
            param.seriesId = in.readInt();
            param.seriesName = in.readString();
            param.order = in.readString();
            param.label = in.createStringArrayList();
            param.level = in.createStringArrayList();
            param.country = in.createStringArrayList();
            param.factoryType = in.createStringArrayList();
            param.gearBox = in.createStringArrayList();
            param.color = in.createStringArrayList();
            param.seatNumbers = in.createStringArrayList();
            param.emmisionStandard = in.createStringArrayList();
            param.minAge = in.readInt();
            param.maxAge = in.readInt();
            param.minMileAge = in.readInt();
            param.maxMileAge = in.readInt();
            param.displacement = in.readString();
            param.minDisplacement = in.readFloat();
            param.maxDisplacement = in.readFloat();
            param.dataSource = in.readInt();
            param.sellerType = in.readString();
            return param;
        }

        @Override
        public FilterParam[] newArray(int size) {
            return new FilterParam[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(minPrice);
        dest.writeInt(maxPrice);
        dest.writeInt(brandId);
        dest.writeString(brandName);
        dest.writeInt(seriesId);
        dest.writeString(seriesName);
        dest.writeString(order);
        dest.writeStringList(label);
        dest.writeStringList(level);
        dest.writeStringList(country);
        dest.writeStringList(factoryType);
        dest.writeStringList(gearBox);
        dest.writeStringList(color);
        dest.writeStringList(seatNumbers);
        dest.writeStringList(emmisionStandard);
        dest.writeInt(minAge);
        dest.writeInt(maxAge);
        dest.writeInt(minMileAge);
        dest.writeInt(maxMileAge);
        dest.writeString(displacement);
        dest.writeFloat(minDisplacement);
        dest.writeFloat(maxDisplacement);
        dest.writeInt(dataSource);
        dest.writeString(sellerType);
    }
}
