// Stand-in for the MultiType adapter under its shortened package (g.b.a = me.drakeet.multitype).
package g.b.a;

public class MultiTypeAdapter extends f_2 {
}
