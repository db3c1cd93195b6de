// Stand-in for the host, written from what the mod calls.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/** The server's recipes by type. */
public class RecipeManager {
    private record Entry(RecipeType<?> type, RecipeHolder<?> holder) {
    }

    private static final ResourceKey<Registry<Recipe<?>>> KEY = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("recipe"));

    private final List<Entry> recipes = new ArrayList<>();

    /** Starts with the crafting recipes the game ships (those the visitors make). */
    public RecipeManager() {
        TagKey<Item> p = ItemTags.PLANKS, c = ItemTags.STONE_TOOL_MATERIALS;
        Item s = Items.STICK, i = Items.IRON_INGOT;
        shaped(s, 4, "P/P", 'P', p);
        shaped(Items.CRAFTING_TABLE, 1, "PP/PP", 'P', p);
        shaped(Items.OAK_DOOR, 3, "PP/PP/PP", 'P', p);
        shaped(Items.CHEST, 1, "PPP/P P/PPP", 'P', p);
        shaped(Items.FURNACE, 1, "CCC/C C/CCC", 'C', c);
        shaped(Items.TORCH, 4, "C/S", 'C', ItemTags.COALS, 'S', s);
        Object[][] tiers = {{p, Items.WOODEN_PICKAXE, Items.WOODEN_AXE, Items.WOODEN_SWORD}, {c, Items.STONE_PICKAXE, Items.STONE_AXE, Items.STONE_SWORD},
                {i, Items.IRON_PICKAXE, Items.IRON_AXE, Items.IRON_SWORD}, {Items.DIAMOND, Items.DIAMOND_PICKAXE, Items.DIAMOND_AXE, Items.DIAMOND_SWORD}};
        // Shovels get no recipe in this stub, although the game has a shovel recipe for each of
        // these materials.
        for (Object[] t : tiers) {
            shaped((Item) t[1], 1, "XXX/ S / S ", 'X', t[0], 'S', s);
            shaped((Item) t[2], 1, "XX/XS/ S", 'X', t[0], 'S', s);
            shaped((Item) t[3], 1, "X/X/S", 'X', t[0], 'S', s);
        }
        shaped(Items.IRON_HELMET, 1, "III/I I", 'I', i);
        shaped(Items.IRON_CHESTPLATE, 1, "I I/III/III", 'I', i);
        shaped(Items.IRON_LEGGINGS, 1, "III/I I/I I", 'I', i);
        shaped(Items.IRON_BOOTS, 1, "I I/I I", 'I', i);
        shaped(Items.BUCKET, 1, "I I/ I ", 'I', i);
        shapeless(Items.FLINT_AND_STEEL, 1, i, Items.FLINT);
        shapeless(Items.BLAZE_POWDER, 2, Items.BLAZE_ROD);
        shapeless(Items.ENDER_EYE, 1, Items.BLAZE_POWDER, Items.ENDER_PEARL);
        Item[] logs = {Items.OAK_LOG, Items.BIRCH_LOG, Items.SPRUCE_LOG}, planks = {Items.OAK_PLANKS, Items.BIRCH_PLANKS, Items.SPRUCE_PLANKS};
        // Each plank recipe here accepts only its one log item. In the game the recipe takes a log
        // tag, which also holds the matching wood and stripped variants.
        for (int k = 0; k < logs.length; k++) shapeless(planks[k], 4, logs[k]);
        Item[] wool = {Items.WHITE_WOOL, Items.LIGHT_GRAY_WOOL, Items.GRAY_WOOL, Items.BLACK_WOOL, Items.BROWN_WOOL, Items.PINK_WOOL};
        Item[] beds = {Items.WHITE_BED, Items.LIGHT_GRAY_BED, Items.GRAY_BED, Items.BLACK_BED, Items.BROWN_BED, Items.PINK_BED};
        for (int k = 0; k < wool.length; k++) shaped(beds[k], 1, "WWW/PPP", 'W', wool[k], 'P', p);
    }

    @SuppressWarnings("unchecked")
    private static Predicate<ItemStack> ingredient(Object o) {
        return o instanceof Item item ? stack -> stack.is(item) : stack -> stack.is((TagKey<Item>) o);
    }

    private <T extends Recipe<?>> void add(Item result, T recipe) {
        // Recipe ids here come from the result item's id, whereas the game takes recipe ids from
        // the names of its data pack recipe files.
        add((RecipeType<T>) (RecipeType<?>) RecipeType.CRAFTING, new RecipeHolder<>(ResourceKey.create(KEY, BuiltInRegistries.ITEM.getKey(result)), recipe));
    }

    /** rows split by '/', then pairs of symbol and ingredient (an Item or an item tag). */
    @SuppressWarnings("unchecked")
    private void shaped(Item result, int count, String rows, Object... keys) {
        String[] r = rows.split("/");
        Predicate<ItemStack>[] cells = new Predicate[r.length * r[0].length()];
        for (int n = 0; n < cells.length; n++) {
            char ch = r[n / r[0].length()].charAt(n % r[0].length());
            for (int k = 0; k < keys.length; k += 2) if (keys[k].equals(ch)) cells[n] = ingredient(keys[k + 1]);
        }
        add(result, new ShapedRecipe(r[0].length(), r.length, cells, new ItemStack(result, count)));
    }

    private void shapeless(Item result, int count, Object... ingredients) {
        add(result, new ShapelessRecipe(Arrays.stream(ingredients).map(RecipeManager::ingredient).toList(), new ItemStack(result, count)));
    }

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
