// Stand-in for the sign-in services' component cache (b.b.a.a.h.AppComponents). The sign-in services are not
// there, so nothing signs in through them and the cache never holds anything; clear() has nothing to drop.
package b.b.a.a.h;

public class AppComponents {
    private static final AppComponents INSTANCE = new AppComponents();

    public static AppComponents getInstance() {
        return INSTANCE;
    }

    public void clear() {
    }
}
