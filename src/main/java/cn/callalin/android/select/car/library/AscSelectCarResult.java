package cn.callalin.android.select.car.library;

import cn.callalin.android.select.car.library.model.entity.AscBrandEntity;
import cn.callalin.android.select.car.library.model.entity.AscSerialEntity;

import java.io.Serializable;

/**
 * What the car picker gives back: the brand, the series and, when picked down to a model, the car.
 * The car fields stay empty (0 or null) for a pick that ends at a series.
 */
public class AscSelectCarResult implements Serializable {
    public long brandId;
    public String brandName;
    public String brandLogoUrl;
    public long serialId;
    public String serialName;
    /** The series' short name, without the brand. */
    public String serialNameAbbr;
    public String serialLogoUrl;
    public long carId;
    public String carName;
    /** The model year, such as "2020款". */
    public String carYear;
    /** The car's whole name (series, year and model) as the catalog gives it. */
    public String carFullName;

    public long getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getBrandLogoUrl() {
        return brandLogoUrl;
    }

    public long getSerialId() {
        return serialId;
    }

    public String getSerialName() {
        return serialName;
    }

    public String getSerialNameAbbr() {
        return serialNameAbbr;
    }

    public String getSerialLogoUrl() {
        return serialLogoUrl;
    }

    public long getCarId() {
        return carId;
    }

    public String getCarName() {
        return carName;
    }

    public String getCarYear() {
        return carYear;
    }

    public String getCarFullName() {
        return carFullName;
    }

    /** The picked brand as a catalog brand. */
    public AscBrandEntity getBrandEntity() {
        AscBrandEntity brand = new AscBrandEntity();
        brand.setId(brandId);
        brand.setName(brandName);
        brand.setLogoUrl(brandLogoUrl);
        return brand;
    }

    /** The picked series as a catalog series; null when the pick ended at a brand. */
    public AscSerialEntity getSerialEntity() {
        if (serialId <= 0) {
            return null;
        }
        AscSerialEntity serial = new AscSerialEntity();
        serial.setId(serialId);
        serial.setName(serialName);
        serial.setNameAbbr(serialNameAbbr);
        serial.setLogoUrl(serialLogoUrl);
        serial.setBrandId(brandId);
        serial.setBrandName(brandName);
        return serial;
    }
}
