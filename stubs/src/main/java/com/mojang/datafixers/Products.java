// Stand-in for DataFixerUpper's Products: groups of field decoders.
package com.mojang.datafixers;

import com.google.gson.JsonObject;
import com.mojang.datafixers.util.Function3;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

public final class Products {
    private Products() {
    }

    public record P1<F, T1>(Function<JsonObject, T1> t1) {
        public <T2, T3> P3<F, T1, T2, T3> and(P2<F, T2, T3> next) {
            return new P3<>(t1, next.t1(), next.t2());
        }

        /**
         * The instance is ignored here; in DataFixerUpper the function is applied through it
         * instead.
         */
        public <O> RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance, Function<T1, O> function) {
            return new RecordCodecBuilder<>(json -> function.apply(t1.apply(json)));
        }
    }

    public record P2<F, T1, T2>(Function<JsonObject, T1> t1, Function<JsonObject, T2> t2) {
    }

    public record P3<F, T1, T2, T3>(Function<JsonObject, T1> t1, Function<JsonObject, T2> t2, Function<JsonObject, T3> t3) {
        public <O> RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance, Function3<T1, T2, T3, O> function) {
            return new RecordCodecBuilder<>(json -> function.apply(t1.apply(json), t2.apply(json), t3.apply(json)));
        }
    }
}
