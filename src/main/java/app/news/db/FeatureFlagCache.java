/*
 * Lazily computes and caches an on/off flag: on the first isEnabled call it stores 1 when
 * isEligible holds and 2 otherwise. Since isEligible always returns true, isEnabled always returns
 * true.
 */
package app.news.db;

public class FeatureFlagCache {

    public static Integer cachedFlag;

    public static boolean isEligible() {
        return true;
    }

    public static boolean isEnabled() {
        if (cachedFlag == null) {
            computeFlag();
        }
        return cachedFlag.intValue() == 1;
    }

    public static void computeFlag() {
        if (isEligible()) {
            cachedFlag = 1;
        } else {
            cachedFlag = 2;
        }
    }
}
