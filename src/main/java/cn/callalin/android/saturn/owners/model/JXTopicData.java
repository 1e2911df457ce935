package cn.callalin.android.saturn.owners.model;

import cn.callalin.android.saturn.core.api.data.topic.CarVoteData;
import cn.callalin.android.saturn.sdk.model.ImageListJsonData;
import cn.callalin.android.saturn.sdk.model.UserSimpleJsonData;

import java.io.Serializable;
import java.util.List;

/**
 * A topic of the car owners' selected ("精选") lists: title, summary, pictures and how they are laid
 * out (image style 1 small, 2 big, 3 several), author, subject, and the vote of a PK topic (type 103).
 */
public class JXTopicData implements Serializable {
    public long topicId;
    public int topicType;
    public String title;
    public String summary;
    public List<ImageListJsonData> imageList;
    public int imageStyle;
    public UserSimpleJsonData author;
    public String displayCount;
    public long subjectId;
    public String subjectName;
    public boolean jinghua;
    public String extraData;
    public CarVoteData carVoteData;

    public long getTopicId() {
        return topicId;
    }

    public int getTopicType() {
        return topicType;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public List<ImageListJsonData> getImageList() {
        return imageList;
    }

    public int getImageStyle() {
        return imageStyle;
    }

    public UserSimpleJsonData getAuthor() {
        return author;
    }

    public String getDisplayCount() {
        return displayCount;
    }

    public long getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public boolean isJinghua() {
        return jinghua;
    }

    public String getExtraData() {
        return extraData;
    }

    public CarVoteData getCarVoteData() {
        return carVoteData;
    }

    public void setCarVoteData(CarVoteData carVoteData) {
        this.carVoteData = carVoteData;
    }
}
