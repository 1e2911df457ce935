// Stand-in for Kotlin's kotlin.jvm.functions.Function1 under its shortened name (f.x.b = kotlin.jvm.functions):
// a served Function1.
package f.x.b;

import kotlin.jvm.functions.Function1;

public interface l_2<P1, R> extends Function1<P1, R> {
}
