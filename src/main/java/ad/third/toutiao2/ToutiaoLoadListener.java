/*
 * Callback contract for a Toutiao ad load; unlike the media listener, the error passed to
 * onReceiveError may be null.
 */
package ad.third.toutiao2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ToutiaoLoadListener {

    void onLoaded(@NotNull ToutiaoLoadResult result);

    void onReceiveError(@Nullable Throwable e);

}
