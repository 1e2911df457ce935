/*
 * Lists the holders of one tag role and offers a button to apply for that role. The role value and
 * a serialized TagDetailJsonData arrive through the launch intent. The list is first built from
 * the leader or the managers in that tag detail, and then a background fetch of the role's
 * managers updates follow status in place. The apply button hands off to RoleApplyActivity.launch
 * and is hidden when the signed-in user already holds the role.
 */
package cn.callalin.android.saturn.owners.role;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.util.CollectionUtils;
import app.core.utils.Logger;
import app.core.util.ToastUtils;
import app.saturn.stats.SaturnStats;
import app.saturn.role.factory.RoleUserListAdapter;
import app.client.android.community.owners.role.api.TagManagerListApi;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.owners.common.SaturnBaseActivity;
import cn.callalin.android.saturn.owners.role.model.SimpleUserDataWrap;
import cn.callalin.android.saturn.owners.role.utils.OpenManager;
import cn.callalin.android.saturn.sdk.data.TalentCardJsonData;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;
import cn.callalin.android.saturn.sdk.model.UserSimpleJsonData;

import java.util.ArrayList;
import java.util.List;

public class RoleListActivity extends SaturnBaseActivity {
    private int roleType;
    private TagDetailJsonData tagDetail;
    private RecyclerView recyclerView;

    /**
     * The current activity is used when there is one; otherwise the application context is used,
     * with FLAG_ACTIVITY_NEW_TASK added.
     */
    public static void launch(int roleType, TagDetailJsonData tagDetail) {
        Context fromContext = CallalinConfig.getCurrentActivity();
        if (fromContext == null) {
            fromContext = CallalinConfig.getContext();
        }
        Intent intent = new Intent(fromContext, RoleListActivity.class);
        intent.putExtra("role", roleType);
        intent.putExtra("data", tagDetail);
        if (!(fromContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        fromContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing role defaults to -1, which is treated as the non-huizhang role. Only a missing
        // tag detail closes the screen.
        roleType = getIntent().getIntExtra("role", -1);
        tagDetail = (TagDetailJsonData) getIntent().getSerializableExtra("data");

        if (tagDetail == null) {
            finish();
            ToastUtils.showToast("数据发生错误~");
            return;
        }

        setContentView(R.layout.saturn__activity_role_list);

        findViewById(R.id.goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.content);

        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getRoleName());

        TextView apply = (TextView) findViewById(R.id.apply);
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RoleApplyActivity.launch(roleType, tagDetail.getTagId());
                SaturnStats.recordEvent("标签详情页-申请-点击", getRoleName());
            }
        });
        apply.setText("申请成为" + getRoleName());

        // Must run before fetchFollowStatus, because the fetched result is merged into the adapter
        // that is set here.
        populateAdapter();
        SaturnStats.recordEvent("标签详情页-列表页");

        AuthUser user = AccountManager.getInstance().getUser();
        if (user != null) {
            TalentCardJsonData darenSimple = tagDetail.getDarenSimple();
            // For huizhang, the user must be the leader; for the other role, the user must appear
            // among the managers. On a huizhang page viewed by a manager, the first test fails and
            // the second is cancelled by !isHuizhang(), so the button stays visible.
            boolean isRoler = isHuizhang() && darenSimple.getLeader().getUserId().equals(user.getCallalinId());
            if (!isRoler) {
                isRoler = !isHuizhang() && containsUser(darenSimple.getManagers(), user);
            }
            if (isRoler) {
                apply.setVisibility(View.GONE);
            }
        }

        fetchFollowStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SaturnStats.recordDurationEvent("标签详情页-列表页", getRoleName());
    }

    /**
     * huizhang produces a single leader row. Otherwise there is one row per manager, with isLast
     * set only on the final one; for example, with three managers only index 2 is marked. A null
     * manager list produces an empty adapter.
     */
    private void populateAdapter() {
        List<SimpleUserDataWrap> dataList = new ArrayList<>();
        if (isHuizhang()) {
            SimpleUserDataWrap dataItem = new SimpleUserDataWrap();
            dataItem.isLast = true;
            dataItem.role = roleType;
            dataItem.roleStat = getRoleName();
            dataItem.data = tagDetail.getDarenSimple().getLeader();
            dataList.add(dataItem);
        } else {
            List<UserSimpleJsonData> managers = tagDetail.getDarenSimple().getManagers();
            for (int i = 0; managers != null && i < managers.size(); i++) {
                SimpleUserDataWrap dataItem = new SimpleUserDataWrap();
                dataItem.isLast = i == managers.size() - 1;
                dataItem.data = managers.get(i);
                dataItem.role = roleType;
                dataItem.roleStat = getRoleName();
                dataList.add(dataItem);
            }
        }
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(new RoleUserListAdapter(dataList));
    }

    /**
     * Matches by user id, and returns false for an empty or null list.
     */
    private boolean containsUser(List<UserSimpleJsonData> managers, AuthUser user) {
        if (CollectionUtils.isEmpty(managers)) {
            return false;
        }
        for (UserSimpleJsonData entity : managers) {
            if (entity.getUserId().equals(user.getCallalinId())) {
                return true;
            }
        }
        return false;
    }

    private boolean isHuizhang() {
        return roleType == OpenManager.Role.huizhang.getValue();
    }

    private String getRoleName() {
        return isHuizhang() ? "会长" : "副会长";
    }

    private void fetchFollowStatus() {
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The tag id is sent as its decimal string.
                    final List<UserSimpleJsonData> userList = new TagManagerListApi().fetchTagManagers("" + tagDetail.getTagId(), roleType);
                    // finished is checked here and again on the UI thread, because the screen may
                    // close while the request or the posted task is still pending.
                    if (finished) {
                        return;
                    }
                    // An empty result leaves the list as it was built from the tag detail.
                    if (CollectionUtils.isNotEmpty(userList)) {
                        ToastUtils.postOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (finished) {
                                    return;
                                }
                                applyFollowStatus(userList);
                            }
                        });
                    }
                } catch (Throwable e) {
                    // Failures are only logged, and the list keeps its initial follow states.
                    Logger.error("TAG", e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Copies the follow status onto each row whose user id matches an entry in followList,
     * comparing every row with every fetched user. The adapter is refreshed only if at least one
     * status actually changed.
     */
    private void applyFollowStatus(List<UserSimpleJsonData> followList) {
        RoleUserListAdapter adapter = (RoleUserListAdapter) recyclerView.getAdapter();
        if (adapter == null) {
            return;
        }
        if (CollectionUtils.isEmpty(adapter.getDataList())) {
            return;
        }
        boolean changed = false;
        List<SimpleUserDataWrap> dataList = adapter.getDataList();
        for (SimpleUserDataWrap entity : dataList) {
            for (UserSimpleJsonData item : followList) {
                if (entity.data.getUserId().equals(item.getUserId()) && item.getFollowStatus() != entity.data.getFollowStatus()) {
                    entity.data.setFollowStatus(item.getFollowStatus());
                    changed = true;
                }
            }
        }
        if (changed) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getStatName() {
        return "会长副会长列表页面";
    }
}
