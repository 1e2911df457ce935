/*
 * Supplies the current time in milliseconds through an interface; SystemTimeProvider's shared
 * INSTANCE reads the system clock.
 */
package app.activity;

public interface TimeProvider {

    class SystemTimeProvider implements TimeProvider {

        public static final SystemTimeProvider INSTANCE = new SystemTimeProvider();

        @Override
        public long currentTimeMillis() {
            return System.currentTimeMillis();
        }
    }

    long currentTimeMillis();
}
