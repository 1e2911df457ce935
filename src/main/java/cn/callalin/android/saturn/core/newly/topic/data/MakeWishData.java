package cn.callalin.android.saturn.core.newly.topic.data;

public class MakeWishData implements java.io.Serializable {
    public String course;
    public long makeWishDate;

    public void setCourse(String course) {
        this.course = course;
    }

    public void setMakeWishDate(long makeWishDate) {
        this.makeWishDate = makeWishDate;
    }
}
