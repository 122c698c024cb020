// Stand-in for MultiType 2.x (me.drakeet.multitype), which Maven Central serves only as 3.x
// without this API: marks a bean a MultiTypeAdapter can show.
package me.drakeet.multitype;

public interface Item {
}
