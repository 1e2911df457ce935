package cn.callalin.android.qichetoutiao.lib.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.NoSaveStateBaseActivity;

/**
 * The photo page of an article: shows the given fragment (the article's photo viewer), which reads the
 * article id, category, comment count, source and picture index from this page's intent.
 */
public class PhotoActivity extends NoSaveStateBaseActivity {

    public static final String KEY_ARTICLE_ID = "__article_id";
    public static final String KEY_COMMENT_COUNT = "__comment_count";
    public static final String KEY_CATEGORY_ID = "__category_id_string";
    public static final String KEY_SOURCE_TYPE = "__source_type";
    public static final String KEY_IMAGE_INDEX = "__image_index";
    public static final String KEY_SOURCE = "__source";
    public static final String KEY_FROM_NAME = "__from_name";
    public static final String KEY_OPEN_FROM = "__open_from";
    public static final String KEY_FRAGMENT = "__fragment_class";

    public static void launch(Context context, long articleId, int commentCount, String categoryId,
                              Class<? extends Fragment> fragmentClass) {
        start(context, articleId, commentCount, categoryId, fragmentClass, null, null);
    }

    public static void start(Context context, long articleId, int commentCount, String categoryId,
                             Class<? extends Fragment> fragmentClass) {
        start(context, articleId, commentCount, categoryId, fragmentClass, null, null);
    }

    public static void start(Context context, long articleId, int commentCount, String categoryId,
                             Class<? extends Fragment> fragmentClass, String fromName, String openFrom) {
        Intent intent = buildIntent(context, articleId, fragmentClass);
        intent.putExtra(KEY_COMMENT_COUNT, commentCount);
        intent.putExtra(KEY_CATEGORY_ID, categoryId);
        intent.putExtra(KEY_FROM_NAME, fromName);
        intent.putExtra(KEY_OPEN_FROM, openFrom);
        context.startActivity(intent);
    }

    /** Opens the photos of an article shown in a detail page, at the picture of the given index. */
    public static void start(Context context, long articleId, int sourceType, int imageIndex, String source,
                             Class<? extends Fragment> fragmentClass) {
        Intent intent = buildIntent(context, articleId, fragmentClass);
        intent.putExtra(KEY_SOURCE_TYPE, sourceType);
        intent.putExtra(KEY_IMAGE_INDEX, imageIndex);
        intent.putExtra(KEY_SOURCE, source);
        context.startActivity(intent);
    }

    private static Intent buildIntent(Context context, long articleId, Class<? extends Fragment> fragmentClass) {
        Intent intent = new Intent(context, PhotoActivity.class);
        intent.putExtra(KEY_ARTICLE_ID, articleId);
        intent.putExtra(KEY_FRAGMENT, fragmentClass.getName());
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /** Lets go of the pictures the photo pages loaded into memory. */
    public static void clearCache() {
        Glide.get(CallalinConfig.getContext()).clearMemory();
    }

    public static void releaseCache() {
        clearCache();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportFragmentManager().findFragmentById(android.R.id.content) == null) {
            Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), getIntent().getStringExtra(KEY_FRAGMENT));
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    @Override
    public String getStatName() {
        return "图集";
    }
}
