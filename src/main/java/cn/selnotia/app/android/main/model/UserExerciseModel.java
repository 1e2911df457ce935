/*
 * Holds display values for one exercise summary: a title, exam and done counts, two bottom title
 * and text pairs, and a label id. Every member is a plain getter or setter with no checks.
 */
package cn.selnotia.app.android.main.model;

import java.io.Serializable;

public class UserExerciseModel implements Serializable {
    public String title;
    /**
     * examCount and doneCount are strings, not numbers. Nothing here parses or checks them, so
     * null or non-numeric text passes through unchanged.
     */
    public String examCount;
    public String doneCount;
    public String bottomTitle1;
    public String bottomText1;
    public String bottomTitle2;
    public String bottomText2;
    /**
     * labelId is a primitive long, so an unset value reads as 0 rather than null.
     */
    public long labelId;

    public String getBottomText1() {
        return bottomText1;
    }

    public String getBottomText2() {
        return bottomText2;
    }

    public String getBottomTitle1() {
        return bottomTitle1;
    }

    public String getBottomTitle2() {
        return bottomTitle2;
    }

    public String getDoneCount() {
        return doneCount;
    }

    public String getExamCount() {
        return examCount;
    }

    public long getLabelId() {
        return labelId;
    }

    public String getTitle() {
        return title;
    }

    public void setBottomText1(String bottomText1) {
        this.bottomText1 = bottomText1;
    }

    public void setBottomText2(String bottomText2) {
        this.bottomText2 = bottomText2;
    }

    public void setBottomTitle1(String bottomTitle1) {
        this.bottomTitle1 = bottomTitle1;
    }

    public void setBottomTitle2(String bottomTitle2) {
        this.bottomTitle2 = bottomTitle2;
    }

    public void setDoneCount(String doneCount) {
        this.doneCount = doneCount;
    }

    public void setExamCount(String examCount) {
        this.examCount = examCount;
    }

    public void setLabelId(long labelId) {
        this.labelId = labelId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
