// Stand-in for the host, written from what the mod calls.
package net.minecraft.world.item.crafting;

public record RecipeHolder<T>(net.minecraft.resources.ResourceKey<?> id, T value) {
}
