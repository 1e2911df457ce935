/*
 * Decides what tapping a role entry for a tag does. openByRole records a click event, then checks
 * the tag's TalentCardJsonData. If the role already has holders it opens RoleListActivity: for
 * huizhang that means a leader is present, and for fuhuizhang a non-empty manager list. Otherwise
 * it shows a dialog whose positive button launches RoleApplyActivity. Role and tag are fixed at
 * construction, and tagId is read from tagDetail once, at that point.
 */
package cn.callalin.android.saturn.owners.role.utils;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.saturn.stats.SaturnStats;
import app.core.util.CollectionUtils;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.owners.role.RoleApplyActivity;
import cn.callalin.android.saturn.owners.role.RoleListActivity;
import cn.callalin.android.saturn.sdk.data.TalentCardJsonData;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;

public class OpenManager {

    /**
     * Each constant carries the numeric role code handed to RoleListActivity and
     * RoleApplyActivity: huizhang is 2 and fuhuizhang is 4.
     */
    public enum Role {
        huizhang(2),
        fuhuizhang(4);

        public int value;

        Role(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public final Role role;

    public final long tagId;

    public final TagDetailJsonData tagDetail;

    /**
     * tagDetail must not be null because its tag id is read here. The id is stored as a long, so
     * tagId keeps the value it had at construction.
     */
    public OpenManager(Role role, TagDetailJsonData tagDetail) {
        this.role = role;
        this.tagDetail = tagDetail;
        this.tagId = tagDetail.getTagId();
    }

    // 按角色打开
    public void openByRole() {
        // Both branches log the same event pattern, filled with the text getRoleName returns for
        // that role. showApplyDialog extends that pattern with a dialog suffix.
        switch (role) {
            case huizhang:
                SaturnStats.recordEvent(String.format("标签详情页-%s-点击", "会长"), new String[0]);
                openLeaderList();
                break;
            case fuhuizhang:
                SaturnStats.recordEvent(String.format("标签详情页-%s-点击", "副会长"), new String[0]);
                openManagerList();
                break;
        }
    }

    // 打开会长列表
    public final void openLeaderList() {
        TalentCardJsonData talentCardJsonData = tagDetail.getDarenSimple();
        // The list page opens only when a leader exists. A null talent card or a null leader both
        // fall through to the apply dialog. The launch uses this instance's role code, so calling
        // this method on a fuhuizhang manager passes 4.
        if (talentCardJsonData != null && talentCardJsonData.getLeader() != null) {
            // 打开会长列表页
            RoleListActivity.launch(role.getValue(), tagDetail);
        } else {
            // 显示申请弹框
            showApplyDialog();
        }
    }

    // 打开副会长列表
    public final void openManagerList() {
        TalentCardJsonData talentCardJsonData = tagDetail.getDarenSimple();
        // A null talent card, or a manager list that CollectionUtils reports as empty, leads to
        // the apply dialog instead of the list page.
        if (talentCardJsonData != null && !CollectionUtils.isEmpty(talentCardJsonData.getManagers())) {
            // 打开副会长列表页
            RoleListActivity.launch(role.getValue(), tagDetail);
        } else {
            // 显示申请弹框
            showApplyDialog();
        }
    }

    // 显示申请弹窗
    public final void showApplyDialog() {
        // statName is built once and held in a final local so that both button listeners can
        // capture it. Each click logs it with 确定 or 取消 as the event parameter.
        final String statName = String.format("标签详情页-%s-申请弹窗-点击", getRoleName());
        // The dialog is attached to whatever activity CallalinConfig reports as current at the
        // moment of the click.
        new AlertDialog.Builder(CallalinConfig.getCurrentActivity())
                .setTitle("")
                .setMessage(getRoleName() + "位置暂时空缺, 等待着最佳人选...")
                .setPositiveButton("我要申请", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 发起申请成为会长/副会长
                        RoleApplyActivity.launch(role.getValue(), tagId);
                        // Uses the role code and tagId captured from the enclosing instance. The
                        // apply screen is launched before the dialog is dismissed and the click is
                        // logged.
                        dialog.dismiss();
                        SaturnStats.recordEvent(statName, new String[]{"确定"});
                    }
                })
                .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SaturnStats.recordEvent(statName, new String[]{"取消"});
                    }
                })
                .create().show();
    }

    /**
     * The default branch returns an empty string. With only two constants it is never reached, but
     * Java needs a return on every path through the switch.
     */
    public final String getRoleName() {
        switch (role) {
            case huizhang:
                return "会长";
            case fuhuizhang:
                return "副会长";
            default:
                return "";
        }
    }

    /**
     * Static accessors that return the same final fields as reading them directly; a null manager
     * throws NullPointerException.
     */
    public static Role getRole(OpenManager manager) {
        return manager.role;
    }

    public static long getTagId(OpenManager manager) {
        return manager.tagId;
    }
}
