// Stand-in for the Weibo share SDK (com.sina.weibo.sdk): one share's text, image and media.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public BaseMediaObject mediaObject;
}
