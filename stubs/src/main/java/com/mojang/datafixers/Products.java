// Replacement for DataFixerUpper: a product of record fields, here only the one-field form.
package com.mojang.datafixers;

import java.util.function.Function;

import com.mojang.serialization.codecs.RecordCodecBuilder;

public interface Products {
    final class P1<F, T1> {
        private final RecordCodecBuilder<?, T1> first;

        public P1(RecordCodecBuilder<?, T1> first) { this.first = first; }

        /** A builder whose value is the function applied to the field. */
        public <O, R> RecordCodecBuilder<O, R> apply(RecordCodecBuilder.Instance<O> instance, Function<T1, R> function) {
            return RecordCodecBuilder.of(json -> function.apply(first.read(json)));
        }
    }
}
