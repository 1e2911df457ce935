package cn.callalin.android.saturn.core.topic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.core.activity.SaturnBaseTitleActivity;
import cn.callalin.android.saturn.core.api.data.form.CarForm;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The "help me pick a car" publish page: asking for help (mode 0) or comparing the given cars
 * (mode 1), in the given tags.
 */
public class PublishHelpSelectCarActivity extends SaturnBaseTitleActivity {
    public static final String EXTRA_TAGS = "__tags__";
    public static final String EXTRA_TAG_ID = "__tag_id__";
    public static final String EXTRA_TAG_TYPE = "__tag_type__";
    public static final String EXTRA_MODE = "__mode__";
    public static final String EXTRA_SUCCESS_ACTION = "__success_action__";
    public static final String EXTRA_CARS = "__cars__";

    public static void start(Set<TagDetailJsonData> tags, long tagId, long tagType, int mode, int successAction, List<CarForm> cars) {
        Context context = CallalinConfig.getCurrentActivity();
        if (context == null) {
            context = CallalinConfig.getContext();
        }
        Intent intent = new Intent(context, PublishHelpSelectCarActivity.class);
        if (tags != null) {
            intent.putExtra(EXTRA_TAGS, (Serializable) tags);
        }
        intent.putExtra(EXTRA_TAG_ID, tagId);
        intent.putExtra(EXTRA_TAG_TYPE, tagType);
        intent.putExtra(EXTRA_MODE, mode);
        intent.putExtra(EXTRA_SUCCESS_ACTION, successAction);
        if (cars != null) {
            intent.putExtra(EXTRA_CARS, new ArrayList<>(cars));
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public String getPageTitle() {
        return getIntent().getIntExtra(EXTRA_MODE, 0) == 1 ? "帮我选车型" : "帮我选车";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Bundle arguments = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
            setContentFragment(Fragment.instantiate(this, PublishHelpSelectCarFragment.class.getName(), arguments));
        }
    }

    @Override
    public String getStatName() {
        return "帮选车发帖页";
    }
}
