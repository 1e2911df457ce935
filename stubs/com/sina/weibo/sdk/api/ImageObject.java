// Stand-in for the Weibo share SDK (com.sina.weibo.sdk): a shared image file.
package com.sina.weibo.sdk.api;

public class ImageObject {
    public String imagePath;
}
