// Stand-in for the 3.x MultiType linker (me.drakeet.multitype), which no registry serves: a served
// 4.x com.drakeet.multitype Linker, which picks the binder of an item by index.
package me.drakeet.multitype;

public interface Linker<T> extends com.drakeet.multitype.Linker<T> {
}
