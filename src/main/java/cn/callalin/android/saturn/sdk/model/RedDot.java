package cn.callalin.android.saturn.sdk.model;

/**
 * The community's red dot as the SDK hands it to the host app: how many new items, and the avatar
 * of the latest one.
 */
public interface RedDot {
    String getAvatar();

    int getCount();
}
