package cn.callalin.drunkremind.android.ui;

import cn.callalin.android.core.config.CallalinActivity;

/**
 * Base of the car screens that other modules open by themselves (the manifest exports their
 * intents within the app).
 */
public abstract class CallalinExportableActivity extends CallalinActivity {
}
