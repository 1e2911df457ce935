/*
 * Creates one shared H5AdBridgeApplet when the class loads, and registers all of its bridges in
 * the static block, which runs after the field initializers.
 */
package app.ad.bridge;

import androidx.annotation.RestrictTo;

import cn.callalin.android.sdk.priv.item.h5.H5AdBridgeApplet;

/**
 * 类加载时创建并初始化 {@link H5AdBridgeApplet}。
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class AdBridgeHolder {
    public static final AdBridgeHolder INSTANCE = new AdBridgeHolder();

    public static H5AdBridgeApplet applet = new H5AdBridgeApplet();

    static {
        applet.registerAllBridges();
    }
}
