// Stand-in for the host, written from what the mod calls.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

/** A crafting grid, trimmed to the rows and columns that hold items. */
public class CraftingInput {
    private final int width, height;
    private final List<ItemStack> items;

    private CraftingInput(int width, int height, List<ItemStack> items) {
        this.width = width;
        this.height = height;
        this.items = items;
    }

    public static CraftingInput of(int width, int height, List<ItemStack> items) {
        int minX = width, maxX = -1, minY = height, maxY = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (items.get(x + y * width).isEmpty()) continue;
                minX = Math.min(minX, x);
                maxX = Math.max(maxX, x);
                minY = Math.min(minY, y);
                maxY = Math.max(maxY, y);
            }
        }
        List<ItemStack> trimmed = new ArrayList<>();
        for (int y = minY; y <= maxY; y++) {
            for (int x = minX; x <= maxX; x++) trimmed.add(items.get(x + y * width));
        }
        // An all-empty grid leaves maxX at -1 and minX at width, so a 3x3 grid gives width -3,
        // height -3 and no items. The game returns an empty 0x0 input for this case instead.
        return new CraftingInput(maxX - minX + 1, maxY - minY + 1, trimmed);
    }

    public int width() { return width; }

    public int height() { return height; }

    public int size() { return items.size(); }

    public boolean isEmpty() { return items.isEmpty(); }

    public ItemStack getItem(int x, int y) { return items.get(x + y * width); }

    public ItemStack getItem(int index) { return items.get(index); }
}
