// Stand-in for the host (Minecraft, NeoForge or a Mojang library), written from what the mod calls.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.world.level.Level;

/** The server's recipes by type. */
public class RecipeManager {
    private record Entry(RecipeType<?> type, RecipeHolder<?> holder) {
    }

    private final List<Entry> recipes = new ArrayList<>();

    public <T extends Recipe<?>> void add(RecipeType<T> type, RecipeHolder<T> holder) {
        recipes.add(new Entry(type, holder));
    }

    @SuppressWarnings("unchecked")
    public <I, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        for (Entry e : recipes) {
            if (e.type() == type && ((T) e.holder().value()).matches(input, level)) return Optional.of((RecipeHolder<T>) e.holder());
        }
        return Optional.empty();
    }
}
