package cn.callalin.drunkremind.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A used car for sale. Prices and declines are in yuan, mileage in kilometres, times in milliseconds;
 * bargainRate is the chance, from 0 to 1, that the price can still be bargained down.
 */
public class CarInfo implements Parcelable {
    public String id;
    public String title;
    public Long brand;
    public String brandName;
    public Long series;
    public String seriesName;
    public Long model;
    public String modelName;
    public Integer year;
    public Float price;
    public Integer decline;
    public Integer downPayment;
    /** The share of the price paid down on an instalment offer; 0 for a zero down payment. */
    public float downPaymentRatio;
    public Integer monthlyPayment;
    public Float minReferencePrice;
    public Float maxReferencePrice;
    public Integer mileage;
    public Long boardTime;
    public Long createTime;
    public Long updateTime;
    public String insuranceExpires;
    public String inspectionExpires;
    public String city;
    public String cityName;
    public String carNo;
    public int dataSource;
    public String dataSourceName;
    public String age;
    public String gearBox;
    public Float displacement;
    public String emissionStandard;
    public Float purchasePrice;
    public Float newCarMinPrice;
    public Float newCarMaxPrice;
    public List<CarHighLight> highlight;
    public List<String> featuresList;
    public int status2;
    public float star;
    public float bargainRate;
    public String redirectUrl;
    public List<String> servicePromise;
    public CarImage image;
    public List<CarImage> carImages;
    /** The name of the list the car was recommended in (same price, same series), for the inquiry's source. */
    public String statName;
    public SellerInfo sellerInfo;
    public MerchantInfo merchantInfo;
    public CarDetectInfo detectInfo;
    public List<CarLabel> labels;
    public List<String> reminderInfoList;

    public String getId() {
        return id;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getSerialName() {
        return seriesName;
    }

    public long getSerialId() {
        return series == null ? -1L : series;
    }

    /**
     * Series and model name, as a list row shows the car.
     */
    public String getCarName() {
        return (seriesName == null ? "" : seriesName) + " " + (year != null ? year + "款 " : "") + (modelName == null ? "" : modelName);
    }

    /**
     * The short name: the series, or else the brand.
     */
    public String getDisplayShortName() {
        if (seriesName != null && seriesName.length() > 0) {
            return seriesName;
        }
        return brandName == null ? "" : brandName;
    }

    /**
     * The asking price in 万 with the given decimals, "-" when there is none.
     */
    public String getOnSalePrice(int decimals) {
        if (price == null || price <= 0) {
            return "-";
        }
        return format(price / 10000, decimals) + "万";
    }

    public String getMinReferencePrice(int decimals) {
        return getMinReferencePrice(decimals, true);
    }

    public String getMinReferencePrice(int decimals, boolean withUnit) {
        if (minReferencePrice == null || minReferencePrice <= 0) {
            return "-";
        }
        return format(minReferencePrice / 10000, decimals) + (withUnit ? "万" : "");
    }

    public String getMaxReferencePrice(int decimals) {
        if (maxReferencePrice == null || maxReferencePrice <= 0) {
            return "-";
        }
        return format(maxReferencePrice / 10000, decimals) + "万";
    }

    /**
     * The price of the car new, tax included, in 万 with the given decimals; the text given when
     * there is none.
     */
    public String getPurchasePrice(int decimals, String noneText) {
        if (purchasePrice == null || purchasePrice <= 0) {
            return noneText;
        }
        return format(purchasePrice / 10000, decimals) + "万";
    }

    /**
     * The price range of the model new, in 万: "min-max万", one price alone, or "暂无报价".
     */
    public String getNewCarPirceRange(int decimals) {
        boolean hasMin = newCarMinPrice != null && newCarMinPrice > 0;
        boolean hasMax = newCarMaxPrice != null && newCarMaxPrice > 0;
        if (hasMin && hasMax && !newCarMinPrice.equals(newCarMaxPrice)) {
            return format(newCarMinPrice / 10000, decimals) + "-" + format(newCarMaxPrice / 10000, decimals) + "万";
        }
        if (hasMin || hasMax) {
            return format((hasMin ? newCarMinPrice : newCarMaxPrice) / 10000, decimals) + "万";
        }
        return "暂无报价";
    }

    public String getDisplayedGearBox() {
        return gearBox == null || gearBox.length() == 0 ? "-" : gearBox;
    }

    /**
     * The displacement as "1.6L", "-" when unknown.
     */
    public String getDisplayedDisplacement() {
        if (displacement == null || displacement <= 0) {
            return "-";
        }
        return format(displacement, 1) + "L";
    }

    public Integer getBoardTimeYear() {
        return boardTime == null ? null : calendarOf(boardTime).get(Calendar.YEAR);
    }

    public Integer getBoardTimeMonth() {
        return boardTime == null ? null : calendarOf(boardTime).get(Calendar.MONTH) + 1;
    }

    /**
     * The registration month as "2018年5月", "-" when unknown.
     */
    public String getDisplayedBoardTime() {
        if (boardTime == null) {
            return "-";
        }
        return getBoardTimeYear() + "年" + getBoardTimeMonth() + "月";
    }

    /**
     * The mileage in 万公里, "-" when unknown.
     */
    public String getDisplayedMileage() {
        if (mileage == null) {
            return "-";
        }
        return format(mileage / 10000f, 2) + "万公里";
    }

    private static Calendar calendarOf(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar;
    }

    private static String format(float value, int decimals) {
        String text = String.format(Locale.CHINA, "%." + decimals + "f", value);
        if (text.indexOf('.') >= 0) {
            text = text.replaceAll("0+$", "").replaceAll("\\.$", "");
        }
        return text;
    }

    /** A car travels in a parcel as its JSON. */
    public static final Creator<CarInfo> CREATOR = new Creator<CarInfo>() {
        @Override
        public CarInfo createFromParcel(Parcel in) {
            return JSON.parseObject(in.readString(), CarInfo.class);
        }

        @Override
        public CarInfo[] newArray(int size) {
            return new CarInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(JSON.toJSONString(this));
    }
}
