// Stand-in for the host, written from what the mod calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import org.jspecify.annotations.Nullable;

/**
 * A dimension: blocks changed from the generator's terrain kept in a map, block entities,
 * entities, time, weather and light. Sounds and game events are recorded for tests.
 */
public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = key("overworld");
    public static final ResourceKey<Level> NETHER = key("the_nether");
    public static final ResourceKey<Level> END = key("the_end");

    public record SoundRecord(@Nullable Entity source, double x, double y, double z, SoundEvent sound) {
    }

    public record GameEventRecord(GameEvent event, Vec3 pos, @Nullable Entity source) {
    }

    public final List<SoundRecord> sounds = new ArrayList<>();
    public final List<GameEventRecord> gameEvents = new ArrayList<>();

    private final ResourceKey<Level> dimension;
    private final boolean clientSide;
    private final int minY, height;
    private final ChunkGenerator generator;
    private final Map<Long, BlockState> blocks = new HashMap<>();
    private final Map<Long, BlockEntity> blockEntities = new HashMap<>();
    private final Map<Long, BlockPos> lights = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final RandomSource random = RandomSource.create();
    private final DamageSources damageSources = new DamageSources();
    private int topY;
    private long gameTime, dayTime;
    private boolean raining;

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.clientSide = clientSide;
        boolean overworld = dimension == OVERWORLD;
        this.minY = overworld ? -64 : 0;
        this.height = overworld ? 384 : 256;
        this.generator = overworld ? ChunkGenerator.flat(minY) : new ChunkGenerator(minY);
        this.topY = generator.getTopY();
    }

    private static ResourceKey<Level> key(String name) {
        return ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace(name));
    }

    /** The first block (or fluid, when asked) on the line, as a ray cast by an entity meets it. */
    public net.minecraft.world.phys.BlockHitResult clip(ClipContext c) { return Entity.clipBlocks(this, c.from, c.to, c.fluids); }

    public ResourceKey<Level> dimension() { return dimension; }

    public boolean isClientSide() { return clientSide; }

    public @Nullable MinecraftServer getServer() { return null; }

    public RegistryAccess registryAccess() { return RegistryAccess.get(); }

    public DamageSources damageSources() { return damageSources; }

    public ChunkGenerator getGenerator() { return generator; }

    public RandomSource getRandom() { return random; }

    // Blocks

    private static long key(BlockPos pos) {
        return ((long) (pos.getX() & 0x3FFFFFF) << 38) | ((long) (pos.getZ() & 0x3FFFFFF) << 12) | (pos.getY() & 0xFFF);
    }

    public int getMinY() { return minY; }

    public int getMaxY() { return minY + height - 1; }

    public int getHeight() { return height; }

    public boolean isOutsideBuildHeight(int y) { return y < minY || y > getMaxY(); }

    /** Every chunk is always there. */
    public boolean isLoaded(BlockPos pos) { return true; }

    public BlockState getBlockState(BlockPos pos) {
        if (isOutsideBuildHeight(pos.getY())) return Blocks.AIR.defaultBlockState();
        BlockState set = blocks.get(key(pos));
        return set != null ? set : generator.getBaseState(pos.getX(), pos.getY(), pos.getZ());
    }

    public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }

    public boolean isEmptyBlock(BlockPos pos) { return getBlockState(pos).isAir(); }

    /**
     * The flags are ignored here, so no neighbour updates, shape updates or client sync happen. In
     * the game the flags choose which of these run.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos.getY())) return false;
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        long k = key(pos);
        blocks.put(k, state);
        if (!state.isAir()) topY = Math.max(topY, pos.getY());
        if (state.getLightEmission() > 0) lights.put(k, pos.immutable());
        else lights.remove(k);
        if (old.getBlock() != state.getBlock()) {
            blockEntities.remove(k);
            old.getBlock().onRemove(old, this, pos, state);
            BlockEntity created = state.getBlock().newBlockEntity(pos.immutable(), state);
            if (created != null) {
                created.setLevel(this);
                blockEntities.put(k, created);
            }
        } else {
            BlockEntity be = blockEntities.get(k);
            if (be != null) be.setBlockState(state);
        }
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlock(pos, getFluidState(pos).createLegacyBlock(), Block.UPDATE_ALL);
    }

    public boolean destroyBlock(BlockPos pos, boolean drop) { return destroyBlock(pos, drop, null); }

    /** Breaks the block, dropping its items as if mined by the breaker's main hand. */
    public boolean destroyBlock(BlockPos pos, boolean drop, @Nullable Entity breaker) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        if (drop) {
            // The breaker's main-hand item is used as the tool here. The game's destroyBlock
            // passes an empty stack, so the held tool does not affect the drops.
            ItemStack tool = breaker instanceof LivingEntity living ? living.getMainHandItem() : null;
            Block.dropResources(state, this, pos, getBlockEntity(pos), breaker, tool);
        }
        // The break sound is recorded directly here. The game instead fires a level event that
        // plays the sound and also shows break particles.
        playSound(null, pos, state.getSoundType().getBreakSound(), SoundSource.BLOCKS, 1.0F, 1.0F);
        boolean removed = setBlock(pos, getFluidState(pos).createLegacyBlock(), Block.UPDATE_ALL);
        if (removed) gameEvent(GameEvent.BLOCK_DESTROY, pos, GameEvent.Context.of(breaker, state));
        return removed;
    }

    /** The crack overlay of a block being mined; nothing draws it here. */
    public void destroyBlockProgress(int breakerId, BlockPos pos, int progress) {}

    public @Nullable BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(key(pos)); }

    /** True when no living entity stands where the state's collision shape would be. */
    public boolean isUnobstructed(BlockState state, BlockPos pos, CollisionContext context) {
        for (AABB box : state.getCollisionShape(this, pos, context).move(pos.getX(), pos.getY(), pos.getZ()).toAabbs()) {
            for (Entity e : entities) {
                // Only living entities count as obstructions in this stub. The game checks every
                // entity that blocks building, which includes boats and minecarts.
                if (e instanceof LivingEntity && !e.isRemoved() && e != context.getEntity() && e.getBoundingBox().intersects(box)) return false;
            }
        }
        return true;
    }

    // Heights, sky and light

    /** The y just above the highest block of the column that counts for the heightmap type. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int y = Math.min(topY, getMaxY()); y >= minY; y--) {
            if (type.isOpaque().test(getBlockState(pos.set(x, y, z)))) return y + 1;
        }
        return minY;
    }

    public BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.getX(), getHeight(type, pos.getX(), pos.getZ()), pos.getZ());
    }

    public boolean canSeeSky(BlockPos pos) { return pos.getY() >= getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ()); }

    private boolean hasFixedTime() { return dimension == NETHER || dimension == END; }

    /** How much the sky light is dimmed by night and rain, 0 (noon) to 11 (night). */
    public int getSkyDarken() {
        if (hasFixedTime()) return 0;
        double sun = Math.sin(2 * Math.PI * (dayTime % 24000L) / 24000.0);
        // Rain applies at full strength as soon as raining is set. The game fades rain in through
        // a rain level, and thunder darkens the sky further.
        double light = Math.max(0, Math.min(1, sun * 2 + 0.92)) * (raining ? 11.0 / 16.0 : 1.0);
        return (int) ((1 - light) * 11);
    }

    public boolean isBrightOutside() { return !hasFixedTime() && getSkyDarken() < 4; }

    public boolean isDarkOutside() { return !hasFixedTime() && getSkyDarken() >= 4; }

    /** Light level 0-15 at pos: sky light (less the darkening) or the light of a nearby light block. */
    public int getMaxLocalRawBrightness(BlockPos pos) {
        int sky = dimension == OVERWORLD && canSeeSky(pos) ? 15 - getSkyDarken() : 0;
        int block = 0;
        // Block light falls by one per block of Manhattan distance straight from each source,
        // passing through walls. A source of 14 three blocks away gives 11. In the game, light
        // spreads around opaque blocks, and sky light reaches under overhangs, which canSeeSky
        // alone does not.
        for (BlockPos light : lights.values()) {
            int distance = Math.abs(light.getX() - pos.getX()) + Math.abs(light.getY() - pos.getY()) + Math.abs(light.getZ() - pos.getZ());
            block = Math.max(block, getBlockState(light).getLightEmission() - distance);
        }
        return Math.max(sky, block);
    }

    /** Brightness 0-1 of the light level at pos. */
    public float getLightLevelDependentMagicValue(BlockPos pos) {
        // No dimension ambient light is blended in here, so a level-0 spot gives 0 in every
        // dimension. The game lifts dark spots in dimensions with ambient light, such as the
        // Nether.
        float f = getMaxLocalRawBrightness(pos) / 15.0F;
        return f / (4.0F - 3.0F * f);
    }

    // Time and weather

    public long getGameTime() { return gameTime; }

    public long getDayTime() { return dayTime; }

    public void setDayTime(long dayTime) { this.dayTime = dayTime; }

    public boolean isRaining() { return raining && !hasFixedTime(); }

    public void setRaining(boolean raining) { this.raining = raining; }

    public boolean isRainingAt(BlockPos pos) {
        // There is no biome check here. The game also returns false where the biome has no
        // precipitation or where the precipitation is snow.
        return isRaining() && canSeeSky(pos) && getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, pos).getY() <= pos.getY();
    }

    public LevelData.RespawnData getRespawnData() {
        // The spawn point here is always the top of the column at x 0, z 0. The game reads a spawn
        // position stored in the level data.
        return new LevelData.RespawnData(GlobalPos.of(dimension, getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, BlockPos.ZERO)), 0.0F, 0.0F);
    }

    /** One tick: time moves on, block entities and entities tick, removed entities leave. */
    public void tick() {
        gameTime++;
        if (!hasFixedTime()) dayTime++;
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) be.tick();
        for (Entity e : new ArrayList<>(entities)) {
            if (!e.isRemoved()) e.tick();
        }
        entities.removeIf(Entity::isRemoved);
    }

    // Entities

    public boolean addFreshEntity(Entity entity) {
        if (entities.contains(entity)) return false;
        entities.add(entity);
        return true;
    }

    public List<Entity> getAllEntities() { return entities; }

    public @Nullable Entity getEntity(int id) {
        for (Entity e : entities) if (e.getId() == id) return e;
        return null;
    }

    public List<? extends Player> players() {
        List<Player> players = new ArrayList<>();
        for (Entity e : entities) if (e instanceof Player p && !p.isRemoved()) players.add(p);
        return players;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities) {
            if (type.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(area) && filter.test(type.cast(e))) out.add(type.cast(e));
        }
        return out;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area) { return getEntitiesOfClass(type, area, e -> true); }

    public List<Entity> getEntities(@Nullable Entity except, AABB area, Predicate<? super Entity> filter) {
        return getEntitiesOfClass(Entity.class, area, e -> e != except && filter.test(e));
    }

    public List<Entity> getEntities(@Nullable Entity except, AABB area) { return getEntities(except, area, e -> true); }

    // Effects, recorded

    public void playSound(@Nullable Entity source, BlockPos pos, SoundEvent sound, SoundSource category, float volume, float pitch) {
        playSound(source, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, category, volume, pitch);
    }

    public void playSound(@Nullable Entity source, double x, double y, double z, SoundEvent sound, SoundSource category, float volume, float pitch) {
        sounds.add(new SoundRecord(source, x, y, z, sound));
    }

    public void gameEvent(GameEvent event, Vec3 pos, GameEvent.Context context) {
        gameEvents.add(new GameEventRecord(event, pos, context.sourceEntity()));
    }

    public void gameEvent(GameEvent event, BlockPos pos, GameEvent.Context context) {
        gameEvent(event, Vec3.atCenterOf(pos), context);
    }

    public void gameEvent(@Nullable Entity source, GameEvent event, Vec3 pos) {
        gameEvent(event, pos, GameEvent.Context.of(source));
    }

    public void gameEvent(@Nullable Entity source, GameEvent event, BlockPos pos) {
        gameEvent(event, Vec3.atCenterOf(pos), GameEvent.Context.of(source));
    }
}
