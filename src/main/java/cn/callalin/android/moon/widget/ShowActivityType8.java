package cn.callalin.android.moon.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import app.core.utils.Logger;
import app.moon.MoonManager;
import lib.common.app.moon.cache.MNImageCache;
import lib.common.app.moon.util.ImageLoadCallbacks;

import cn.callalin.android.moon.R;
import cn.callalin.android.moon.entity.resource.AppResourceType8;

/**
 * Guide page with a background image and a start button that starts the app's download or
 * install, both shown from the local image cache.
 */
public class ShowActivityType8 extends ShowActivity {

    public AppResourceType8 resource;

    @Override
    public boolean hasValidResources() {
        if (appResource instanceof AppResourceType8) {
            resource = (AppResourceType8) appResource;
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
                    MoonManager.getInstance().handleStartClick(eventKey, app, rule, extra);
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
        return "AI引导页8";
    }
}
