package cn.callalin.android.qichetoutiao.lib.news.buyguide;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import news.buyguide.tag.TagArticleListFragment;

import cn.callalin.android.qichetoutiao.lib.entity.BuyGuideCategoryEntity;
import cn.callalin.android.qichetoutiao.lib.news.FragmentPageActivity;

/**
 * The articles of a buying guide's tag (the buy_guide_channel link): by car type or by price. The
 * list asks for them under the tag's label, which the link names by the tag id.
 */
public class BuyGuideListActivity extends FragmentPageActivity {

    public static void start(Activity activity, GuideType guideType, String categoryTagId) {
        FragmentPageActivity.start(activity, BuyGuideListActivity.class, new Intent()
                .putExtra("guide_type", guideType)
                .putExtra("category_tag_id", categoryTagId)
                .putExtra(EXTRA_TITLE, guideType == GuideType.PRICE_GUIDE ? "价格导购" : "车型导购"));
    }

    @Override
    public Fragment createFragment(Intent intent) {
        String tagId = intent.getStringExtra("category_tag_id");
        BuyGuideCategoryEntity label = new BuyGuideCategoryEntity();
        label.labelName = tagId;
        return TagArticleListFragment.newInstance(-999L, intent.getStringExtra(EXTRA_TITLE), tagId,
                (GuideType) intent.getSerializableExtra("guide_type"), label);
    }

    @Override
    public String getStatName() {
        return "购车指南列表";
    }
}
