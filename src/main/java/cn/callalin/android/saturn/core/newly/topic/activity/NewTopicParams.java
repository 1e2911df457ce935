package cn.callalin.android.saturn.core.newly.topic.activity;

import cn.callalin.android.saturn.core.api.data.form.CarForm;
import cn.callalin.android.saturn.core.db.entity.QuoteDataEntity;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;

import java.util.ArrayList;
import java.util.List;

/**
 * What the publish page opens with: the topic type and tag, the tags, prefilled title and text (and
 * their hints, and whether they may be edited), pictures, cars, quoted item, the users a question is
 * put to, the type's own data, and where to go once published. Made with {@link Builder}.
 */
public class NewTopicParams implements java.io.Serializable {
    public int topicType;
    public long tagId;
    public TagDetailJsonData mainTagData;
    public List<TagDetailJsonData> tags = new ArrayList<>();
    public long defaultTagId;
    public int successAction;
    public List<CarForm> carList;
    public boolean deleteDraft;
    public String extra;
    public boolean titleEditable = true;
    public boolean contentEditable = true;
    public RedirectLocation redirect;
    /** The pictures' addresses. */
    public List<String> images;
    public String title;
    public String titleHint;
    public String content;
    public String contentHint;
    public String hint;
    public String quote;
    public String quoteData;
    public QuoteDataEntity quoteDataEntity;
    public List<AskUser> askUserList;
    public boolean optionEnabled = true;
    public int focusMode;
    public boolean fromParallel;
    public String activityTitle;

    /**
     * A user a question is put to.
     */
    public static class AskUser implements java.io.Serializable {
        public String userId;
        public String userName;

        public AskUser() {
        }

        public AskUser(String userId, String userName) {
            this.userId = userId;
            this.userName = userName;
        }
    }

    /**
     * Where the page goes once the topic is published: the topic, its tag, or nowhere.
     */
    public enum RedirectLocation {
        NONE, TOPIC, TAG;

        public static RedirectLocation from(String name) {
            for (RedirectLocation location : values()) {
                if (location.name().equalsIgnoreCase(name)) {
                    return location;
                }
            }
            return NONE;
        }
    }

    public boolean isFromParallel() {
        return fromParallel;
    }

    /**
     * Copies every setting of the other parameters into these.
     */
    public void copyFrom(NewTopicParams other) {
        topicType = other.topicType;
        tagId = other.tagId;
        mainTagData = other.mainTagData;
        tags = other.tags == null ? new ArrayList<TagDetailJsonData>() : new ArrayList<>(other.tags);
        defaultTagId = other.defaultTagId;
        successAction = other.successAction;
        carList = other.carList;
        deleteDraft = other.deleteDraft;
        extra = other.extra;
        titleEditable = other.titleEditable;
        contentEditable = other.contentEditable;
        redirect = other.redirect;
        images = other.images == null ? null : new ArrayList<>(other.images);
        title = other.title;
        titleHint = other.titleHint;
        content = other.content;
        contentHint = other.contentHint;
        hint = other.hint;
        quote = other.quote;
        quoteData = other.quoteData;
        quoteDataEntity = other.quoteDataEntity;
        askUserList = other.askUserList;
        optionEnabled = other.optionEnabled;
        focusMode = other.focusMode;
        fromParallel = other.fromParallel;
        activityTitle = other.activityTitle;
    }

    public static class Builder {
        public final NewTopicParams params;

        public Builder() {
            this(0, 0L);
        }

        public Builder(int topicType, long tagId) {
            params = newParams();
            params.topicType = topicType;
            params.tagId = tagId;
        }

        /**
         * The parameters the builder fills; a builder of other parameters returns its own kind.
         */
        protected NewTopicParams newParams() {
            return new NewTopicParams();
        }

        public NewTopicParams build() {
            return params;
        }

        /**
         * Takes every setting of the given parameters (their type and tag too).
         */
        public Builder copyFrom(NewTopicParams other) {
            params.copyFrom(other);
            return this;
        }

        public Builder setTagDetail(TagDetailJsonData tagDetail) {
            params.mainTagData = tagDetail;
            if (tagDetail != null && tagDetail.getTagId() > 0) {
                params.tagId = tagDetail.getTagId();
            }
            return this;
        }

        public Builder setTag(TagDetailJsonData tag) {
            return addTag(tag);
        }

        public Builder addTag(TagDetailJsonData tag) {
            if (tag != null) {
                params.tags.add(tag);
            }
            return this;
        }

        public Builder setTags(List<TagDetailJsonData> tags) {
            params.tags = tags == null ? new ArrayList<TagDetailJsonData>() : new ArrayList<>(tags);
            return this;
        }

        public Builder setDefaultTagId(long defaultTagId) {
            params.defaultTagId = defaultTagId;
            return this;
        }

        public Builder setTitle(String title) {
            params.title = title;
            return this;
        }

        public Builder setTitleHint(String titleHint) {
            params.titleHint = titleHint;
            return this;
        }

        public Builder setContent(String content) {
            params.content = content;
            return this;
        }

        public Builder setContentHint(String contentHint) {
            params.contentHint = contentHint;
            return this;
        }

        public Builder setHint(String hint) {
            params.hint = hint;
            return this;
        }

        public Builder setQuote(String quote) {
            params.quote = quote;
            return this;
        }

        public Builder setQuoteData(String quoteData) {
            params.quoteData = quoteData;
            return this;
        }

        public Builder setLinkData(QuoteDataEntity linkData) {
            params.quoteDataEntity = linkData;
            return this;
        }

        /**
         * Takes the pictures' addresses joined by commas; empty ones are left out.
         */
        public Builder setImages(String images) {
            params.images = null;
            if (images != null) {
                params.images = new ArrayList<>();
                for (String image : images.split(",")) {
                    if (image.length() > 0) {
                        params.images.add(image);
                    }
                }
            }
            return this;
        }

        public Builder setCars(List<CarForm> cars) {
            params.carList = cars;
            return this;
        }

        public Builder setAskedUsers(List<AskUser> users) {
            params.askUserList = users;
            return this;
        }

        public Builder setAskUsers(List<AskUser> users) {
            return setAskedUsers(users);
        }

        public Builder setExtraData(String extraData) {
            params.extra = extraData;
            return this;
        }

        public Builder setSuccessAction(int successAction) {
            params.successAction = successAction;
            return this;
        }

        public Builder setRedirect(RedirectLocation redirect) {
            params.redirect = redirect;
            return this;
        }

        public Builder setRedirectLocation(RedirectLocation redirect) {
            return setRedirect(redirect);
        }

        public Builder setOptionEnabled(boolean optionEnabled) {
            params.optionEnabled = optionEnabled;
            return this;
        }

        public Builder setFocusMode(int focusMode) {
            params.focusMode = focusMode;
            return this;
        }
    }
}
