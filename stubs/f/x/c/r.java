// Stand-in for Kotlin's kotlin.jvm.internal.Intrinsics under its shortened name (f.x.c = kotlin.jvm.internal):
// hands on to the served kotlin-stdlib.
package f.x.c;

import kotlin.jvm.internal.Intrinsics;

public class r {
    /** areEqual */
    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    /** checkNotNullExpressionValue */
    public static void a(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /** throwNpe */
    public static void a() {
        Intrinsics.throwNpe();
    }

    /** checkNotNullParameter */
    public static void b(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }
}
