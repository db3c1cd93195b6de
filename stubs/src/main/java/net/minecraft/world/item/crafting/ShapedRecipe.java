// Stand-in for the host, written from what the mod calls.
package net.minecraft.world.item.crafting;

import java.util.function.Predicate;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A grid of ingredients (null for an empty cell), matched as laid out or mirrored. */
public record ShapedRecipe(int width, int height, Predicate<ItemStack>[] pattern, ItemStack result) implements CraftingRecipe {
    @Override
    public boolean matches(CraftingInput input, Level level) {
        return input.width() == width && input.height() == height && (fits(input, false) || fits(input, true));
    }

    private boolean fits(CraftingInput input, boolean mirror) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                Predicate<ItemStack> want = pattern[(mirror ? width - 1 - x : x) + y * width];
                ItemStack got = input.getItem(x, y);
                if (want == null ? !got.isEmpty() : got.isEmpty() || !want.test(got)) return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack assemble(CraftingInput input) { return result.copy(); }
}
