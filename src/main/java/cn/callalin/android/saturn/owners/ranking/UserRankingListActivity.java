package cn.callalin.android.saturn.owners.ranking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import cn.callalin.android.saturn.core.activity.SaturnBaseTitleActivity;

/**
 * The user ranking page: one tab per ranking, the one of the given ranking type first (-1 when none
 * was given).
 */
public class UserRankingListActivity extends SaturnBaseTitleActivity {
    /** The key the ranking tabs read their type from. */
    public static final String EXTRA_RANKING_TYPE = "key_ranking_type";
    /** Named, not linked, as RankingTabListActivity names its tabs. */
    public static final String USER_RANKING_TABS_FRAGMENT = "owners.ranking.fragment.UserRankingTabsFragment";

    public static void start(Context context) {
        start(context, -1);
    }

    public static void start(Context context, int rankingType) {
        Intent intent = new Intent(context, UserRankingListActivity.class);
        intent.putExtra(EXTRA_RANKING_TYPE, rankingType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public String getPageTitle() {
        return "排行榜";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            arguments.putInt(EXTRA_RANKING_TYPE, getIntent().getIntExtra(EXTRA_RANKING_TYPE, -1));
            setContentFragment(Fragment.instantiate(this, USER_RANKING_TABS_FRAGMENT, arguments));
        }
    }

    @Override
    public String getStatName() {
        return "排行榜";
    }
}
