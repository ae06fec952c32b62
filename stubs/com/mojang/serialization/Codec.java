// Stand-in for DataFixerUpper's Codec: turns a value into plain data (maps, strings, numbers) and back.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

public interface Codec<A> {
    Object encode(A value);

    A decode(Object data);

    Codec<String> STRING = plain();
    Codec<Integer> INT = plain();

    @SuppressWarnings("unchecked")
    private static <T> Codec<T> plain() {
        return new Codec<>() {
            public Object encode(T value) { return value; }
            public T decode(Object data) { return (T) data; }
        };
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keys, Codec<V> values) {
        return new Codec<>() {
            public Object encode(Map<K, V> map) {
                Map<Object, Object> out = new LinkedHashMap<>();
                map.forEach((k, v) -> out.put(keys.encode(k), values.encode(v)));
                return out;
            }

            public Map<K, V> decode(Object data) {
                Map<K, V> out = new LinkedHashMap<>();
                ((Map<?, ?>) data).forEach((k, v) -> out.put(keys.decode(k), values.decode(v)));
                return out;
            }
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return new Codec<>() {
            public Object encode(S value) { return self.encode(from.apply(value)); }
            public S decode(Object data) { return to.apply(self.decode(data)); }
        };
    }
}
