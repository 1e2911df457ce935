package cn.callalin.android.qichetoutiao.lib.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.article.api.ArticleReportApi;
import app.core.util.ToastUtils;
import cn.callalin.android.core.config.CallalinConfig;

/**
 * Reports an article: the reasons come from the server (or the copy kept from the last fetch),
 * the user picks one, may add a description, and the report is posted.
 */
public class ReportArticleActivity extends Activity {
    public static final String EXTRA_ARTICLE_ID = "article_id";

    private ListView reasonList;
    private EditText descriptionView;
    private long articleId;

    public static void start(Context context, long articleId) {
        Intent intent = new Intent(context, ReportArticleActivity.class);
        intent.putExtra(EXTRA_ARTICLE_ID, articleId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        articleId = getIntent().getLongExtra(EXTRA_ARTICLE_ID, 0);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        reasonList = new ListView(this);
        reasonList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        root.addView(reasonList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        descriptionView = new EditText(this);
        root.addView(descriptionView);
        Button submit = new Button(this);
        submit.setText("举报");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        root.addView(submit);
        setContentView(root);
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                final String[] reasons = new ArticleReportApi().fetchReportReasons();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (reasons != null) {
                            reasonList.setAdapter(new ArrayAdapter<>(ReportArticleActivity.this,
                                    android.R.layout.simple_list_item_single_choice, reasons));
                        }
                    }
                });
            }
        });
    }

    private void submit() {
        int checked = reasonList.getCheckedItemPosition();
        if (checked == ListView.INVALID_POSITION) {
            ToastUtils.showToast("请选择举报理由");
            return;
        }
        final String reason = (String) reasonList.getItemAtPosition(checked);
        final String description = descriptionView.getText().toString();
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                boolean done;
                try {
                    done = new ArticleReportApi().reportArticle(articleId, reason, description);
                } catch (Exception e) {
                    done = false;
                }
                final boolean reported = done;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(reported ? "举报成功" : "举报失败");
                        if (reported) {
                            finish();
                        }
                    }
                });
            }
        });
    }
}
