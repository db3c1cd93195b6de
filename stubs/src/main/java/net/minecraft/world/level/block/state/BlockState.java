// Stand-in for the host, written from what the mod calls.
package net.minecraft.world.level.block.state;

import java.util.Map;
import java.util.Optional;

import com.mojang.serialization.Codec;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** One state of a block: the block plus a value for each of its properties. */
public class BlockState {
    /** Saved as text, e.g. "minecraft:oak_door[facing=north,half=lower,open=false]". */
    public static final Codec<BlockState> CODEC = Codec.STRING.xmap(BlockState::parse, BlockState::toString);

    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = values;
    }

    public Block getBlock() { return owner; }

    public boolean is(Block block) { return owner == block; }

    public boolean is(TagKey<Block> tag) { return owner.hasTag(tag); }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> property) {
        Comparable<?> v = values.get(property);
        if (v == null) throw new IllegalArgumentException("No property " + property + " on " + this);
        return (T) v;
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("No property " + property + " on " + this);
        for (BlockState s : owner.getPossibleStates()) {
            boolean match = true;
            for (Map.Entry<Property<?>, Comparable<?>> e : s.values.entrySet()) {
                Object want = e.getKey() == property ? value : values.get(e.getKey());
                if (!e.getValue().equals(want)) { match = false; break; }
            }
            if (match) return s;
        }
        throw new IllegalArgumentException(value + " is not a value of " + property);
    }

    public boolean isAir() { return owner.properties().air; }

    public boolean canBeReplaced() { return owner.canBeReplaced(this); }

    public boolean canSurvive(Level level, BlockPos pos) { return owner.canSurvive(this, level, pos); }

    public float getDestroySpeed(Level level, BlockPos pos) { return owner.properties().destroyTime; }

    public boolean requiresCorrectToolForDrops() { return owner.properties().requiresTool; }

    /** The share of the block broken per tick by this player with the item in hand. */
    public float getDestroyProgress(Player player, Level level, BlockPos pos) {
        float hardness = getDestroySpeed(level, pos);
        if (hardness < 0) return 0;
        if (hardness == 0) return 1;
        return player.getDestroySpeed(this) / hardness / (player.hasCorrectToolForDrops(this) ? 30 : 100);
    }

    /** Solid enough to stand on and to stop movement. */
    public boolean isSolid() { return owner.properties().collision && !owner.properties().liquid; }

    /**
     * The game excludes cobweb and bamboo sapling here even when they are solid.
     */
    public boolean blocksMotion() { return isSolid(); }

    public boolean liquid() { return owner.properties().liquid; }

    public FluidState getFluidState() { return owner.getFluidState(this); }

    public SoundType getSoundType() { return owner.getSoundType(this); }

    public int getLightEmission() { return owner.properties().light; }

    public VoxelShape getCollisionShape(Level level, BlockPos pos) {
        return owner.getCollisionShape(this, level, pos, CollisionContext.empty());
    }

    public VoxelShape getCollisionShape(Level level, BlockPos pos, CollisionContext context) {
        return owner.getCollisionShape(this, level, pos, context);
    }

    /** Using a held item on the block; no block here reacts to items, so the empty-hand use follows. */
    public InteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.TRY_WITH_EMPTY_HAND;
    }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
        return owner.useWithoutItem(this, level, hit.getBlockPos(), player, hit);
    }

    /**
     * Prints the id and properties, as in minecraft:stone; the game's form wraps the id as
     * Block{minecraft:stone}.
     */
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public String toString() {
        StringBuilder sb = new StringBuilder(String.valueOf(BuiltInRegistries.BLOCK.getKey(owner)));
        if (!values.isEmpty()) {
            sb.append('[');
            values.forEach((p, v) -> sb.append(p.getName()).append('=').append(((Property) p).getName(v)).append(','));
            sb.setCharAt(sb.length() - 1, ']');
        }
        return sb.toString();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static BlockState parse(String text) {
        int open = text.indexOf('[');
        Block block = BuiltInRegistries.BLOCK.getValue(Identifier.parse(open < 0 ? text : text.substring(0, open)));
        BlockState state = block.defaultBlockState();
        if (open < 0) return state;
        for (String pair : text.substring(open + 1, text.length() - 1).split(",")) {
            String[] kv = pair.split("=", 2);
            for (Property<?> p : state.values.keySet()) {
                if (!p.getName().equals(kv[0])) continue;
                Optional<?> v = p.getValue(kv[1]);
                if (v.isPresent()) state = state.setValue((Property) p, (Comparable) v.get());
            }
        }
        return state;
    }
}
