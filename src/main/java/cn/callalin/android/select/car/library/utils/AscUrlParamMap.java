package cn.callalin.android.select.car.library.utils;

import cn.callalin.android.framework.video.lib.utils.UrlParamMap;

/**
 * The car selection requests' query parameters: a {@link UrlParamMap}.
 */
public class AscUrlParamMap extends UrlParamMap {
}
