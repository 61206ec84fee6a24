// Stand-in for DataFixerUpper's Codec: decodes straight from JSON (no DynamicOps, no encoding).
package com.mojang.serialization;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public interface Codec<A> {
    Codec<Double> DOUBLE = JsonElement::getAsDouble;

    A decode(JsonElement json);

    default Codec<List<A>> listOf() {
        return json -> {
            List<A> out = new ArrayList<>();
            for (JsonElement e : json.getAsJsonArray()) out.add(decode(e));
            return out;
        };
    }

    default MapCodec<A> fieldOf(String name) {
        return json -> {
            // A missing key throws here, whereas DataFixerUpper reports it as an error result.
            if (!json.has(name)) throw new IllegalArgumentException("No key " + name + " in " + json);
            return decode(json.get(name));
        };
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return json -> json.has(name) ? decode(json.get(name)) : defaultValue;
    }
}
