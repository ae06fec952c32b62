// Stand-in for DataFixerUpper's Codec: names how a value is saved; the stand-in keeps saved data in memory and never encodes it.
package com.mojang.serialization;

import java.util.Map;
import java.util.function.Function;

public interface Codec<A> {
    Codec<String> STRING = plain();
    Codec<Integer> INT = plain();
    Codec<Long> LONG = plain();

    private static <T> Codec<T> plain() {
        return new Codec<>() {
        };
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keys, Codec<V> values) {
        return new Codec<>() {
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return new Codec<>() {
        };
    }
}
