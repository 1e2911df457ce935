/*
 * Shows the detail page of a question-and-answer tag in the shared title-bar screen. Callers use
 * one of the two static starters to pack the tag name, and either a tag id or a tag type, plus an
 * optional default sub-tab into the intent. onCreate reads these back, titles the bar with the tag
 * name, and picks the AskTagDetailFragment2 factory by whether a positive id was sent. A search
 * icon on the right of the title bar opens search scoped to the ask tag id from TagData.
 */
package cn.callalin.android.saturn.core.topiclist.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.ask.fragment.AskTagDetailFragment2;
import app.debug.tools.DimenUtils;
import app.core.utils.DensityUtils;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.activity.SaturnBaseTitleActivity;
import cn.callalin.android.saturn.core.newly.channel.model.TagData;
import cn.callalin.android.saturn.core.newly.search.activity.SearchActivity;
import cn.callalin.android.saturn.sdk.data.AskTagSubTab;

/**
 * 问答标签详情页
 */
public class AskTagActivity extends SaturnBaseTitleActivity {

    /**
     * Launches the page for a known tag id; defaultTab may be null, in which case no tab extra is
     * written and the fragment receives a null tab name.
     */
    public static void startByTagId(Context context, long tagId, String tagName, AskTagSubTab defaultTab) {
        Intent intent = new Intent(context, AskTagActivity.class);
        intent.putExtra("extra.tag.name", tagName);
        intent.putExtra("extra.tag.id", tagId);
        if (defaultTab != null) {
            // The tab is stored by its enum name as a plain string, and onCreate passes that
            // string on unchanged.
            intent.putExtra("__extra_select_tab_name", defaultTab.name());
        }
        // Starting an activity from a non-Activity context, such as an application context,
        // requires FLAG_ACTIVITY_NEW_TASK on Android, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Launches the page by tag type and name instead of id; no id extra is written, so onCreate
     * reads the id as 0 and takes the type branch.
     */
    public static void startByTagType(Context context, long tagType, String tagName, AskTagSubTab defaultTab) {
        Intent intent = new Intent(context, AskTagActivity.class);
        intent.putExtra("extra.tag.name", tagName);
        intent.putExtra("extra.tag.type", tagType);
        if (defaultTab != null) {
            intent.putExtra("__extra_select_tab_name", defaultTab.name());
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public String getTitleText() {
        return "问答标签";
    }

    @Override
    public void setupRightView() {
        super.setupRightView();

        ImageView searchView = new ImageView(this);
        int iconSize = getResources().getDimensionPixelSize(R.dimen.saturn__search_icon_size);
        LinearLayout.LayoutParams searchIconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        searchView.setImageResource(R.drawable.saturn__popwindow_search);
        DimenUtils.applyIconStyle(searchView);
        searchIconParams.rightMargin = DensityUtils.dpToPx(15.0F);
        getTitleBar().addRightView(searchView, searchIconParams);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search opens with an empty keyword and is scoped to TagData's ask tag id, passed
                // as a string.
                SearchActivity.start(AskTagActivity.this, "", String.valueOf(TagData.getAskTagId()));
            }
        });
    }

    @Override
    public String getStatName() {
        return "问答标签详情页";
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        String tagName = intent.getStringExtra("extra.tag.name");
        // The static "问答标签" text from getTitleText is replaced by the tag name from the intent,
        // which is null if the extra is absent.
        getTitleBar().setTitle(tagName);
        getTitleDivider().setVisibility(View.GONE);

        long tagId = intent.getLongExtra("extra.tag.id", 0);
        String defaultTabName = intent.getStringExtra("__extra_select_tab_name");
        // Only a positive id selects the id-based fragment. For example, startByTagId(ctx, 42,
        // "x", null) builds the fragment from 42, while startByTagType leaves the id at 0, so the
        // type and name overload is used with the type defaulting to 0.
        if (tagId > 0) {
            setContentFragment(AskTagDetailFragment2.newInstance(this, intent.getLongExtra("extra.tag.id", tagId), defaultTabName));
        } else {
            setContentFragment(AskTagDetailFragment2.newInstance(this, intent.getLongExtra("extra.tag.type", 0), tagName, defaultTabName));
        }
    }
}
