// Stand-in for the host, written from what the mod calls.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.ProblemReporter;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

public abstract class Entity extends net.neoforged.neoforge.attachment.AttachmentHolder {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    protected final RandomSource random = RandomSource.create();
    private Vec3 position = Vec3.ZERO;
    private BlockPos blockPosition = BlockPos.ZERO;
    public double xo, yo, zo;
    private float yRot, xRot;
    public float yRotO, xRotO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private AABB bb;
    private EntityDimensions dimensions;
    private float eyeHeight;
    private Pose pose = Pose.STANDING;
    public boolean noPhysics, horizontalCollision, verticalCollision;
    protected boolean onGround;
    public int tickCount;
    public double fallDistance;
    private @Nullable RemovalReason removalReason;
    private boolean invisible, noGravity, invulnerable, silent, sprinting, shiftKeyDown;
    protected boolean wasTouchingWater, wasInLava;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.getDimensions();
        refreshDimensions();
    }

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public String getStringUUID() { return uuid.toString(); }
    public RandomSource getRandom() { return random; }
    public DamageSources damageSources() { return level.damageSources(); }
    public net.minecraft.core.RegistryAccess registryAccess() { return level.registryAccess(); }

    // ---- position and rotation
    public Vec3 position() { return position; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public double getX(double scale) { return position.x + getBbWidth() * scale; }
    public double getZ(double scale) { return position.z + getBbWidth() * scale; }
    public double getRandomX(double scale) { return getX((2.0 * random.nextDouble() - 1.0) * scale); }
    public double getRandomY() { return getY() + getBbHeight() * random.nextDouble(); }
    public double getRandomZ(double scale) { return getZ((2.0 * random.nextDouble() - 1.0) * scale); }
    public BlockPos blockPosition() { return blockPosition; }
    public BlockPos getOnPos() { return BlockPos.containing(getX(), getY() - 0.2, getZ()); }
    public double getEyeY() { return position.y + eyeHeight; }
    public float getEyeHeight() { return eyeHeight; }
    public Vec3 getEyePosition() { return new Vec3(getX(), getEyeY(), getZ()); }
    /**
     * Ignores partialTick, unlike the host, which interpolates between the old and current
     * position, so mid-tick results here are the end-of-tick eye position.
     */
    public Vec3 getEyePosition(float partialTick) { return getEyePosition(); }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
        blockPosition = BlockPos.containing(x, y, z);
        bb = makeBoundingBox();
    }
    public void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }
    public void setOldPosAndRot() { xo = getX(); yo = getY(); zo = getZ(); yRotO = yRot; xRotO = xRot; }

    /** Places the entity and its old position at once (no interpolation). */
    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
        setOldPosAndRot();
    }
    public void snapTo(Vec3 pos) { snapTo(pos.x, pos.y, pos.z, yRot, xRot); }
    public void teleportTo(double x, double y, double z) { snapTo(x, y, z, yRot, xRot); fallDistance = 0; }

    public float getYRot() { return yRot; }
    /**
     * Unlike the host, which stores a finite yaw as given, this keeps its remainder modulo 360, so
     * 450 becomes 90 and -450 becomes -90.
     */
    public void setYRot(float yRot) { if (Float.isFinite(yRot)) this.yRot = yRot % 360.0F; }
    public float getXRot() { return xRot; }
    public void setXRot(float xRot) { if (Float.isFinite(xRot)) this.xRot = Math.clamp(xRot % 360.0F, -90.0F, 90.0F); }
    public float getYHeadRot() { return 0.0F; }
    public void setYHeadRot(float yHeadRot) {}
    public void setYBodyRot(float yBodyRot) {}
    public Direction getDirection() { return Direction.fromYRot(yRot); }

    /**
     * The host interpolates pitch and yaw by partialTick from the old rotation; this stub always
     * uses the current one.
     */
    public Vec3 getViewVector(float partialTick) { return calculateViewVector(getXRot(), getYRot()); }
    public Vec3 getLookAngle() { return getViewVector(1.0F); }
    protected static Vec3 calculateViewVector(float xRot, float yRot) {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        double h = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * h, -Math.sin(pitch), Math.cos(yaw) * h);
    }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }
    public void setDeltaMovement(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }
    public void addDeltaMovement(Vec3 add) { deltaMovement = deltaMovement.add(add); }
    public boolean onGround() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }

    public double distanceTo(Entity other) { return Math.sqrt(distanceToSqr(other)); }
    public double distanceToSqr(Entity other) { return distanceToSqr(other.position()); }
    public double distanceToSqr(Vec3 pos) { return position.distanceToSqr(pos); }
    public double distanceToSqr(double x, double y, double z) { return distanceToSqr(new Vec3(x, y, z)); }

    // ---- size and pose
    public AABB getBoundingBox() { return bb; }
    public void setBoundingBox(AABB bb) { this.bb = bb; }
    protected AABB makeBoundingBox() { return dimensions.makeBoundingBox(position); }
    public float getBbWidth() { return dimensions.width(); }
    public float getBbHeight() { return dimensions.height(); }
    public EntityDimensions getDimensions(Pose pose) { return type.getDimensions(); }
    public Pose getPose() { return pose; }
    public void setPose(Pose pose) { if (this.pose != pose) { this.pose = pose; refreshDimensions(); } }
    public boolean hasPose(Pose pose) { return this.pose == pose; }
    public boolean isCrouching() { return pose == Pose.CROUCHING; }
    public boolean isSwimming() { return pose == Pose.SWIMMING; }
    public boolean isVisuallySwimming() { return isSwimming(); }

    /** Recomputes the size for the current pose, letting EntityEvent.Size listeners change it. */
    public void refreshDimensions() {
        EntityDimensions size = getDimensions(pose);
        net.neoforged.neoforge.event.entity.EntityEvent.Size event =
                new net.neoforged.neoforge.event.entity.EntityEvent.Size(this, pose, size);
        net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(event);
        dimensions = event.getNewSize();
        eyeHeight = dimensions.eyeHeight();
        bb = makeBoundingBox();
    }

    // ---- flags
    public boolean isInvisible() { return invisible; }
    public void setInvisible(boolean invisible) { this.invisible = invisible; }
    public boolean isNoGravity() { return noGravity; }
    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }
    public boolean isInvulnerable() { return invulnerable; }
    public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }
    public boolean isSilent() { return silent; }
    public void setSilent(boolean silent) { this.silent = silent; }
    public boolean isSprinting() { return sprinting; }
    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }
    public boolean isSpectator() { return false; }
    public boolean isPassenger() { return false; }
    public boolean isPushable() { return false; }
    public boolean isPickable() { return false; }
    public void playerTouch(net.minecraft.world.entity.player.Player player) {}
    public boolean canBeCollidedWith(@Nullable Entity other) { return false; }
    public boolean isClientAuthoritative() { return false; }

    // ---- fluids and weather
    public boolean isInWater() { return wasTouchingWater; }
    public boolean isInLava() { return wasInLava; }
    public boolean isUnderWater() { return level.getFluidState(BlockPos.containing(getX(), getEyeY(), getZ())).is(FluidTags.WATER); }
    public boolean isInRain() { return level.isRainingAt(blockPosition) || level.isRainingAt(BlockPos.containing(getX(), bb.maxY, getZ())); }
    public boolean isInWaterOrRain() { return isInWater() || isInRain(); }
    /**
     * Only sets the water and lava flags from any fluid the slightly shrunk box touches; the host
     * also measures fluid height and lets currents push the entity.
     */
    protected void updateFluidState() {
        boolean water = false, lava = false;
        AABB box = bb.deflate(0.001);
        for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ), BlockPos.containing(box.maxX, box.maxY, box.maxZ))) {
            var fluid = level.getFluidState(pos);
            water |= fluid.is(FluidTags.WATER);
            lava |= fluid.is(FluidTags.LAVA);
        }
        wasTouchingWater = water;
        wasInLava = lava;
        if (water) fallDistance = 0;
    }
    public float getLightLevelDependentMagicValue() {
        return level.getLightLevelDependentMagicValue(BlockPos.containing(getX(), getEyeY(), getZ()));
    }

    // ---- life cycle
    public void tick() { baseTick(); }
    /**
     * Unlike the host's, no fire, lava burning, freezing or portal handling happens here.
     */
    public void baseTick() {
        setOldPosAndRot();
        tickCount++;
        updateFluidState();
        if (getY() < level.getMinY() - 64) onBelowWorld();
    }
    protected void onBelowWorld() { discard(); }
    public boolean isAlive() { return !isRemoved(); }
    public boolean isRemoved() { return removalReason != null; }
    public @Nullable RemovalReason getRemovalReason() { return removalReason; }
    public void remove(RemovalReason reason) { setRemoved(reason); }
    /**
     * Only the first reason is kept; the host's also informs the level's callback and ends riding,
     * which does not happen here.
     */
    public void setRemoved(RemovalReason reason) { if (removalReason == null) removalReason = reason; }
    public void discard() { remove(RemovalReason.DISCARDED); }
    public void kill(ServerLevel level) { remove(RemovalReason.KILLED); }
    /** Lets a removed entity be added to a level again (respawn, change of dimension). */
    public void unsetRemoved() { removalReason = null; }

    public abstract boolean hurtServer(ServerLevel level, DamageSource source, float amount);
    /**
     * The source is ignored here: the host lets damage with the bypasses-invulnerability tag and
     * creative players hit invulnerable entities, and also covers fire-immune and fall-immune
     * types.
     */
    public boolean isInvulnerableToBase(DamageSource source) { return isRemoved() || invulnerable; }

    public @Nullable ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack) { return spawnAtLocation(level, stack, 0.0F); }
    public @Nullable ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack, float yOffset) {
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level, getX(), getY() + yOffset, getZ(), stack);
        item.setDefaultPickUpDelay();
        level.addFreshEntity(item);
        return item;
    }

    // ---- names and sounds
    public Component getName() { return type.getDescription(); }
    public Component getDisplayName() { return getName(); }
    public String getPlainTextName() { return getName().getString(); }
    public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }
    public void playSound(SoundEvent sound, float volume, float pitch) {
        if (!silent) level.playSound(null, getX(), getY(), getZ(), sound, getSoundSource(), volume, pitch);
    }

    /** Ray from the eyes over blocks: the first block whose box stops motion, else a miss at full range. */
    public HitResult pick(double range, float partialTick, boolean fluids) {
        Vec3 from = getEyePosition(partialTick), dir = getViewVector(partialTick);
        return clipBlocks(level, from, from.add(dir.scale(range)), fluids);
    }

    /** Steps along a segment and reports the first solid (or, with fluids, liquid) block entered. */
    public static BlockHitResult clipBlocks(Level level, Vec3 from, Vec3 to, boolean fluids) {
        Vec3 d = to.subtract(from);
        int steps = (int) Math.ceil(d.length() / 0.05);
        BlockPos last = BlockPos.containing(from);
        BlockState at = level.getBlockState(last); // the block the ray starts in is tested first
        if (at.blocksMotion() || fluids && !at.getFluidState().isEmpty()) return new BlockHitResult(from, Direction.getApproximateNearest(-d.x, -d.y, -d.z), last, true);
        for (int i = 1; i <= steps; i++) {
            Vec3 p = from.add(d.scale(i / (double) steps));
            BlockPos pos = BlockPos.containing(p);
            if (pos.equals(last)) continue;
            BlockState state = level.getBlockState(pos);
            if (state.blocksMotion() || fluids && !state.getFluidState().isEmpty()) {
                Direction face = Direction.getApproximateNearest(last.getX() - pos.getX(), last.getY() - pos.getY(), last.getZ() - pos.getZ());
                return new BlockHitResult(p, face, pos, false);
            }
            last = pos;
        }
        return BlockHitResult.miss(to, Direction.getApproximateNearest(-d.x, -d.y, -d.z), BlockPos.containing(to));
    }

    // ---- movement with block collision
    public float maxUpStep() { return 0.0F; }

    /** Adds the input, turned by the yaw, scaled to speed, to the motion. */
    public void moveRelative(float speed, Vec3 input) {
        double len = input.length();
        if (len < 1.0E-4) return;
        Vec3 v = (len > 1.0 ? input.normalize() : input).scale(speed);
        double s = Math.sin(Math.toRadians(yRot)), c = Math.cos(Math.toRadians(yRot));
        addDeltaMovement(new Vec3(v.x * c - v.z * s, v.y, v.z * c + v.x * s));
    }

    /** Moves by d, stopped by block collision boxes, stepping up low ledges; sets onGround and the collision flags. */
    public void move(MoverType type, Vec3 d) {
        if (noPhysics) { setPos(getX() + d.x, getY() + d.y, getZ() + d.z); return; }
        float step = maxUpStep();
        java.util.List<AABB> boxes = new java.util.ArrayList<>();
        AABB area = bb.inflate(Math.abs(d.x) + 1, Math.abs(d.y) + step + 1, Math.abs(d.z) + 1);
        for (BlockPos p : BlockPos.betweenClosed(BlockPos.containing(area.minX, area.minY, area.minZ), BlockPos.containing(area.maxX, area.maxY, area.maxZ)))
            boxes.addAll(level.getBlockState(p).getCollisionShape(level, p).move(p.getX(), p.getY(), p.getZ()).toAabbs());
        Vec3 m = collide(boxes, bb, d);
        if (step > 0 && (onGround || d.y < 0 && m.y != d.y) && (m.x != d.x || m.z != d.z)) {
            double up = clip(boxes, bb, 1, step);
            AABB raised = bb.move(0, up, 0);
            Vec3 h = collide(boxes, raised, new Vec3(d.x, 0, d.z));
            double down = clip(boxes, raised.move(h.x, 0, h.z), 1, -up + Math.min(d.y, 0));
            if (h.x * h.x + h.z * h.z > m.x * m.x + m.z * m.z + 1.0E-7) m = new Vec3(h.x, up + down, h.z);
        }
        setPos(getX() + m.x, getY() + m.y, getZ() + m.z);
        horizontalCollision = m.x != d.x || m.z != d.z;
        verticalCollision = m.y != d.y;
        onGround = d.y < 0 && verticalCollision;
        fallDistance = onGround ? 0 : m.y < 0 ? fallDistance - m.y : fallDistance;
        Vec3 v = getDeltaMovement();
        setDeltaMovement(m.x != d.x ? 0 : v.x, verticalCollision ? 0 : v.y, m.z != d.z ? 0 : v.z);
    }

    private static Vec3 collide(java.util.List<AABB> boxes, AABB box, Vec3 d) {
        double y = clip(boxes, box, 1, d.y);
        box = box.move(0, y, 0);
        if (Math.abs(d.x) >= Math.abs(d.z)) {
            double x = clip(boxes, box, 0, d.x);
            return new Vec3(x, y, clip(boxes, box.move(x, 0, 0), 2, d.z));
        }
        double z = clip(boxes, box, 2, d.z);
        return new Vec3(clip(boxes, box.move(0, 0, z), 0, d.x), y, z);
    }

    private static double lo(AABB b, int axis) { return axis == 0 ? b.minX : axis == 1 ? b.minY : b.minZ; }
    private static double hi(AABB b, int axis) { return axis == 0 ? b.maxX : axis == 1 ? b.maxY : b.maxZ; }

    /** How far the box may go along one axis before touching a box in front of it. */
    private static double clip(java.util.List<AABB> boxes, AABB box, int axis, double d) {
        for (AABB b : boxes) {
            boolean overlap = true;
            for (int o = 0; o < 3; o++) if (o != axis && (hi(b, o) <= lo(box, o) + 1.0E-7 || lo(b, o) >= hi(box, o) - 1.0E-7)) overlap = false;
            if (!overlap) continue;
            if (d > 0 && lo(b, axis) >= hi(box, axis) - 1.0E-7) d = Math.min(d, lo(b, axis) - hi(box, axis));
            else if (d < 0 && hi(b, axis) <= lo(box, axis) + 1.0E-7) d = Math.max(d, hi(b, axis) - lo(box, axis));
        }
        return d;
    }

    /** True when no block that stops motion overlaps the box. */
    public static boolean noBlockCollision(Level level, AABB box) {
        for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ), BlockPos.containing(box.maxX - 1.0E-7, box.maxY - 1.0E-7, box.maxZ - 1.0E-7))) {
            if (level.getBlockState(pos).blocksMotion()) return false;
        }
        return true;
    }

    // ---- saving
    public ProblemReporter.PathElement problemPath() { return () -> getType() + "@" + uuid; }

    /**
     * Keys are this stub's own: the host saves position, motion and rotation as lists under Pos,
     * Motion and Rotation and the UUID as an int array, and also saves fire, air and custom name;
     * this stub saves none of motion, fire, air or custom name.
     */
    public void saveWithoutId(ValueOutput out) {
        out.putDouble("X", getX());
        out.putDouble("Y", getY());
        out.putDouble("Z", getZ());
        out.putFloat("Yaw", yRot);
        out.putFloat("Pitch", xRot);
        out.putDouble("FallDistance", fallDistance);
        out.putBoolean("OnGround", onGround);
        out.putString("UUID", uuid.toString());
        out.putBoolean("Invulnerable", invulnerable);
        out.putBoolean("NoGravity", noGravity);
        out.putBoolean("Silent", silent);
        addAdditionalSaveData(out);
        CompoundTag tag = new CompoundTag();
        saveAttachments(tag);
        tag.getCompound(ATTACHMENTS_KEY).ifPresent(a -> out.store(ATTACHMENTS_KEY, CompoundTag.CODEC, a));
    }

    public void load(ValueInput in) {
        snapTo(in.getDoubleOr("X", getX()), in.getDoubleOr("Y", getY()), in.getDoubleOr("Z", getZ()), in.getFloatOr("Yaw", yRot), in.getFloatOr("Pitch", xRot));
        fallDistance = in.getDoubleOr("FallDistance", 0.0);
        onGround = in.getBooleanOr("OnGround", false);
        in.getString("UUID").ifPresent(u -> uuid = UUID.fromString(u));
        invulnerable = in.getBooleanOr("Invulnerable", false);
        noGravity = in.getBooleanOr("NoGravity", false);
        silent = in.getBooleanOr("Silent", false);
        readAdditionalSaveData(in);
        in.read(ATTACHMENTS_KEY, CompoundTag.CODEC).ifPresent(a -> {
            CompoundTag tag = new CompoundTag();
            tag.put(ATTACHMENTS_KEY, a);
            loadAttachments(tag);
        });
    }

    protected void addAdditionalSaveData(ValueOutput out) {}
    protected void readAdditionalSaveData(ValueInput in) {}

    public enum RemovalReason {
        KILLED(true, false), DISCARDED(true, false), UNLOADED_TO_CHUNK(false, true), UNLOADED_WITH_PLAYER(false, false), CHANGED_DIMENSION(false, false);
        private final boolean destroy, save;
        RemovalReason(boolean destroy, boolean save) { this.destroy = destroy; this.save = save; }
        public boolean shouldDestroy() { return destroy; }
        public boolean shouldSave() { return save; }
    }
}
