package cn.callalin.android.saturn.core.api.data.form;

import cn.callalin.android.saturn.core.api.data.topic.CarVote;
import cn.callalin.android.select.car.library.AscSelectCarResult;

/**
 * A car as a topic or reply carries it: its id, name, logo and the page that shows it.
 */
public class CarForm implements java.io.Serializable {
    public long carId;
    public String carName;
    public String carLogo;
    public String url;

    public CarForm() {
    }

    /**
     * The car of one side of a vote.
     */
    public CarForm(CarVote vote) {
        if (vote != null) {
            this.carId = vote.getCarId();
            this.carName = vote.getCarName();
            this.carLogo = vote.getCarLogo();
        }
    }

    /**
     * The car the picker gave back: the car model when one was picked (by its full name), else
     * its series; the series logo, else the brand logo.
     */
    public CarForm(AscSelectCarResult result) {
        if (result != null) {
            if (result.getCarId() > 0) {
                this.carId = result.getCarId();
                this.carName = result.getCarFullName() != null ? result.getCarFullName() : result.getCarName();
            } else {
                this.carId = result.getSerialId();
                this.carName = result.getSerialName();
            }
            this.carLogo = result.getSerialLogoUrl() != null ? result.getSerialLogoUrl() : result.getBrandLogoUrl();
        }
    }

    public String getUrl() {
        return url;
    }

    public long getCarId() {
        return carId;
    }

    public String getCarName() {
        return carName;
    }

    public String getCarLogo() {
        return carLogo;
    }
}
