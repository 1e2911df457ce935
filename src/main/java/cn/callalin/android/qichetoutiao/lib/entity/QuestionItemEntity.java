package cn.callalin.android.qichetoutiao.lib.entity;

import java.util.List;

/**
 * A question of the daily-question block, with its tags.
 */
public class QuestionItemEntity {

    public long questionId;
    public Long clubId;
    public String title;
    public String description;
    public String thumbnails;
    public int commentCount;
    public int zanCount;
    public List<TagsEntity> tags;

    public static class TagsEntity {
        public long tagId;
        public String tagName;
    }
}
