package cn.callalin.android.saturn.owners.publish;

import cn.callalin.android.saturn.core.newly.topic.activity.NewTopicParams;

/**
 * The car owners' publish page's parameters: those of the community's publish page, which it
 * takes over from them (convert) or from another of its own (copy).
 */
public class OwnerNewTopicParams extends NewTopicParams {

    public static OwnerNewTopicParams copy(OwnerNewTopicParams params) {
        OwnerNewTopicParams copy = new OwnerNewTopicParams();
        copy.copyFrom(params);
        return copy;
    }

    public static OwnerNewTopicParams convert(NewTopicParams params) {
        OwnerNewTopicParams converted = new OwnerNewTopicParams();
        converted.copyFrom(params);
        return converted;
    }

    /**
     * Settles the settings the page reads: a general hint stands for the text's hint when that has
     * none, and the main tag's id for the tag when none is given.
     */
    public void renderParams() {
        if ((contentHint == null || contentHint.length() == 0) && hint != null) {
            contentHint = hint;
        }
        if (tagId <= 0 && mainTagData != null) {
            tagId = mainTagData.getTagId();
        }
    }

    public static class Builder extends NewTopicParams.Builder {

        public Builder(int topicType, long tagId) {
            super(topicType, tagId);
        }

        @Override
        protected NewTopicParams newParams() {
            return new OwnerNewTopicParams();
        }

        @Override
        public OwnerNewTopicParams build() {
            return (OwnerNewTopicParams) params;
        }

        /**
         * Takes every setting of the given parameters.
         */
        public Builder merge(OwnerNewTopicParams other) {
            params.copyFrom(other);
            return this;
        }
    }
}
