package cn.callalin.android.saturn.core.api.data.topic;

public class CarVote implements java.io.Serializable {
    public String carName;
    public String carLogo;
    public int voteCount;
    public long id;
    public long topicId;
    public long carId;
    public Float minPrice;
    public Float maxPrice;

    public String getCarName() {
        return carName;
    }

    public String getCarLogo() {
        return carLogo;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public long getId() {
        return id;
    }

    public long getTopicId() {
        return topicId;
    }

    public long getCarId() {
        return carId;
    }

    public Float getMinPrice() {
        return minPrice;
    }

    public Float getMaxPrice() {
        return maxPrice;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }
}
