// Stand-in for the host, written from what the mod calls.
package net.minecraft.world.level.storage;

import java.util.Optional;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.util.ProblemReporter;

/** A ValueInput over a CompoundTag. */
public class TagValueInput implements net.minecraft.world.level.storage.ValueInput {
    private final CompoundTag tag;

    private TagValueInput(CompoundTag tag) {
        this.tag = tag;
    }

    /**
     * The problem reporter and the lookup are both ignored, unlike Minecraft, which decodes
     * through registry-aware ops built from the lookup.
     */
    public static ValueInput create(ProblemReporter problems, HolderLookup.Provider lookup, CompoundTag tag) {
        return new TagValueInput(tag);
    }

    @Override
    public <T> Optional<T> read(String key, Codec<T> codec) {
        Tag value = tag.get(key);
        // A value that fails to decode gives an empty Optional silently; Minecraft also reports
        // the failure to the problem reporter.
        return value == null ? Optional.empty() : codec.parse(NbtOps.INSTANCE, value).result();
    }

    @Override
    public <T> Optional<T> read(MapCodec<T> codec) {
        try {
            return Optional.ofNullable(codec.decodeFrom(tag));
        } catch (RuntimeException e) {
            return Optional.empty();
        }
    }

    @Override
    public Optional<ValueInput> child(String key) {
        return tag.get(key) instanceof CompoundTag c ? Optional.of(new TagValueInput(c)) : Optional.empty();
    }

    @Override
    public ValueInput childOrEmpty(String key) { return child(key).orElseGet(() -> new TagValueInput(new CompoundTag())); }

    @Override
    public Optional<Integer> getInt(String key) { return tag.getInt(key); }

    @Override
    public int getIntOr(String key, int def) { return tag.getIntOr(key, def); }

    @Override
    public long getLongOr(String key, long def) { return tag.getLongOr(key, def); }

    @Override
    public float getFloatOr(String key, float def) { return tag.getFloatOr(key, def); }

    @Override
    public double getDoubleOr(String key, double def) { return tag.getDoubleOr(key, def); }

    @Override
    public boolean getBooleanOr(String key, boolean def) { return tag.getBooleanOr(key, def); }

    @Override
    public Optional<String> getString(String key) { return tag.getString(key); }

    @Override
    public String getStringOr(String key, String def) { return tag.getStringOr(key, def); }
}
