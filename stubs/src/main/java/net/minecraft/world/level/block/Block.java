// Stand-in for the host, written from what the mod calls.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.IdMapper;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ToolKind;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import org.jspecify.annotations.Nullable;

/** A block type: its behaviour, its tags and all of its states. */
public class Block implements ItemLike {
    public static final IdMapper<BlockState> BLOCK_STATE_REGISTRY = new IdMapper<>();
    public static final int UPDATE_ALL = 3;

    protected final Properties properties;
    private final Set<TagKey<Block>> tags = new HashSet<>();
    private final List<BlockState> states = new ArrayList<>();
    private final BlockState defaultState;
    @Nullable Item item;

    public Block(Properties properties, Property<?>... stateProperties) {
        this.properties = properties;
        List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>();
        combos.add(new LinkedHashMap<>());
        for (Property<?> p : stateProperties) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> combo : combos) {
                for (Comparable<?> v : p.getPossibleValues()) {
                    Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(combo);
                    m.put(p, v);
                    next.add(m);
                }
            }
            combos = next;
        }
        for (Map<Property<?>, Comparable<?>> combo : combos) {
            BlockState state = new BlockState(this, combo);
            states.add(state);
            BLOCK_STATE_REGISTRY.add(state);
        }
        defaultState = states.get(0);
    }

    public final BlockState defaultBlockState() { return defaultState; }

    public final List<BlockState> getPossibleStates() { return states; }

    @Override
    public Item asItem() { return item != null ? item : Items.AIR; }

    /** Host side: BlockItem links itself to its block. */
    public void setItem(Item item) { this.item = item; }

    @SafeVarargs
    public final Block tag(TagKey<Block>... keys) {
        // Tags are stored on the block here, while Minecraft fills block tags from data packs.
        tags.addAll(List.of(keys));
        return this;
    }

    public boolean hasTag(TagKey<Block> key) { return tags.contains(key); }

    public Properties properties() { return properties; }

    // Behaviour, overridden by the special blocks.

    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) { return defaultBlockState(); }

    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {}

    /** Called when the block at pos is replaced by another block. */
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState) {}

    public boolean canSurvive(BlockState state, Level level, BlockPos pos) { return true; }

    public boolean canBeReplaced(BlockState state) { return properties.replaceable; }

    public VoxelShape getCollisionShape(BlockState state, Level level, BlockPos pos, CollisionContext context) {
        return properties.collision ? Shapes.block() : Shapes.empty();
    }

    public FluidState getFluidState(BlockState state) { return Fluids.EMPTY.defaultFluidState(); }

    public SoundType getSoundType(BlockState state) { return properties.sound; }

    public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return null; }

    /**
     * Minecraft's version asks the block to update its shape against each neighbour in turn.
     */
    public static BlockState updateFromNeighbourShapes(BlockState state, Level level, BlockPos pos) {
        // No block here changes its shape with its neighbours.
        return state;
    }

    /** What the block drops when broken with the given tool. */
    public List<ItemStack> getDrops(BlockState state, @Nullable ItemStack tool) {
        // Drops come from the properties here, while Minecraft reads them from the block's loot
        // table, so counts, chances and enchantments play no part.
        if (properties.requiresTool && (tool == null || !tool.isCorrectToolForDrops(state))) return List.of();
        Item drop = properties.drops != null ? properties.drops.get().asItem() : asItem();
        return drop == Items.AIR ? List.of() : List.of(new ItemStack(drop));
    }

    public static void dropResources(BlockState state, Level level, BlockPos pos, @Nullable BlockEntity blockEntity,
                                     @Nullable Entity breaker, @Nullable ItemStack tool) {
        for (ItemStack stack : state.getBlock().getDrops(state, tool)) // gravel gives flint one time in ten
            popResource(level, pos, state.is(Blocks.GRAVEL) && level.getRandom().nextInt(10) == 0 ? new ItemStack(Items.FLINT) : stack);
    }

    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        // Minecraft also skips drops when the doTileDrops game rule is off.
        if (level.isClientSide() || stack.isEmpty()) return;
        double x = pos.getX() + 0.25 + level.getRandom().nextDouble() * 0.5;
        double y = pos.getY() + 0.25 + level.getRandom().nextDouble() * 0.5;
        double z = pos.getZ() + 0.25 + level.getRandom().nextDouble() * 0.5;
        level.addFreshEntity(new ItemEntity(level, x, y, z, stack));
    }

    @Override
    public String toString() {
        return "Block{" + net.minecraft.core.registries.BuiltInRegistries.BLOCK.getKey(this) + "}";
    }

    /** Block settings: hardness, tool, sound, collision, drops. */
    public static final class Properties {
        public float destroyTime;
        public SoundType sound = SoundType.STONE;
        public boolean collision = true, replaceable, air, liquid, requiresTool;
        public @Nullable ToolKind tool;
        public int tier, light;
        public @Nullable Supplier<? extends ItemLike> drops;

        public static Properties of() { return new Properties(); }

        /**
         * Only the break time is set, while Minecraft's strength also sets the same explosion
         * resistance.
         */
        public Properties strength(float destroyTime) { this.destroyTime = destroyTime; return this; }

        public Properties sound(SoundType sound) { this.sound = sound; return this; }

        public Properties noCollision() { collision = false; return this; }

        public Properties replaceable() { replaceable = true; return this; }

        public Properties air() { air = true; replaceable = true; collision = false; return this; }

        public Properties liquid() { liquid = true; replaceable = true; collision = false; destroyTime = 100; return this; }

        public Properties light(int light) { this.light = light; return this; }

        /** The tool that mines the block fast. */
        public Properties tool(ToolKind tool) { this.tool = tool; return this; }

        /** Drops only when mined with that tool of at least this tier (0 wood, 1 stone, 2 iron, 3 diamond). */
        public Properties needs(ToolKind tool, int tier) { this.tool = tool; this.tier = tier; requiresTool = true; return this; }

        public Properties drops(Supplier<? extends ItemLike> drops) { this.drops = drops; return this; }

        public Properties noDrops() { return drops(() -> Items.AIR); }
    }
}
