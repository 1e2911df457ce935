package cn.callalin.android.saturn.core.api.data.topic;

public class CarVote implements java.io.Serializable {
    public String carName;
    public String carLogo;
    public int voteCount;
    public long id;
    public long topicId;
    public long carId;
    /** The reference price of the option's car, as the vote data gives it; null when it has none. */
    public String price;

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

    public String getPrice() {
        return price;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }
}
