// Stand-in for the 3.x MultiType class linker (me.drakeet.multitype), which no registry serves: a
// served 4.x com.drakeet.multitype JavaClassLinker, which picks the binder of an item by class.
package me.drakeet.multitype;

public interface ClassLinker<T> extends com.drakeet.multitype.JavaClassLinker<T> {
}
