// Stand-in for the host, written from what the mod calls.
package net.minecraft.world.item;

import static net.minecraft.world.item.ToolKind.AXE;
import static net.minecraft.world.item.ToolKind.PICKAXE;
import static net.minecraft.world.item.ToolKind.SHOVEL;
import static net.minecraft.world.item.ToolKind.SWORD;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockItemTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item.Properties;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** Every item the host knows, registered into BuiltInRegistries.ITEM. */
public class Items {
    public static final Item AIR = block(Blocks.AIR);
    public static final Item STONE = block(Blocks.STONE);
    public static final Item COBBLESTONE = block(Blocks.COBBLESTONE, ItemTags.STONE_TOOL_MATERIALS);
    public static final Item BEDROCK = block(Blocks.BEDROCK);
    public static final Item GRASS_BLOCK = block(Blocks.GRASS_BLOCK, ItemTags.DIRT);
    public static final Item DIRT = block(Blocks.DIRT, ItemTags.DIRT);
    public static final Item COARSE_DIRT = block(Blocks.COARSE_DIRT, ItemTags.DIRT);
    public static final Item PODZOL = block(Blocks.PODZOL, ItemTags.DIRT);
    public static final Item SAND = block(Blocks.SAND);
    public static final Item GRAVEL = block(Blocks.GRAVEL);
    public static final Item CLAY = block(Blocks.CLAY);
    public static final Item OAK_LOG = block(Blocks.OAK_LOG, ItemTags.LOGS_THAT_BURN);
    public static final Item BIRCH_LOG = block(Blocks.BIRCH_LOG, ItemTags.LOGS_THAT_BURN);
    public static final Item SPRUCE_LOG = block(Blocks.SPRUCE_LOG, ItemTags.LOGS_THAT_BURN);
    public static final Item OAK_PLANKS = block(Blocks.OAK_PLANKS, ItemTags.PLANKS);
    public static final Item BIRCH_PLANKS = block(Blocks.BIRCH_PLANKS, ItemTags.PLANKS);
    public static final Item SPRUCE_PLANKS = block(Blocks.SPRUCE_PLANKS, ItemTags.PLANKS);
    public static final Item OAK_LEAVES = block(Blocks.OAK_LEAVES);
    public static final Item OAK_DOOR = block(Blocks.OAK_DOOR, ItemTags.WOODEN_DOORS);
    public static final Item CRAFTING_TABLE = block(Blocks.CRAFTING_TABLE);
    public static final Item CHEST = block(Blocks.CHEST);
    public static final Item FURNACE = block(Blocks.FURNACE);
    public static final Item TORCH = block(Blocks.TORCH);
    public static final Item COAL_ORE = block(Blocks.COAL_ORE, BlockItemTags.COAL_ORES.item());
    public static final Item IRON_ORE = block(Blocks.IRON_ORE, BlockItemTags.IRON_ORES.item());
    public static final Item COPPER_ORE = block(Blocks.COPPER_ORE, BlockItemTags.COPPER_ORES.item());
    public static final Item GOLD_ORE = block(Blocks.GOLD_ORE, BlockItemTags.GOLD_ORES.item());
    public static final Item REDSTONE_ORE = block(Blocks.REDSTONE_ORE, BlockItemTags.REDSTONE_ORES.item());
    public static final Item LAPIS_ORE = block(Blocks.LAPIS_ORE, BlockItemTags.LAPIS_ORES.item());
    public static final Item DIAMOND_ORE = block(Blocks.DIAMOND_ORE, BlockItemTags.DIAMOND_ORES.item());
    public static final Item EMERALD_ORE = block(Blocks.EMERALD_ORE, BlockItemTags.EMERALD_ORES.item());
    public static final Item OBSIDIAN = block(Blocks.OBSIDIAN);
    public static final Item WHITE_WOOL = block(Blocks.WHITE_WOOL, ItemTags.WOOL);
    public static final Item LIGHT_GRAY_WOOL = block(Blocks.LIGHT_GRAY_WOOL, ItemTags.WOOL);
    public static final Item GRAY_WOOL = block(Blocks.GRAY_WOOL, ItemTags.WOOL);
    public static final Item BLACK_WOOL = block(Blocks.BLACK_WOOL, ItemTags.WOOL);
    public static final Item BROWN_WOOL = block(Blocks.BROWN_WOOL, ItemTags.WOOL);
    public static final Item PINK_WOOL = block(Blocks.PINK_WOOL, ItemTags.WOOL);
    public static final Item WHITE_BED = bed(Blocks.WHITE_BED);
    public static final Item LIGHT_GRAY_BED = bed(Blocks.LIGHT_GRAY_BED);
    public static final Item GRAY_BED = bed(Blocks.GRAY_BED);
    public static final Item BLACK_BED = bed(Blocks.BLACK_BED);
    public static final Item BROWN_BED = bed(Blocks.BROWN_BED);
    public static final Item PINK_BED = bed(Blocks.PINK_BED);
    public static final Item SHORT_GRASS = block(Blocks.SHORT_GRASS);
    public static final Item DANDELION = block(Blocks.DANDELION);
    public static final Item POPPY = block(Blocks.POPPY);
    public static final Item BROWN_MUSHROOM = block(Blocks.BROWN_MUSHROOM);
    public static final Item RED_MUSHROOM = block(Blocks.RED_MUSHROOM);
    public static final Item CACTUS = block(Blocks.CACTUS);
    public static final Item PUMPKIN = block(Blocks.PUMPKIN);
    public static final Item CARVED_PUMPKIN = register("carved_pumpkin",
            new BlockItem(Blocks.CARVED_PUMPKIN, new Properties().equippable(EquipmentSlot.HEAD).stacksTo(64)));
    public static final Item MELON = block(Blocks.MELON);
    public static final Item TNT = block(Blocks.TNT);
    public static final Item NETHERRACK = block(Blocks.NETHERRACK);
    public static final Item END_STONE = block(Blocks.END_STONE);
    public static final Item END_PORTAL_FRAME = block(Blocks.END_PORTAL_FRAME);

    public static final Item STICK = item("stick");
    public static final Item COAL = item("coal", ItemTags.COALS);
    public static final Item CHARCOAL = item("charcoal", ItemTags.COALS);
    public static final Item RAW_IRON = item("raw_iron");
    public static final Item RAW_GOLD = item("raw_gold");
    public static final Item RAW_COPPER = item("raw_copper");
    public static final Item IRON_INGOT = item("iron_ingot");
    public static final Item GOLD_INGOT = item("gold_ingot");
    public static final Item COPPER_INGOT = item("copper_ingot");
    public static final Item DIAMOND = item("diamond");
    public static final Item EMERALD = item("emerald");
    public static final Item REDSTONE = item("redstone");
    public static final Item LAPIS_LAZULI = item("lapis_lazuli");
    public static final Item FLINT = item("flint");
    public static final Item FLINT_AND_STEEL = register("flint_and_steel", new FlintAndSteelItem(new Properties().stacksTo(1)));
    public static final Item BUCKET = register("bucket", new BucketItem(new Properties().stacksTo(16)));
    public static final Item WATER_BUCKET = register("water_bucket", new BucketItem(Blocks.WATER, new Properties().stacksTo(1)));
    /**
     * Lava bucket is a plain item here, unlike the water bucket above, so it places no lava. In
     * the game the lava bucket is a bucket item that empties lava into the world.
     */
    public static final Item LAVA_BUCKET = register("lava_bucket", new Item(new Properties().stacksTo(1)));
    /**
     * Bow is a plain item in this stub, so it neither draws nor shoots arrows and has no
     * durability. The game's bow does all of these.
     */
    public static final Item BOW = register("bow", new Item(new Properties().stacksTo(1)));
    public static final Item ARROW = item("arrow");
    public static final Item BLAZE_ROD = item("blaze_rod");
    public static final Item BLAZE_POWDER = item("blaze_powder");
    /**
     * Ender pearl is a plain item here, so using it throws nothing. In the game, using an ender
     * pearl throws it and teleports the thrower where it lands.
     */
    public static final Item ENDER_PEARL = register("ender_pearl", new Item(new Properties().stacksTo(16)));
    public static final Item ENDER_EYE = register("ender_eye", new EnderEyeItem(new Properties()));
    /**
     * Potion is a plain item in this stub, so it cannot be drunk and its contents apply no
     * effects. The game's potion is drunk to apply the effects of the potion it holds.
     */
    public static final Item POTION = register("potion",
            new Item(new Properties().stacksTo(1).component(DataComponents.POTION_CONTENTS, PotionContents.EMPTY)));
    /**
     * Splash potion is a plain item here, so it cannot be thrown, unlike the game's splash potion,
     * which is thrown and applies its effects where it breaks.
     */
    public static final Item SPLASH_POTION = register("splash_potion",
            new Item(new Properties().stacksTo(1).component(DataComponents.POTION_CONTENTS, PotionContents.EMPTY)));

    public static final Item WOODEN_PICKAXE = tool("wooden_pickaxe", PICKAXE, ToolMaterial.WOOD, ItemTags.PICKAXES);
    public static final Item WOODEN_AXE = tool("wooden_axe", AXE, ToolMaterial.WOOD, ItemTags.AXES);
    public static final Item WOODEN_SHOVEL = tool("wooden_shovel", SHOVEL, ToolMaterial.WOOD, ItemTags.SHOVELS);
    public static final Item WOODEN_SWORD = tool("wooden_sword", SWORD, ToolMaterial.WOOD, ItemTags.SWORDS);
    public static final Item STONE_PICKAXE = tool("stone_pickaxe", PICKAXE, ToolMaterial.STONE, ItemTags.PICKAXES);
    public static final Item STONE_AXE = tool("stone_axe", AXE, ToolMaterial.STONE, ItemTags.AXES);
    public static final Item STONE_SHOVEL = tool("stone_shovel", SHOVEL, ToolMaterial.STONE, ItemTags.SHOVELS);
    public static final Item STONE_SWORD = tool("stone_sword", SWORD, ToolMaterial.STONE, ItemTags.SWORDS);
    public static final Item IRON_PICKAXE = tool("iron_pickaxe", PICKAXE, ToolMaterial.IRON, ItemTags.PICKAXES);
    public static final Item IRON_AXE = tool("iron_axe", AXE, ToolMaterial.IRON, ItemTags.AXES);
    public static final Item IRON_SHOVEL = tool("iron_shovel", SHOVEL, ToolMaterial.IRON, ItemTags.SHOVELS);
    public static final Item IRON_SWORD = tool("iron_sword", SWORD, ToolMaterial.IRON, ItemTags.SWORDS);
    public static final Item DIAMOND_PICKAXE = tool("diamond_pickaxe", PICKAXE, ToolMaterial.DIAMOND, ItemTags.PICKAXES);
    public static final Item DIAMOND_AXE = tool("diamond_axe", AXE, ToolMaterial.DIAMOND, ItemTags.AXES);
    public static final Item DIAMOND_SHOVEL = tool("diamond_shovel", SHOVEL, ToolMaterial.DIAMOND, ItemTags.SHOVELS);
    public static final Item DIAMOND_SWORD = tool("diamond_sword", SWORD, ToolMaterial.DIAMOND, ItemTags.SWORDS);

    /**
     * Armor here carries only its equipment slot, with no armor points, toughness or durability,
     * all of which the game's iron armor has.
     */
    public static final Item IRON_HELMET = armor("iron_helmet", EquipmentSlot.HEAD);
    public static final Item IRON_CHESTPLATE = armor("iron_chestplate", EquipmentSlot.CHEST);
    public static final Item IRON_LEGGINGS = armor("iron_leggings", EquipmentSlot.LEGS);
    public static final Item IRON_BOOTS = armor("iron_boots", EquipmentSlot.FEET);

    public static final Item APPLE = food("apple", 4, 2.4F);
    public static final Item BREAD = food("bread", 5, 6.0F);
    public static final Item BEEF = food("beef", 3, 1.8F);
    public static final Item COOKED_BEEF = food("cooked_beef", 8, 12.8F);
    public static final Item PORKCHOP = food("porkchop", 3, 1.8F);
    public static final Item COOKED_PORKCHOP = food("cooked_porkchop", 8, 12.8F);
    public static final Item MUTTON = food("mutton", 2, 1.2F);
    public static final Item COOKED_MUTTON = food("cooked_mutton", 6, 9.6F);
    /**
     * Raw chicken and rotten flesh below carry no hunger effect in this stub. In the game, eating
     * either gives a chance of the Hunger effect.
     */
    public static final Item CHICKEN = food("chicken", 2, 1.2F);
    public static final Item COOKED_CHICKEN = food("cooked_chicken", 6, 7.2F);
    public static final Item ROTTEN_FLESH = food("rotten_flesh", 4, 0.8F);

    /** Touching this runs the static setup above. */
    public static void bootstrap() {}

    @SafeVarargs
    private static Item block(Block block, TagKey<Item>... tags) {
        return register(BuiltInRegistries.BLOCK.getKey(block).getPath(), new BlockItem(block, new Properties()), tags);
    }

    private static Item bed(Block block) {
        return register(BuiltInRegistries.BLOCK.getKey(block).getPath(), new BlockItem(block, new Properties().stacksTo(1)), ItemTags.BEDS);
    }

    @SafeVarargs
    private static Item item(String name, TagKey<Item>... tags) { return register(name, new Item(new Properties()), tags); }

    private static Item tool(String name, ToolKind kind, ToolMaterial material, TagKey<Item> tag) {
        return register(name, new Item(new Properties().tool(kind, material)), tag);
    }

    private static Item armor(String name, EquipmentSlot slot) { return register(name, new Item(new Properties().equippable(slot))); }

    private static Item food(String name, int nutrition, float saturation) {
        return register(name, new Item(new Properties().food(new FoodProperties(nutrition, saturation, false))));
    }

    @SafeVarargs
    private static Item register(String name, Item item, TagKey<Item>... tags) {
        BuiltInRegistries.ITEM.register(Identifier.withDefaultNamespace(name), item.tag(tags));
        return item;
    }
}
