// Stand-in for the host, written from what the mod calls.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Ingredients in any cells, each used by exactly one item. */
public record ShapelessRecipe(List<Predicate<ItemStack>> ingredients, ItemStack result) implements CraftingRecipe {
    @Override
    public boolean matches(CraftingInput input, Level level) {
        List<Predicate<ItemStack>> left = new ArrayList<>(ingredients);
        for (int i = 0; i < input.size(); i++) {
            ItemStack got = input.getItem(i);
            if (got.isEmpty()) continue;
            int j = 0;
            while (j < left.size() && !left.get(j).test(got)) j++;
            if (j == left.size()) return false;
            left.remove(j);
        }
        return left.isEmpty();
    }

    @Override
    public ItemStack assemble(CraftingInput input) { return result.copy(); }
}
