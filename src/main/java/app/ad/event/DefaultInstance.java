package app.ad.event;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class DefaultInstance {
    public static final DefaultInstance INSTANCE = new DefaultInstance();

}
