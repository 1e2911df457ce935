/*
 * Opens a video list for one sub-category. launch packs the name, sub-category id and category id
 * into the intent, and onCreate places a SubCategoryFragment for them under a title that shows the
 * name. Only category 10 with a positive sub-category id is accepted; anything else closes the
 * page and shows a toast.
 */
package cn.callalin.android.qichetoutiao.lib.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.core.util.ToastUtils;
import app.news.category.SubCategoryFragment;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.NoSaveStateBaseActivity;
import cn.callalin.android.qichetoutiao.lib.R;

public class SubVideoOrAudioListActivity extends NoSaveStateBaseActivity {

    /**
     * 启动入口
     *
     * @param name          视频列表名称
     * @param subCategoryId 子分类id
     */
    public static void launchDefault(String name, long subCategoryId) {
        // 10 is the category that onCreate accepts and that getStatName reports as the video list.
        long defualtCategoryId = 10;
        launch(name, subCategoryId, defualtCategoryId);
    }

    /**
     * 启动入口
     */
    public static void launch(String name, long subCategoryId, long categoryId) {
        Context context = CallalinConfig.getContext();
        Intent intent = new Intent(context, SubVideoOrAudioListActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("subCategoryId", subCategoryId);
        intent.putExtra("categoryId", categoryId);
        // The flag allows the start to work from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public String getStatName() {
        long categoryId = getIntent().getLongExtra("categoryId", -1);
        // Any category other than 10, including a missing extra (-1), reports the audio album
        // name.
        if (categoryId == 10) {
            return "视频列表";
        } else {
            return "音频专辑列表";
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toutiao__activity_sub_video_list);
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        long subCategoryId = getIntent().getLongExtra("subCategoryId", -1);
        long categoryId = getIntent().getLongExtra("categoryId", -1);
        // Missing extras default to -1, so this check fails without them; for example,
        // launch(name, 5, 3) fails the category test and finishes.
        if (subCategoryId > 0 && categoryId == 10) {
            String name = getIntent().getStringExtra("name");
            ((TextView) findViewById(R.id.tv_title)).setText(name + "");
            SubCategoryFragment subCategoryFragment = SubCategoryFragment.newSubCategoryInstance(subCategoryId, categoryId);
            getSupportFragmentManager().beginTransaction().replace(R.id.toutiao__sub_video_container, subCategoryFragment).commitAllowingStateLoss();
        } else {
            finish();
            ToastUtils.showToast("数据错误~");
        }
    }
}
