package cn.callalin.android.moon.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import app.core.utils.Logger;
import lib.common.app.moon.cache.MNImageCache;
import lib.common.app.moon.util.AppListUtils;
import lib.common.app.moon.util.ImageLoadCallbacks;

import cn.callalin.android.moon.R;
import cn.callalin.android.moon.entity.resource.AppResourceType1;

/**
 * The page that follows an install: the background image and a start button that opens the
 * installed app.
 */
public class ShowActivityType1 extends ShowActivity {

    public AppResourceType1 resource;

    @Override
    public boolean hasValidResources() {
        if (appResource instanceof AppResourceType1) {
            resource = (AppResourceType1) appResource;
            return !TextUtils.isEmpty(resource.getBgUrl());
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        try {
            setContentView(R.layout.moon__showtype2);
            ImageLoadCallbacks.displayImage("file://" + MNImageCache.getInstance().getCachePath(resource.getBgUrl()),
                    (ImageView) findViewById(R.id.ivBackground));
            ImageButton startButton = (ImageButton) findViewById(R.id.btnStart);
            if (!TextUtils.isEmpty(resource.getButtonUrl())) {
                ImageLoadCallbacks.displayImage("file://" + MNImageCache.getInstance().getCachePath(resource.getButtonUrl()), startButton);
            }
            startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppListUtils.openApp(ShowActivityType1.this, app.getPackageName());
                    finish();
                }
            });
            Button closeButton = (Button) findViewById(R.id.btnClose);
            closeButton.setVisibility(hideClose ? View.GONE : View.VISIBLE);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } catch (Exception e) {
            Logger.error("Moon", e);
            finish();
        }
    }

    @Override
    public String getStatName() {
        return "AI引导页1";
    }
}
