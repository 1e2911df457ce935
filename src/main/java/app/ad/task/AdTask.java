/*
 * Declares apply, the no-argument, no-result entry point of an ad task.
 */
package app.ad.task;

import androidx.annotation.RestrictTo;

/**
 * 对广告进行某个操作
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface AdTask {

    void apply();
}
