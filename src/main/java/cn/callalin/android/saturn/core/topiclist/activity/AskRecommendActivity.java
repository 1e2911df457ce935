/*
 * Shows the "问大家" recommended-question list inside the shared title-bar screen. The title bar gets
 * a search icon on its right, and the content is an AskRecommendFragment built from the channel
 * id, tag name and result count carried in the launching intent; with no intent the screen closes.
 */
package cn.callalin.android.saturn.core.topiclist.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.ask.fragment.AskRecommendFragment;
import app.debug.tools.DimenUtils;
import app.core.utils.DensityUtils;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.activity.SaturnBaseTitleActivity;
import cn.callalin.android.saturn.core.newly.search.activity.SearchActivity;

/**
 * 推荐话题列表
 *
 */
public class AskRecommendActivity extends SaturnBaseTitleActivity {

    @Override
    public String getTitleText() {
        return "问大家";
    }

    @Override
    public void setupRightView() {
        super.setupRightView();

        // The icon is square, sized from one dimension resource, and given a 15dp right margin so
        // it does not touch the title bar's edge.
        ImageView searchView = new ImageView(this);
        int iconSize = getResources().getDimensionPixelSize(R.dimen.saturn__search_icon_size);
        LinearLayout.LayoutParams searchIconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        searchView.setImageResource(R.drawable.saturn__ic_search_box_mag);
        DimenUtils.applyIconStyle(searchView);
        searchIconParams.rightMargin = DensityUtils.dpToPx(15.0F);
        getTitleBar().addRightView(searchView, searchIconParams);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens search with an empty keyword and no tag scope, unlike the ask-tag screen,
                // which scopes search to a tag id.
                SearchActivity.start(AskRecommendActivity.this, "", null);
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The divider under the title bar is hidden so the title bar runs straight into the
        // fragment content.
        getTitleDivider().setVisibility(View.GONE);
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras fall back to 0 for the channel id and result count and to null for
            // the tag name, and the fragment still gets built from those values.
            long channelId = intent.getLongExtra("extra.channel.id", 0);
            String tagName = intent.getStringExtra("extra.tag.name");
            int resultCount = intent.getIntExtra("extra.result.count", 0);
            setContentFragment(AskRecommendFragment.newInstance(this, channelId, tagName, resultCount));
        } else {
            // Without an intent there are no parameters to build the fragment from, so the screen
            // closes with no content set.
            finish();
        }
    }


}
