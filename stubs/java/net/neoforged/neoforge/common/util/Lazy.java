// Stand-in for NeoForge's memoising supplier.
package net.neoforged.neoforge.common.util;

import java.util.function.Supplier;

public interface Lazy<T> extends Supplier<T> {
    static <T> Lazy<T> of(Supplier<T> supplier) {
        return new Lazy<>() {
            private T value;

            @Override
            public synchronized T get() {
                // A supplier that gives null is called again on each get here, while NeoForge's
                // Lazy.of calls it only once.
                if (value == null) value = supplier.get();
                return value;
            }
        };
    }
}
