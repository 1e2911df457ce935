package cn.callalin.android.saturn.learn.starter;

import java.io.Serializable;

/**
 * 从题目发起讨论时带入的数据：评论内容、车型、科目、城市和所引用的题目（id、内容、题型名）。
 */
public class CommentTopicData implements Serializable {
    private String comment;
    private String carType;
    private String kemu;
    private String city;
    private String testId;
    private String testContent;
    private String testTypeName;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getKemu() {
        return kemu;
    }

    public void setKemu(String kemu) {
        this.kemu = kemu;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getTestId() {
        return testId;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public String getTestContent() {
        return testContent;
    }

    public void setTestContent(String testContent) {
        this.testContent = testContent;
    }

    public String getTestTypeName() {
        return testTypeName;
    }

    public void setTestTypeName(String testTypeName) {
        this.testTypeName = testTypeName;
    }
}
