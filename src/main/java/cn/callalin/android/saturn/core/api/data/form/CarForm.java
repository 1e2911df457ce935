package cn.callalin.android.saturn.core.api.data.form;

import cn.callalin.android.saturn.core.api.data.topic.CarVote;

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
