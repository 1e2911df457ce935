package app.club.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import app.saturn.navigation.SaturnRouter;

import cn.callalin.android.saturn.core.newly.topic.activity.NewTopicParams;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The publish menu of a tag or club: one row for each topic type it allows, by default a topic
 * (the primary option, 100) and a question (the secondary option, 105). Choosing a row opens the
 * new-topic page of that type under the tag, with the dialog's tags.
 */
public class ClubPublishDialog {

    private static final int TYPE_TOPIC = 100;
    private static final int TYPE_ASK = 105;

    private final Context context;
    private final long tagId;
    private final List<Integer> topicTypes = new ArrayList<>();
    private final List<TagDetailJsonData> tags = new ArrayList<>();
    private final List<String> zoneIds = new ArrayList<>();
    private TagDetailJsonData mainTag;
    private boolean primaryOptionEnabled = true;
    private boolean secondaryOptionEnabled = true;
    private boolean fromHome;

    public ClubPublishDialog(Context context, long tagId) {
        this(context, tagId, (List<Integer>) null);
    }

    public ClubPublishDialog(Context context, long tagId, String... zoneIds) {
        this(context, tagId, null, zoneIds);
    }

    /**
     * @param topicTypes the topic types offered, in order; null or empty offers the default two
     */
    public ClubPublishDialog(Context context, long tagId, List<Integer> topicTypes, String... zoneIds) {
        this.context = context;
        this.tagId = tagId;
        if (topicTypes != null && !topicTypes.isEmpty()) {
            this.topicTypes.addAll(topicTypes);
        } else {
            this.topicTypes.add(TYPE_TOPIC);
            this.topicTypes.add(TYPE_ASK);
        }
        if (zoneIds != null) {
            this.zoneIds.addAll(Arrays.asList(zoneIds));
        }
    }

    /** The tags the new topic carries; callers may add to it before show. */
    public List<TagDetailJsonData> getTags() {
        return tags;
    }

    /** The tag the new topic is published under. */
    public void bindTag(TagDetailJsonData tag) {
        this.mainTag = tag;
    }

    /** The zones the dialog was opened for. */
    public List<String> getZoneIds() {
        return zoneIds;
    }

    public void setPrimaryOptionEnabled(boolean enabled) {
        this.primaryOptionEnabled = enabled;
    }

    public void setSecondaryOptionEnabled(boolean enabled) {
        this.secondaryOptionEnabled = enabled;
    }

    /** Whether the dialog was opened from the community home page. */
    public void setFromHome(boolean fromHome) {
        this.fromHome = fromHome;
    }

    public boolean isFromHome() {
        return fromHome;
    }

    /**
     * The types offered now: the given ones, less a topic or a question whose option is off.
     */
    public List<Integer> getOfferedTypes() {
        List<Integer> offered = new ArrayList<>();
        for (Integer type : topicTypes) {
            if (type == null) {
                continue;
            }
            if (type == TYPE_TOPIC && !primaryOptionEnabled) {
                continue;
            }
            if (type == TYPE_ASK && !secondaryOptionEnabled) {
                continue;
            }
            offered.add(type);
        }
        return offered;
    }

    public void show() {
        final List<Integer> offered = getOfferedTypes();
        if (offered.isEmpty() || context == null) {
            return;
        }
        String[] labels = new String[offered.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = label(offered.get(i));
        }
        new AlertDialog.Builder(context)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        publish(offered.get(which));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Opens the new-topic page of the type under the dialog's tag; a question's page, once it
     * is posted, closes on the question's own page.
     */
    public boolean publish(int topicType) {
        NewTopicParams.Builder builder = new NewTopicParams.Builder(topicType, tagId);
        if (mainTag != null) {
            builder.setTagDetail(mainTag);
        }
        if (!tags.isEmpty()) {
            builder.setTags(new ArrayList<>(tags));
        }
        if (topicType == TYPE_ASK) {
            // a posted question opens its own page, as the ask dialog's editor does
            builder.setRedirect(NewTopicParams.RedirectLocation.TOPIC);
        }
        return SaturnRouter.publishTopic(builder.build());
    }

    /** The row text of a topic type. */
    public static String label(int topicType) {
        switch (topicType) {
            case 105:
                return "提问";
            case 102:
                return "帮我选车";
            case 103:
                return "帮我选车型";
            case 107:
                return "许愿";
            case 109:
                return "口碑";
            case 110:
                return "提车作业";
            default:
                return "发帖";
        }
    }
}
