// Stand-in for the host, written from what the mod calls.
package net.minecraft.world.level.block;

import static net.minecraft.world.item.ToolKind.AXE;
import static net.minecraft.world.item.ToolKind.PICKAXE;
import static net.minecraft.world.item.ToolKind.SHOVEL;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockItemTags;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block.Properties;
import net.minecraft.world.level.material.Fluids;

/** Every block the host knows, registered into BuiltInRegistries.BLOCK. */
public class Blocks {
    private static final TagKey<Block> HOLDABLE = BlockTags.ENDERMAN_HOLDABLE;

    public static final Block AIR = register("air", new Block(p().air()));
    public static final Block STONE = register("stone", new Block(p().strength(1.5F).needs(PICKAXE, 0).drops(() -> Items.COBBLESTONE)));
    public static final Block COBBLESTONE = register("cobblestone", new Block(p().strength(2.0F).needs(PICKAXE, 0)));
    public static final Block BEDROCK = register("bedrock", new Block(p().strength(-1.0F)));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(p().strength(0.6F).sound(SoundType.GRASS).tool(SHOVEL).drops(() -> Items.DIRT)), HOLDABLE);
    public static final Block DIRT = register("dirt", new Block(p().strength(0.5F).sound(SoundType.GRAVEL).tool(SHOVEL)), HOLDABLE);
    public static final Block COARSE_DIRT = register("coarse_dirt", new Block(p().strength(0.5F).sound(SoundType.GRAVEL).tool(SHOVEL)), HOLDABLE);
    public static final Block PODZOL = register("podzol", new Block(p().strength(0.5F).sound(SoundType.GRAVEL).tool(SHOVEL).drops(() -> Items.DIRT)), HOLDABLE);
    public static final Block SAND = register("sand", new Block(p().strength(0.5F).sound(SoundType.SAND).tool(SHOVEL)), HOLDABLE);
    /**
     * Sand and gravel are plain blocks here, so they never fall as they do in Minecraft.
     */
    public static final Block GRAVEL = register("gravel", new Block(p().strength(0.6F).sound(SoundType.GRAVEL).tool(SHOVEL)), HOLDABLE);
    /**
     * This drops the clay block itself, while Minecraft's clay gives four clay balls.
     */
    public static final Block CLAY = register("clay", new Block(p().strength(0.6F).sound(SoundType.GRAVEL).tool(SHOVEL)), HOLDABLE);
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, p().liquid().noDrops()));
    public static final Block LAVA = register("lava", new LiquidBlock(Fluids.LAVA, p().liquid().light(15).noDrops()));

    public static final Block OAK_LOG = register("oak_log", wood(), BlockItemTags.LOGS_THAT_BURN.block());
    public static final Block BIRCH_LOG = register("birch_log", wood(), BlockItemTags.LOGS_THAT_BURN.block());
    public static final Block SPRUCE_LOG = register("spruce_log", wood(), BlockItemTags.LOGS_THAT_BURN.block());
    public static final Block OAK_PLANKS = register("oak_planks", wood(), BlockTags.PLANKS);
    public static final Block BIRCH_PLANKS = register("birch_planks", wood(), BlockTags.PLANKS);
    public static final Block SPRUCE_PLANKS = register("spruce_planks", wood(), BlockTags.PLANKS);
    /**
     * Minecraft's leaves can drop saplings, sticks or apples, but here they drop nothing.
     */
    public static final Block OAK_LEAVES = register("oak_leaves", new LeavesBlock(p().strength(0.2F).sound(SoundType.GRASS).noDrops()));
    public static final Block OAK_DOOR = register("oak_door", new DoorBlock(p().strength(3.0F).sound(SoundType.WOOD).tool(AXE)));
    /**
     * This is a plain block here, so using it passes, while Minecraft's crafting table opens a
     * crafting menu.
     */
    public static final Block CRAFTING_TABLE = register("crafting_table", new Block(p().strength(2.5F).sound(SoundType.WOOD).tool(AXE)));
    public static final Block CHEST = register("chest", new ChestBlock(p().strength(2.5F).sound(SoundType.WOOD).tool(AXE)));
    public static final Block FURNACE = register("furnace", new FurnaceBlock(p().strength(3.5F).needs(PICKAXE, 0)));
    public static final Block TORCH = register("torch", new TorchBlock(p().noCollision().light(14).sound(SoundType.WOOD)));

    public static final Block COAL_ORE = register("coal_ore", ore(0, () -> Items.COAL), BlockItemTags.COAL_ORES.block());
    public static final Block IRON_ORE = register("iron_ore", ore(1, () -> Items.RAW_IRON), BlockItemTags.IRON_ORES.block());
    public static final Block COPPER_ORE = register("copper_ore", ore(1, () -> Items.RAW_COPPER), BlockItemTags.COPPER_ORES.block());
    public static final Block GOLD_ORE = register("gold_ore", ore(2, () -> Items.RAW_GOLD), BlockItemTags.GOLD_ORES.block());
    public static final Block REDSTONE_ORE = register("redstone_ore", ore(2, () -> Items.REDSTONE), BlockItemTags.REDSTONE_ORES.block());
    public static final Block LAPIS_ORE = register("lapis_ore", ore(1, () -> Items.LAPIS_LAZULI), BlockItemTags.LAPIS_ORES.block());
    public static final Block DIAMOND_ORE = register("diamond_ore", ore(2, () -> Items.DIAMOND), BlockItemTags.DIAMOND_ORES.block());
    public static final Block EMERALD_ORE = register("emerald_ore", ore(2, () -> Items.EMERALD), BlockItemTags.EMERALD_ORES.block());
    public static final Block OBSIDIAN = register("obsidian", new Block(p().strength(50.0F).needs(PICKAXE, 3)));

    public static final Block WHITE_WOOL = register("white_wool", wool());
    public static final Block LIGHT_GRAY_WOOL = register("light_gray_wool", wool());
    public static final Block GRAY_WOOL = register("gray_wool", wool());
    public static final Block BLACK_WOOL = register("black_wool", wool());
    public static final Block BROWN_WOOL = register("brown_wool", wool());
    public static final Block PINK_WOOL = register("pink_wool", wool());
    public static final Block WHITE_BED = register("white_bed", bed(), BlockTags.BEDS);
    public static final Block LIGHT_GRAY_BED = register("light_gray_bed", bed(), BlockTags.BEDS);
    public static final Block GRAY_BED = register("gray_bed", bed(), BlockTags.BEDS);
    public static final Block BLACK_BED = register("black_bed", bed(), BlockTags.BEDS);
    public static final Block BROWN_BED = register("brown_bed", bed(), BlockTags.BEDS);
    public static final Block PINK_BED = register("pink_bed", bed(), BlockTags.BEDS);

    public static final Block SHORT_GRASS = register("short_grass", new BushBlock(plant().replaceable().noDrops(), BushBlock::dirtLike));
    public static final Block DANDELION = register("dandelion", new BushBlock(plant(), BushBlock::dirtLike), HOLDABLE);
    public static final Block POPPY = register("poppy", new BushBlock(plant(), BushBlock::dirtLike), HOLDABLE);
    public static final Block BROWN_MUSHROOM = register("brown_mushroom", new BushBlock(plant(), s -> s.isSolid()), HOLDABLE);
    public static final Block RED_MUSHROOM = register("red_mushroom", new BushBlock(plant(), s -> s.isSolid()), HOLDABLE);
    /**
     * Only the block below is checked, while Minecraft's cactus also needs free sides, accepts red
     * sand, hurts entities and grows.
     */
    public static final Block CACTUS = register("cactus", new BushBlock(p().strength(0.4F).sound(SoundType.WOOL), s -> s.is(SAND) || s.is(Blocks.CACTUS)), HOLDABLE);
    public static final Block PUMPKIN = register("pumpkin", new Block(p().strength(1.0F).sound(SoundType.WOOD).tool(AXE)), HOLDABLE);
    public static final Block CARVED_PUMPKIN = register("carved_pumpkin", new Block(p().strength(1.0F).sound(SoundType.WOOD).tool(AXE)), HOLDABLE);
    /**
     * This drops the melon block itself, while Minecraft's melon gives slices.
     */
    public static final Block MELON = register("melon", new Block(p().strength(1.0F).sound(SoundType.WOOD).tool(AXE)), HOLDABLE);
    /**
     * This is a plain block here that never primes, while Minecraft's TNT can be lit and explodes.
     */
    public static final Block TNT = register("tnt", new Block(p().sound(SoundType.GRASS)), HOLDABLE);

    public static final Block NETHERRACK = register("netherrack", new Block(p().strength(0.4F).needs(PICKAXE, 0)));
    public static final Block END_STONE = register("end_stone", new Block(p().strength(3.0F).needs(PICKAXE, 0)));
    /**
     * This is a plain block here that neither spreads, burns out nor burns entities as Minecraft's
     * fire does.
     */
    public static final Block FIRE = register("fire", new Block(p().noCollision().replaceable().light(15).noDrops()));
    public static final Block NETHER_PORTAL = register("nether_portal", new Block(p().strength(-1.0F).noCollision().light(11).sound(SoundType.GLASS)));
    public static final Block END_PORTAL = register("end_portal", new Block(p().strength(-1.0F).noCollision().light(15)));
    public static final Block END_PORTAL_FRAME = register("end_portal_frame", new EndPortalFrameBlock(p().strength(-1.0F).light(1).sound(SoundType.GLASS)));

    static {
        Items.bootstrap(); // block items link themselves to their blocks
    }

    private static Properties p() { return Properties.of(); }

    private static Properties plant() { return p().noCollision().sound(SoundType.GRASS); }

    private static Block wood() { return new Block(p().strength(2.0F).sound(SoundType.WOOD).tool(AXE)); }

    private static Block ore(int tier, java.util.function.Supplier<? extends net.minecraft.world.level.ItemLike> drop) {
        return new Block(p().strength(3.0F).needs(PICKAXE, tier).drops(drop));
    }

    private static Block wool() { return new Block(p().strength(0.8F).sound(SoundType.WOOL)); }

    private static Block bed() { return new BedBlock(p().strength(0.2F).sound(SoundType.WOOD)); }

    @SafeVarargs
    private static Block register(String name, Block block, TagKey<Block>... tags) {
        BuiltInRegistries.BLOCK.register(Identifier.withDefaultNamespace(name), block.tag(tags));
        return block;
    }
}
