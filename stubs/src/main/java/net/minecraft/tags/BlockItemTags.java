// Stand-in for the host, written from what the mod calls.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/** Tags that exist for both blocks and their items under the same id. */
public class BlockItemTags {
    public static final BlockItemTag COAL_ORES = create("coal_ores");
    public static final BlockItemTag COPPER_ORES = create("copper_ores");
    public static final BlockItemTag DIAMOND_ORES = create("diamond_ores");
    public static final BlockItemTag EMERALD_ORES = create("emerald_ores");
    public static final BlockItemTag GOLD_ORES = create("gold_ores");
    public static final BlockItemTag IRON_ORES = create("iron_ores");
    public static final BlockItemTag LAPIS_ORES = create("lapis_ores");
    public static final BlockItemTag LOGS_THAT_BURN = create("logs_that_burn");
    public static final BlockItemTag REDSTONE_ORES = create("redstone_ores");

    private static BlockItemTag create(String name) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return new BlockItemTag(TagKey.create(Registries.BLOCK, id), TagKey.create(Registries.ITEM, id));
    }

    public record BlockItemTag(TagKey<Block> block, TagKey<Item> item) {
    }
}
