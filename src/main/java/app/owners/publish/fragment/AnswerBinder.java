package app.owners.publish.fragment;

import app.core.util.CollectionUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;

import cn.callalin.android.saturn.core.db.data.DraftData;
import cn.callalin.android.saturn.owners.publish.OwnerNewTopicParams;

/**
 * Checks a draft of the owners' publish page before it is sent: it needs text or a picture, and
 * its title may not pass 30 characters. Says what is wrong.
 */
public class AnswerBinder {

    public boolean check(DraftData draftData, OwnerNewTopicParams params) {
        if (draftData == null || draftData.getDraftEntity() == null) {
            ToastUtils.show("数据不能为空");
            return false;
        }
        String title = draftData.getDraftEntity().getTitle();
        if (title != null && title.length() > 30) {
            ToastUtils.show("标题不能超过30个字");
            return false;
        }
        if (StringUtils.isEmpty(draftData.getDraftEntity().getContent()) && !CollectionUtils.isNotEmpty(draftData.getImageList())) {
            ToastUtils.show("请输入内容");
            return false;
        }
        return true;
    }
}
