// Stand-in for the host, written from what the mod calls.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.equipment.Equippable;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import org.jspecify.annotations.Nullable;

/** An item type: its default components, stack size, tags and tool abilities. */
public class Item implements ItemLike {
    private final Map<DataComponentType<?>, Object> components;
    private final int maxStackSize;
    private final @Nullable ToolKind tool;
    private final @Nullable ToolMaterial material;
    private final Set<TagKey<Item>> tags = new HashSet<>();

    public Item(Properties properties) {
        this.components = properties.components;
        this.maxStackSize = properties.maxStackSize;
        this.tool = properties.tool;
        this.material = properties.material;
    }

    @Override
    public Item asItem() { return this; }

    @SafeVarargs
    public final Item tag(TagKey<Item>... keys) {
        tags.addAll(List.of(keys));
        return this;
    }

    public boolean hasTag(TagKey<Item> key) { return tags.contains(key); }

    public Map<DataComponentType<?>, Object> components() { return components; }

    public int getDefaultMaxStackSize() { return maxStackSize; }

    public float getDestroySpeed(ItemStack stack, BlockState state) {
        return tool != null && material != null && tool == state.getBlock().properties().tool ? material.speed() : 1.0F;
    }

    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) {
        var block = state.getBlock().properties();
        return !block.requiresTool || (tool == block.tool && material != null && material.tier() >= block.tier);
    }

    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }

    /** Foods start being eaten; other items do nothing by themselves. */
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // Only food starts here; Minecraft's Item.use also swaps an equippable item into its slot,
        // which this stub does not do.
        FoodProperties food = player.getItemInHand(hand).get(DataComponents.FOOD);
        if (food == null || !player.canEat(food.canAlwaysEat())) return InteractionResult.PASS;
        player.startUsingItem(hand);
        return InteractionResult.CONSUME;
    }

    /** Eating ends: the food feeds a player and one item is used up. */
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        FoodProperties food = stack.get(DataComponents.FOOD);
        if (food != null) {
            if (entity instanceof Player player) player.getFoodData().eat(food);
            if (!(entity instanceof Player player && player.isCreative())) stack.shrink(1);
        }
        return stack;
    }

    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        return stack.has(DataComponents.FOOD) ? 32 : 0;
    }

    public String getDescriptionId() {
        var id = BuiltInRegistries.ITEM.getKey(this);
        return (this instanceof BlockItem ? "block." : "item.") + id.getNamespace() + "." + id.getPath();
    }

    @Override
    public String toString() { return String.valueOf(BuiltInRegistries.ITEM.getKey(this)); }

    /** Item settings. */
    public static class Properties {
        final Map<DataComponentType<?>, Object> components = new HashMap<>();
        int maxStackSize = 64;
        @Nullable ToolKind tool;
        @Nullable ToolMaterial material;

        public Properties stacksTo(int size) { maxStackSize = size; return this; }

        public <T> Properties component(DataComponentType<T> type, T value) { components.put(type, value); return this; }

        public Properties food(FoodProperties food) { return component(DataComponents.FOOD, food); }

        public Properties equippable(EquipmentSlot slot) { return stacksTo(1).component(DataComponents.EQUIPPABLE, new Equippable(slot)); }

        /**
         * Sets no durability; Minecraft's tool properties also give the item a max damage from its
         * material.
         */
        public Properties tool(ToolKind tool, ToolMaterial material) {
            this.tool = tool;
            this.material = material;
            return stacksTo(1);
        }
    }
}
