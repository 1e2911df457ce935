/*
 * Prepares a new post that starts from a question comment. parseCommentTopicData reads the JSON
 * query parameter into CommentTopicData. fillTopicParams writes the quote JSON and the comment
 * text into the topic builder. resolveSubjectIds merges caller-supplied ids with the fixed ids
 * tied to the subject code and parses them into a Long array. buildQuoteJson builds a link to the
 * question page and may fetch and upload an image through the configured fetcher. It then
 * serializes the quote, all in the calling thread.
 */
package app.learn.quote;

import android.net.Uri;

import app.core.util.CollectionUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import topic.draft.callback.TopicDraftCallback;
import app.client.modules.community.core.draft.sync.task.DraftSync;
import user.api.AvatarUploadApi;
import app.debug.tools.SaturnLog;
import app.manager.SaturnManager;
import app.saturn.config.SubscribeConfig;
import app.saturn.config.TopicDataFetcher;

import cn.callalin.android.saturn.core.db.data.DraftData;
import cn.callalin.android.saturn.core.newly.topic.activity.NewTopicParams;
import cn.callalin.android.saturn.learn.starter.CommentTopicData;
import cn.callalin.android.saturn.learn.topic.data.QuoteTestExtraJsonData;
import cn.callalin.android.saturn.learn.topic.data.QuoteTestJsonData;
import cn.callalin.android.saturn.sdk.config.SaturnConfig;
import cn.callalin.android.saturn.sdk.model.TopicListJsonData;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * 从题目评论发帖：引用题目信息
 */
public final class CommentTopicHelper {
    public static void fillTopicParams(final CommentTopicData data, NewTopicParams.Builder builder) {
        if (data == null) {
            return;
        }
        // The quote is built synchronously here, including any image fetch and upload inside
        // buildQuoteJson.
        builder.setQuoteData(buildQuoteJson(data));
        builder.setContent(data.getComment());
        // syncDrafts only creates a DraftSync and registers its callbacks; it does not start a
        // sync by itself.
        syncDrafts();
    }

    /**
     * 解析发帖的入参
     */
    public static CommentTopicData parseCommentTopicData(Uri uri) {
        String commentTopicData = uri.getQueryParameter("commentTopicData");
        CommentTopicData topicData = null;
        try {
            // A malformed parameter throws inside fastjson. That exception is caught and printed,
            // so the method returns null.
            topicData = JSON.parseObject(commentTopicData, CommentTopicData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return topicData;
    }

    public static Long[] resolveSubjectIds(String subjectIds, CommentTopicData commentTopicData) {
        if (commentTopicData != null) {
            String subjectString = "";
            // Example: kemu "kemu1" with subjectIds "100" becomes "100,28775,35492". "kemu3" or
            // "kemu4" appends "28805,35493" instead. Any other code leaves the ids unchanged.
            if ("kemu1".equalsIgnoreCase(commentTopicData.getKemu())) {
                subjectString = subjectString + "28775,35492";
            }
            if ("kemu3".equalsIgnoreCase(commentTopicData.getKemu())
                    || "kemu4".equalsIgnoreCase(commentTopicData.getKemu())) {
                subjectString = subjectString + "28805,35493";
            }
            // A null input is turned into an empty string first, so the concatenation below never
            // produces the text "null".
            subjectIds = StringUtils.isEmpty(subjectIds) ? "" : subjectIds;
            if (StringUtils.isNotEmpty(subjectString)) {
                if (StringUtils.isNotEmpty(subjectIds)) {
                    subjectIds = subjectIds + "," + subjectString;
                } else {
                    subjectIds = subjectIds + subjectString;
                }
            }
        }
        // Returns null when neither the caller nor the subject code supplied any ids.
        if (StringUtils.isNotEmpty(subjectIds)) {
            return parseIdList(subjectIds);
        }
        return null;
    }

    public static Long[] parseIdList(String subjectIds) {
        String[] splitSubjectIdList = subjectIds.split(",");
        List<Long> longList = new ArrayList<>();
        // Each piece is trimmed before parsing. Unparsable pieces are logged and skipped, so "1,
        // x,3" gives [1, 3]. If every piece fails, the result is null rather than an empty array.
        for (String subjectId : splitSubjectIdList) {
            try {
                longList.add(Long.parseLong(subjectId.trim()));
            } catch (Exception e) {
                SaturnLog.logException(e);
            }
        }
        if (CollectionUtils.isEmpty(longList)) {
            return null;
        }
        Long[] longArray = new Long[longList.size()];
        longList.toArray(longArray);
        return longArray;
    }

    /**
     * 创建引用的对象信息
     */
    public static String buildQuoteJson(CommentTopicData data) {

        if (data == null) {
            return null;
        }
        // Example: carType "car", kemu "kemu4", a city normalised to "bj" and testId "123". These
        // give the base followed by "-car-kemu3-bj.html?id=123". kemu4 is linked under kemu3, and
        // an empty normalised city adds no segment.
        StringBuilder link = new StringBuilder("http://m.exam-site.example/mnks/exercise/0");
        if (StringUtils.isNotEmpty(data.getCarType())) {
            // 车型
            link.append("-");
            link.append(data.getCarType());
        }
        if (StringUtils.isNotEmpty(data.getKemu())) {
            // 考试科目
            if (data.getKemu().equals("kemu4")) {
                link.append("-");
                link.append("kemu3");
            } else {
                link.append("-");
                link.append(data.getKemu());
            }

        }
        if (StringUtils.isNotEmpty(data.getCity())) {
            // 城市
            String normalPinyin = StringUtils.normalize(data.getCity());
            if (StringUtils.isNotEmpty(normalPinyin)) {
                link.append("-");
                link.append(normalPinyin);

            }
        }
        link.append(".html");
        if (StringUtils.isNotEmpty(data.getTestId())) {
            link.append("?id=");
            link.append(data.getTestId());
        }

        QuoteTestJsonData quoteTestJsonData = new QuoteTestJsonData();
        quoteTestJsonData.setActionLink(link.toString());
        quoteTestJsonData.setDataId(data.getTestId());
        quoteTestJsonData.setDataType("question");
        quoteTestJsonData.setTitle(data.getTestContent());

        // Any Throwable from the config lookup, the fetch or the upload is caught. The quote is
        // then still returned, only without an image URL.
        try {
            SaturnConfig config = SaturnManager.getInstance().getConfig();
            if (config instanceof SubscribeConfig) {
                TopicDataFetcher topicDataFetcher = ((SubscribeConfig) config).fetcher;
                if (topicDataFetcher != null) {
                    byte[] bytes = topicDataFetcher.fetch(data);
                    // Null or empty bytes skip the upload, so no image URL is set.
                    if (bytes != null && bytes.length > 0) {
                        quoteTestJsonData.setImageUrl(new AvatarUploadApi().uploadAvatar(bytes).getUrl());
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        QuoteTestExtraJsonData quoteTestExtraJsonData = new QuoteTestExtraJsonData();
        quoteTestExtraJsonData.setTestTypeName(data.getTestTypeName());
        quoteTestJsonData.setExtraData(quoteTestExtraJsonData);

        String jsonString = JSON.toJSONString(quoteTestJsonData);
        return jsonString;
    }

    /**
     * Both callbacks start the same DraftSync instance. Selecting a draft also shows a success
     * toast right after start() is called.
     */
    public static void syncDrafts() {
        final DraftSync sync = new DraftSync();
        sync.setCallback(new TopicDraftCallback() {
            @Override
            public void onTopicDraftSelected(TopicListJsonData parseObject, DraftData draftData) {
                sync.start();
                ToastUtils.show("同步成功");
            }

            @Override
            public void onDraftItemChanged(DraftData draftData, int state) {
                sync.start();
            }
        });
    }
}
