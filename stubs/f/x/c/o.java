// Stand-in for Kotlin's kotlin.jvm.internal.DefaultConstructorMarker under its shortened name
// (f.x.c = kotlin.jvm.internal): the marker type of constructors with default arguments.
package f.x.c;

public final class o {
    private o() {
    }
}
