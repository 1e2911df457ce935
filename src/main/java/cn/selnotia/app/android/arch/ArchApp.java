package cn.selnotia.app.android.arch;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import cn.callalin.android.core.config.CallalinApplication;

/**
 * Base of the app's Application: it keeps the running instance for static access and runs the
 * subclass's setup in three steps, onPreInit, onInit and onPostInit, from onCreate.
 */
public abstract class ArchApp extends CallalinApplication {
    private static ArchApp app;
    private static ViewModelProvider.Factory factory;

    public static ArchApp getApp() {
        return app;
    }

    public static Context getContext() {
        return app;
    }

    /**
     * The factory that view models of this app are made with; it passes the app to
     * AndroidViewModel constructors.
     */
    public static ViewModelProvider.Factory getFactory() {
        if (factory == null) {
            factory = ViewModelProvider.AndroidViewModelFactory.getInstance(app);
        }
        return factory;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set as soon as the context is usable, so code run from subclasses' attachBaseContext
        // can already reach the app.
        app = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        onPreInit();
        onInit();
        onPostInit();
    }

    public abstract String getAppTag();

    public abstract void onPreInit();

    public abstract void onInit();

    public abstract void onPostInit();
}
