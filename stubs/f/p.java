// Stand-in for Kotlin's kotlin.Unit under its shortened name (f = kotlin): p.a is the one value.
package f;

public final class p {
    public static final kotlin.Unit a = kotlin.Unit.INSTANCE;

    private p() {
    }
}
