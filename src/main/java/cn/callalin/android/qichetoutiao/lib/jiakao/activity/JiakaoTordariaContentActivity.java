/*
 * Shows a titled page that hosts a TordaRiaArticleFragment for the ids passed in the intent extras
 * "tordaRiaIds" and "pageTitle". onCreate reads the title and falls back to a default when it is
 * empty. Without ids it closes at once; otherwise it inflates the layout, wires the back button to
 * finish and puts the fragment into view_content.
 */
package cn.callalin.android.qichetoutiao.lib.jiakao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.core.util.StringUtils;
import tordaria.article.TordaRiaArticleFragment;

import cn.callalin.android.qichetoutiao.lib.NoSaveStateBaseActivity;
import cn.callalin.android.qichetoutiao.lib.R;

public class JiakaoTordariaContentActivity extends NoSaveStateBaseActivity {
    public String tordaRiaIds;
    public String pageTitle;

    @Override
    public String getStatName() {
        // Fixed name this page reports for statistics.
        return "驾考自媒体内容页";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pageTitle = getIntent().getStringExtra("pageTitle");
        if (StringUtils.isEmpty(pageTitle)) {
            // Default title used when the extra is missing or empty.
            pageTitle = "自媒体内容";
        }
        tordaRiaIds = getIntent().getStringExtra("tordaRiaIds");
        // Without tordaRiaIds there is nothing to load, so the page closes before its layout is
        // inflated. finish() only schedules the close, so the toast still appears.
        if (StringUtils.isEmpty(tordaRiaIds)) {
            finish();
            Toast.makeText(this, "数据发生错误", Toast.LENGTH_SHORT).show();
            return;
        }
        setContentView(R.layout.toutiao__activity_for_jiakao_tordaria_content);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title)).setText(pageTitle);
        // replace swaps out any fragment already in view_content. commitAllowingStateLoss lets the
        // commit run even after state was saved, so the transaction may be lost if the activity is
        // later restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.view_content, TordaRiaArticleFragment.newInstance(tordaRiaIds))
                .commitAllowingStateLoss();
    }
}
