// Stand-in for the host, written from what the mod calls.
package net.minecraft.world.level.saveddata;

public record SavedDataType<T extends net.minecraft.world.level.saveddata.SavedData>(net.minecraft.resources.Identifier id, java.util.function.Supplier<T> constructor, com.mojang.serialization.Codec<T> codec) {
}
