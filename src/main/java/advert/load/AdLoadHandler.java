package advert.load;

import app.advert.view.AdReleasable;

import androidx.annotation.RestrictTo;

/**
 * 广告数据读取处理器
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface AdLoadHandler extends AdReleasable {
}
