// Stand-in for the host, written from what the mod calls.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;

/** Reads and writes some fields of a map. */
public abstract class MapCodec<A> {
    /**
     * Fields go into a plain string-keyed map here, where DFU's MapCodec writes them through a
     * record builder of the format.
     */
    public abstract <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> out);

    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input);

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(getter, this);
    }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            public <T> DataResult<Map<String, T>> encode(S input, DynamicOps<T> ops, Map<String, T> out) {
                return self.encode(from.apply(input), ops, out);
            }

            public <T> DataResult<S> decode(DynamicOps<T> ops, Map<String, T> input) {
                return self.decode(ops, input).map(to);
            }
        };
    }

    public Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A v) {
                return self.encode(v, ops, new LinkedHashMap<>()).map(ops::createMap);
            }

            public <T> DataResult<A> parse(DynamicOps<T> ops, T in) {
                return ops.getMap(in).flatMap(m -> self.decode(ops, m));
            }
        };
    }

    /** Host helper: writes the fields into the tag. */
    public void encodeInto(A value, CompoundTag out) {
        encode(value, NbtOps.INSTANCE, new LinkedHashMap<>()).getOrThrow().forEach(out::put);
    }

    /** Host helper: reads the fields from the tag; throws IllegalStateException when they are invalid. */
    public A decodeFrom(CompoundTag in) {
        Map<String, Tag> map = new LinkedHashMap<>();
        for (String key : in.keySet()) map.put(key, in.get(key));
        return decode(NbtOps.INSTANCE, map).getOrThrow();
    }
}
