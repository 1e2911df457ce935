// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk): the Xiaomi push service isn't there. Registering
// registers nothing, there is no registration id, and no alias, account or topic is ever held.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void unregisterPush(Context context) {
    }

    public static String getRegId(Context context) {
        return null;
    }

    public static void setAcceptTime(Context context, int startHour, int startMin, int endHour, int endMin, String category) {
    }

    public static void resumePush(Context context, String category) {
    }

    public static void pausePush(Context context, String category) {
    }

    public static List<String> getAllAlias(Context context) {
        return new ArrayList<>();
    }

    public static List<String> getAllTopic(Context context) {
        return new ArrayList<>();
    }

    public static List<String> getAllUserAccount(Context context) {
        return new ArrayList<>();
    }

    public static void unsetAlias(Context context, String alias, String category) {
    }

    public static void unsetUserAccount(Context context, String account, String category) {
    }

    public static void subscribe(Context context, String topic, String category) {
    }

    public static void unsubscribe(Context context, String topic, String category) {
    }
}
