package cn.callalin.android.saturn.sdk.model;

public class TagDetailJsonData implements java.io.Serializable {
    public String labelName;
    public long tagId;
    public int tagType;
    public String logo;
    public int topicCount;
    public int memberCount;
    public String tagName;
    public boolean removable;
    public cn.callalin.android.saturn.sdk.model.TagDetailJsonData.Config config;
    public java.util.List relatedTags;
    public cn.callalin.android.saturn.sdk.data.TalentCardJsonData darenSimple;
    public int newTopicCount;
    public AskTagInfoJsonData askTagInfo;
    public boolean joined;
    /** A school's ranking in its city, for a school's tag. */
    public ExtraData extraData;

    /** What the tag of a driving school tells besides: its rank among the city's schools. */
    public static class ExtraData implements java.io.Serializable {
        public long jiaxiaoRank;
        public String jiaxiaoCityCode;

        public long getJiaxiaoRank() {
            return jiaxiaoRank;
        }

        public void setJiaxiaoRank(long jiaxiaoRank) {
            this.jiaxiaoRank = jiaxiaoRank;
        }

        public String getJiaxiaoCityCode() {
            return jiaxiaoCityCode;
        }

        public void setJiaxiaoCityCode(String jiaxiaoCityCode) {
            this.jiaxiaoCityCode = jiaxiaoCityCode;
        }
    }

    public ExtraData getExtraData() {
        return extraData;
    }

    public void setExtraData(ExtraData extraData) {
        this.extraData = extraData;
    }

    public TagDetailJsonData() {
    }

    /** A tag known by its name, id and the label it shows. */
    public TagDetailJsonData(String tagName, long tagId, String labelName) {
        this.tagName = tagName;
        this.tagId = tagId;
        this.labelName = labelName;
    }

    public String getLabelName() {
        return labelName;
    }

    public long getTagId() {
        return tagId;
    }

    /** Whether the current user has joined this tag's club. */
    public boolean isJoined() {
        return joined;
    }

    public void setJoined(boolean joined) {
        this.joined = joined;
    }

    public int getTagType() {
        return tagType;
    }

    public String getLogo() {
        return logo;
    }

    public int getTopicCount() {
        return topicCount;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public String getTagName() {
        return tagName;
    }

    public void setRemovable(boolean removable) {
        this.removable = removable;
    }

    public cn.callalin.android.saturn.sdk.model.TagDetailJsonData.Config getConfig() {
        return config;
    }

    public boolean isRemovable() {
        return removable;
    }

    public java.util.List getRelatedTags() {
        return relatedTags;
    }

    public cn.callalin.android.saturn.sdk.data.TalentCardJsonData getDarenSimple() {
        return darenSimple;
    }

    public int getNewTopicCount() {
        return newTopicCount;
    }

    /** The ask figures of a question tag; null for other tags. */
    public AskTagInfoJsonData getAskTagInfo() {
        return askTagInfo;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public void setTopicCount(int topicCount) {
        this.topicCount = topicCount;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public void setConfig(cn.callalin.android.saturn.sdk.model.TagDetailJsonData.Config config) {
        this.config = config;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public static class Config implements java.io.Serializable {
        public java.util.List<Integer> showTabs;
        /** The topic types that may be published under the tag. */
        public java.util.List<Integer> allowCreateTopicTypes;

        public java.util.List<Integer> getShowTabs() {
            return showTabs;
        }

        public java.util.List<Integer> getAllowCreateTopicTypes() {
            return allowCreateTopicTypes;
        }

        public void setShowTabs(java.util.List<Integer> showTabs) {
            this.showTabs = showTabs;
        }
    }
}
