// Stand-in for the Weibo share SDK (com.sina.weibo.sdk): a shared media object.
package com.sina.weibo.sdk.api;

public class BaseMediaObject {
    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    public byte[] thumbData;
}
