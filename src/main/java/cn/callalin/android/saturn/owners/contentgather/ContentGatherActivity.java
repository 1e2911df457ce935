package cn.callalin.android.saturn.owners.contentgather;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import cn.callalin.android.saturn.core.activity.SaturnBaseTitleActivity;

/**
 * The page gathering one content board's topics, titled with the board's name.
 */
public class ContentGatherActivity extends SaturnBaseTitleActivity {
    public static final String EXTRA_BOARD_ID = "key_broad_id";
    public static final String EXTRA_BOARD_NAME = "key_broad_name";
    /** Named, not linked, so that this page builds apart from the list's own dependencies. */
    public static final String BOARD_LIST_FRAGMENT = "app.broadcast.BroadcastListFragment";

    public static Intent buildIntent(Context context, String boardId, String boardName) {
        Intent intent = new Intent(context, ContentGatherActivity.class);
        intent.putExtra(EXTRA_BOARD_ID, boardId);
        intent.putExtra(EXTRA_BOARD_NAME, boardName);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void start(Context context, String boardId, String boardName) {
        context.startActivity(buildIntent(context, boardId, boardName));
    }

    public static void launch(Context context, String boardId, String boardName) {
        start(context, boardId, boardName);
    }

    @Override
    public String getPageTitle() {
        String boardName = getIntent().getStringExtra(EXTRA_BOARD_NAME);
        return TextUtils.isEmpty(boardName) ? "内容板块" : boardName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            arguments.putString(EXTRA_BOARD_ID, getIntent().getStringExtra(EXTRA_BOARD_ID));
            setContentFragment(Fragment.instantiate(this, BOARD_LIST_FRAGMENT, arguments));
        }
    }

    @Override
    public String getStatName() {
        return "内容板块聚合页";
    }
}
