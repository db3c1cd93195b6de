// Stand-in for the host, written from what the mod calls.
package net.minecraft.world.level.block.entity;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;

/** Slots: 0 input, 1 fuel, 2 result. While fuel burns the input cooks; 200 ticks make one result. */
public abstract class AbstractFurnaceBlockEntity extends BaseContainerBlockEntity {
    /**
     * Only these three items smelt here; the game looks recipes up.
     */
    private static final Map<Item, Item> SMELTING = Map.of(Items.RAW_IRON, Items.IRON_INGOT, Items.RAW_GOLD, Items.GOLD_INGOT,
            Items.RAW_COPPER, Items.COPPER_INGOT);
    private int litTime, cookingProgress;

    protected AbstractFurnaceBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state, 3);
    }

    private static int burnDuration(ItemStack fuel) {
        return fuel.is(ItemTags.COALS) ? 1600 : fuel.is(ItemTags.PLANKS) || fuel.is(ItemTags.LOGS_THAT_BURN) ? 300 : 0;
    }

    @Override
    public void tick() {
        Item result = SMELTING.get(items[0].getItem());
        ItemStack out = items[2];
        boolean canCook = result != null && (out.isEmpty() || out.is(result) && out.getCount() < out.getMaxStackSize());
        boolean lit = litTime > 0;
        if (lit) litTime--;
        else if (canCook && burnDuration(items[1]) > 0) {
            litTime = burnDuration(items[1]) - 1;
            items[1].shrink(1);
            lit = true;
        }
        if (!lit || !canCook) {
            // Progress drops to 0 at once here; in the game an unlit furnace loses 2 per tick.
            cookingProgress = 0;
            return;
        }
        if (++cookingProgress < 200) return;
        cookingProgress = 0;
        if (out.isEmpty()) items[2] = new ItemStack(result);
        else out.grow(1);
        items[0].shrink(1);
        setChanged();
    }
}
