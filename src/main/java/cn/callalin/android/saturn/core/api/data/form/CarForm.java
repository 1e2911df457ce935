package cn.callalin.android.saturn.core.api.data.form;

public class CarForm implements java.io.Serializable {
    public cn.callalin.android.saturn.core.api.data.topic.CarVote leftVote;
    public String url;
    public long carId;

    public CarForm() {
    }

    public CarForm(cn.callalin.android.saturn.core.api.data.topic.CarVote leftVote) {
        this.leftVote = leftVote;
    }

    public String getUrl() {
        return url;
    }

    public long getCarId() {
        return carId;
    }
}
