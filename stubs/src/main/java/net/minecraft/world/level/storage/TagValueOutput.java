// Stand-in for the host, written from what the mod calls.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.util.ProblemReporter;

/** A ValueOutput writing into a CompoundTag. */
public class TagValueOutput implements ValueOutput {
    private final CompoundTag tag;

    private TagValueOutput(CompoundTag tag) {
        this.tag = tag;
    }

    /**
     * Ignores the reporter and the lookup; Minecraft encodes through registry-aware ops and
     * reports failures.
     */
    public static TagValueOutput createWithContext(ProblemReporter problems, HolderLookup.Provider lookup) {
        return new TagValueOutput(new CompoundTag());
    }

    public CompoundTag buildResult() { return tag; }

    @Override
    public <T> void store(String key, Codec<T> codec, T value) {
        // A value that fails to encode is silently left out.
        codec.encodeStart(NbtOps.INSTANCE, value).result().ifPresent(t -> tag.put(key, t));
    }

    @Override
    public <T> void store(MapCodec<T> codec, T value) { codec.encodeInto(value, tag); }

    @Override
    public ValueOutput child(String key) {
        CompoundTag child = new CompoundTag();
        tag.put(key, child);
        return new TagValueOutput(child);
    }

    @Override
    public void putInt(String key, int value) { tag.putInt(key, value); }

    @Override
    public void putLong(String key, long value) { tag.putLong(key, value); }

    @Override
    public void putFloat(String key, float value) { tag.putFloat(key, value); }

    @Override
    public void putDouble(String key, double value) { tag.putDouble(key, value); }

    @Override
    public void putBoolean(String key, boolean value) { tag.putBoolean(key, value); }

    @Override
    public void putString(String key, String value) { tag.putString(key, value); }
}
