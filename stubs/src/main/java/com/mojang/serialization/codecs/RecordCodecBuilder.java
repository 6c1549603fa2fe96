// Replacement for DataFixerUpper: builds a codec from record fields read out of a JSON object.
package com.mojang.serialization.codecs;

import java.util.function.Function;

import com.google.gson.JsonObject;
import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.Codec;

public final class RecordCodecBuilder<O, F> implements App<RecordCodecBuilder.Mu<O>, F> {
    private final Function<JsonObject, F> reader;

    private RecordCodecBuilder(Function<JsonObject, F> reader) { this.reader = reader; }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<JsonObject, F> reader) { return new RecordCodecBuilder<>(reader); }

    public F read(JsonObject json) { return reader.apply(json); }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        @SuppressWarnings("unchecked")
        RecordCodecBuilder<O, O> record = (RecordCodecBuilder<O, O>) builder.apply(new Instance<>());
        // Unlike DataFixerUpper, this codec only decodes, and a non-object input throws instead of
        // giving an error result.
        return json -> record.read(json.getAsJsonObject());
    }

    public static final class Mu<O> {}

    public static final class Instance<O> {}
}
