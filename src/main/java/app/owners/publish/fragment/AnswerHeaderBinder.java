package app.owners.publish.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.callalin.android.saturn.core.db.data.DraftData;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;

/**
 * The confirmation before a topic is sent: where it goes (its tags), confirmed in a dialog whose
 * confirm button sends it.
 */
public class AnswerHeaderBinder {

    /** The tags the topic goes to, joined for the dialog. */
    public static class HeaderResult {
        public final String tags;

        public HeaderResult(String tags) {
            this.tags = tags;
        }
    }

    public HeaderResult build(DraftData draftData) {
        StringBuilder tags = new StringBuilder();
        if (draftData != null && draftData.getDraftEntity() != null) {
            for (TagDetailJsonData tag : draftData.getDraftEntity().getSystemTagList()) {
                if (tags.length() > 0) {
                    tags.append(' ');
                }
                tags.append('#').append(tag.getLabelName());
            }
        }
        return new HeaderResult(tags.toString());
    }

    /**
     * Without an activity nothing is shown and nothing is sent.
     */
    public static void show(Activity activity, HeaderResult header, final Runnable onConfirm) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String message = header == null || header.tags.length() == 0 ? "确定发布吗？" : "发布到 " + header.tags;
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("发布", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onConfirm.run();
                    }
                })
                .show();
    }
}
