// Stand-in for the host, written from what the mod calls.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiPredicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import org.jspecify.annotations.Nullable;

public abstract class LivingEntity extends Entity {
    /** A looker counts for a stare unless it is a player wearing a carved pumpkin. */
    public static final BiPredicate<LivingEntity, LivingEntity> PLAYER_NOT_WEARING_DISGUISE_ITEM_FOR_TARGET =
            (looker, target) -> !(looker instanceof Player p) || !p.getItemBySlot(EquipmentSlot.HEAD).is(Items.CARVED_PUMPKIN);

    private final AttributeMap attributes;
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new HashMap<>();
    protected final EnumMap<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    protected boolean dead;
    public int hurtTime, hurtDuration, deathTime, invulnerableTime;
    protected float lastHurt;
    public float xxa, yya, zza;
    protected boolean jumping;
    private float speed;
    private int noJumpDelay;
    public float yBodyRot, yHeadRot;
    public boolean swinging;
    public int swingTime;
    public InteractionHand swingingArm = InteractionHand.MAIN_HAND;
    public float attackAnim;
    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private @Nullable LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private @Nullable Entity lastHurtMob;
    private Optional<BlockPos> sleepingPos = Optional.empty();

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.getSupplier(type);
        this.attributes = new AttributeMap(supplier != null ? supplier : createLivingAttributes().build());
        for (EquipmentSlot slot : EquipmentSlot.values()) equipment.put(slot, ItemStack.EMPTY);
        this.health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE)
                .add(Attributes.MOVEMENT_SPEED).add(Attributes.ARMOR).add(Attributes.STEP_HEIGHT).add(Attributes.GRAVITY)
                .add(Attributes.SAFE_FALL_DISTANCE).add(Attributes.FALL_DAMAGE_MULTIPLIER).add(Attributes.JUMP_STRENGTH);
    }

    // ---- attributes and health
    public AttributeMap getAttributes() { return attributes; }
    public @Nullable AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.getInstance(attribute); }
    public double getAttributeValue(Holder<Attribute> attribute) { return attributes.getValue(attribute); }
    public double getAttributeBaseValue(Holder<Attribute> attribute) { return attributes.getBaseValue(attribute); }
    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Math.clamp(health, 0.0F, getMaxHealth()); }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public void heal(float amount) { if (getHealth() > 0.0F) setHealth(getHealth() + amount); }
    public boolean isDeadOrDying() { return health <= 0.0F; }
    @Override public boolean isAlive() { return !isRemoved() && health > 0.0F; }
    public boolean isBaby() { return false; }
    /**
     * Fixed at 1 in this stub, whereas the game reads the SCALE attribute, so scale modifiers have
     * no effect here.
     */
    public float getScale() { return 1.0F; }
    public float getSpeed() { return speed; }
    public void setSpeed(float speed) { this.speed = speed; }
    public int getArmorValue() { return (int) getAttributeValue(Attributes.ARMOR); }

    // ---- effects
    public boolean addEffect(MobEffectInstance effect) { return addEffect(effect, null); }
    /**
     * Always returns true here; the game returns false when the entity cannot take the effect, or
     * when updating an existing effect changes nothing, and it also posts NeoForge's effect
     * events.
     */
    public boolean addEffect(MobEffectInstance effect, @Nullable Entity source) {
        MobEffectInstance old = activeEffects.get(effect.getEffect());
        if (old != null) {
            old.getEffect().value().removeAttributeModifiers(attributes);
            old.update(effect);
            old.getEffect().value().addAttributeModifiers(attributes, old.getAmplifier());
            return true;
        }
        MobEffectInstance copy = new MobEffectInstance(effect);
        activeEffects.put(copy.getEffect(), copy);
        copy.getEffect().value().addAttributeModifiers(attributes, copy.getAmplifier());
        return true;
    }
    public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(effect); }
    public @Nullable MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(effect); }
    public Collection<MobEffectInstance> getActiveEffects() { return activeEffects.values(); }
    public boolean removeEffect(Holder<MobEffect> effect) {
        MobEffectInstance old = activeEffects.remove(effect);
        if (old != null) old.getEffect().value().removeAttributeModifiers(attributes);
        return old != null;
    }
    public void removeAllEffects() { for (Holder<MobEffect> e : activeEffects.keySet().toArray(Holder[]::new)) removeEffect(e); }
    protected void tickEffects() {
        for (Iterator<MobEffectInstance> it = activeEffects.values().iterator(); it.hasNext(); ) {
            MobEffectInstance e = it.next();
            if (!e.tick()) {
                it.remove();
                e.getEffect().value().removeAttributeModifiers(attributes);
            }
        }
    }

    // ---- equipment and hands
    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.get(slot); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }
    public ItemStack getItemInHand(InteractionHand hand) { return getItemBySlot(slotFor(hand)); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { setItemSlot(slotFor(hand), stack); }
    private static EquipmentSlot slotFor(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND; }
    public EquipmentSlot getEquipmentSlotForItem(ItemStack stack) {
        var equippable = stack.get(DataComponents.EQUIPPABLE);
        return equippable != null ? equippable.slot() : EquipmentSlot.MAINHAND;
    }
    public HumanoidArm getMainArm() { return HumanoidArm.RIGHT; }

    public void swing(InteractionHand hand) { swing(hand, false); }
    public void swing(InteractionHand hand, boolean updateSelf) {
        // The swing length is fixed at 6 ticks (restart after 3) and updateSelf is ignored; in the
        // game the length comes from getCurrentSwingDuration, which haste and mining fatigue
        // change, and a server-side swing also sends an animation packet.
        if (!swinging || swingTime >= 3 || swingTime < 0) {
            swingTime = -1;
            swinging = true;
            swingingArm = hand;
        }
    }
    protected void updateSwingTime() {
        if (swinging && ++swingTime >= 6) { swingTime = 0; swinging = false; }
        if (!swinging) swingTime = 0;
        attackAnim = swingTime / 6.0F;
    }

    // ---- using items (eating)
    public boolean isUsingItem() { return !useItem.isEmpty(); }
    public ItemStack getUseItem() { return useItem; }
    public InteractionHand getUsedItemHand() { return usedHand; }
    public int getUseItemRemainingTicks() { return useItemRemaining; }
    public int getTicksUsingItem() { return isUsingItem() ? useItem.getUseDuration(this) - useItemRemaining : 0; }
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        var event = new net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent.Start(this, stack, stack.getUseDuration(this));
        int duration = net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(event).isCanceled() ? 0 : event.getDuration();
        if (duration <= 0) return;
        useItem = stack;
        useItemRemaining = duration;
        usedHand = hand;
    }
    public void stopUsingItem() { useItem = ItemStack.EMPTY; useItemRemaining = 0; }
    public void releaseUsingItem() { stopUsingItem(); }
    protected void updatingUsingItem() {
        if (!isUsingItem()) return;
        if (getItemInHand(usedHand) != useItem) { stopUsingItem(); return; }
        if (--useItemRemaining <= 0 && !level().isClientSide()) completeUsingItem();
    }
    protected void completeUsingItem() {
        ItemStack result = useItem.finishUsingItem(level(), this);
        if (result != useItem) setItemInHand(usedHand, result);
        stopUsingItem();
    }

    // ---- movement inputs and rotation
    public void setJumping(boolean jumping) { this.jumping = jumping; }
    public boolean isJumping() { return jumping; }
    @Override public float getYHeadRot() { return yHeadRot; }
    @Override public void setYHeadRot(float yHeadRot) { this.yHeadRot = yHeadRot; }
    @Override public void setYBodyRot(float yBodyRot) { this.yBodyRot = yBodyRot; }
    public float getYBodyRot() { return yBodyRot; }
    /**
     * The game also excludes entities on a climbable block, which this stub does not check.
     */
    @Override public boolean isPushable() { return isAlive() && !isSpectator(); }
    @Override public boolean isPickable() { return !isRemoved(); }
    @Override public boolean canBeCollidedWith(@Nullable Entity other) { return false; }
    protected void doPush(Entity entity) {}
    /**
     * Empty in this stub, so living entities never shove each other; in the game this pushes
     * nearby pushable entities and applies cramming damage.
     */
    protected void pushEntities() {}

    // ---- ticking
    @Override
    public void tick() {
        super.tick();
        updatingUsingItem();
        aiStep();
        updateSwingTime();
    }

    @Override
    public void baseTick() {
        super.baseTick();
        if (hurtTime > 0) hurtTime--;
        if (invulnerableTime > 0) invulnerableTime--;
        if (!level().isClientSide()) tickEffects();
        if (isDeadOrDying()) tickDeath();
    }

    public void aiStep() {
        if (level() instanceof ServerLevel sl && !isDeadOrDying()) { // the dying no longer act
            serverAiStep();
            if (isSensitiveToWater() && isInWaterOrRain()) hurtServer(sl, damageSources().drown(), 1.0F);
        }
        if (isDeadOrDying()) { jumping = false; xxa = zza = 0.0F; }
        if (noJumpDelay > 0) noJumpDelay--;
        if (!jumping) noJumpDelay = 0;
        else if (isInWater() || isInLava()) addDeltaMovement(new Vec3(0.0, 0.04, 0.0));
        else if (onGround() && noJumpDelay == 0) { jumpFromGround(); noJumpDelay = 10; }
        travel(new Vec3(xxa, yya, zza));
        pushEntities();
    }

    protected void serverAiStep() {}

    public void jumpFromGround() {
        Vec3 m = getDeltaMovement();
        // Uses the raw JUMP_STRENGTH value and overwrites vertical speed; the game uses
        // getJumpPower, which adds jump boost and the block's jump factor, keeps the larger of
        // that and the current upward speed, and posts a jump event.
        setDeltaMovement(m.x, getAttributeValue(Attributes.JUMP_STRENGTH), m.z);
        double r = Math.toRadians(getYRot());
        if (isSprinting()) addDeltaMovement(new Vec3(-Math.sin(r) * 0.2, 0.0, Math.cos(r) * 0.2));
    }

    @Override public float maxUpStep() { return (float) getAttributeValue(Attributes.STEP_HEIGHT); }

    /** Moves by the inputs for one tick: walking with ground friction, air control, swimming, gravity. */
    public void travel(Vec3 input) {
        Vec3 in = new Vec3(input.x * 0.98, input.y, input.z * 0.98);
        double gravity = isNoGravity() ? 0.0 : getAttributeValue(Attributes.GRAVITY);
        if (isInWater() || isInLava()) {
            double drag = isInWater() ? 0.8 : 0.5;
            moveRelative(0.02F, in);
            move(MoverType.SELF, getDeltaMovement());
            Vec3 m = getDeltaMovement().multiply(drag, 0.8, drag).add(0.0, -gravity / 16.0, 0.0);
            setDeltaMovement(horizontalCollision && jumping ? new Vec3(m.x, 0.3, m.z) : m);
            return;
        }
        boolean ground = onGround();
        moveRelative(ground ? getSpeed() * (isSprinting() ? 1.3F : 1.0F) : isSprinting() ? 0.026F : 0.02F, in);
        move(MoverType.SELF, getDeltaMovement());
        // Ground friction is fixed at 0.546 here; the game multiplies 0.91 by the friction of the
        // block underfoot, so ice (0.98) or slime slide differently there.
        double f = ground ? 0.546 : 0.91;
        Vec3 m = getDeltaMovement();
        setDeltaMovement(m.x * f, (m.y - gravity) * 0.98, m.z * f);
    }

    protected void tickDeath() {
        // Runs on both sides in this stub; the game removes the entity only on the server and
        // first broadcasts the death-particle event.
        if (++deathTime >= 20 && !isRemoved() && !(this instanceof Player)) remove(RemovalReason.KILLED);
    }

    // ---- water
    public boolean isSensitiveToWater() { return false; }

    // ---- damage
    public boolean isInvulnerableTo(ServerLevel level, DamageSource source) { return isInvulnerableToBase(source); }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isInvulnerableTo(level, source) || isDeadOrDying()) return false;
        var event = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (event.isCanceled()) return false;
        amount = event.getAmount();
        boolean fresh;
        if (invulnerableTime > 10) {
            if (amount <= lastHurt) return false;
            actuallyHurt(level, source, amount - lastHurt);
            lastHurt = amount;
            fresh = false;
        } else {
            lastHurt = amount;
            invulnerableTime = 20;
            actuallyHurt(level, source, amount);
            hurtTime = hurtDuration = 10;
            fresh = true;
        }
        // Only the attacker is recorded here; the game's version also knocks the entity back away
        // from the attacker unless the damage type forbids it.
        if (source.getEntity() instanceof LivingEntity attacker) setLastHurtByMob(attacker);
        if (isDeadOrDying()) {
            SoundEvent death = getDeathSound();
            if (death != null) playSound(death, getSoundVolume(), getVoicePitch());
            die(source);
        } else if (fresh) {
            SoundEvent hurt = getHurtSound(source);
            if (hurt != null) playSound(hurt, getSoundVolume(), getVoicePitch());
        }
        return true;
    }

    protected void actuallyHurt(ServerLevel level, DamageSource source, float amount) {
        // Takes the amount straight off health; in the game actuallyHurt first lowers it for
        // armor, enchantments, resistance and absorption and posts NeoForge damage events.
        if (amount > 0.0F) setHealth(getHealth() - amount);
    }

    public void die(DamageSource source) {
        if (isRemoved() || dead || NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) return;
        dead = true;
        if (level() instanceof ServerLevel sl) dropAllDeathLoot(sl, source);
        setPose(Pose.DYING);
    }

    /**
     * Drops nothing in this stub; the game's version drops the loot table, equipment and
     * experience.
     */
    protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {}

    public void knockback(double strength, double x, double z) {
        strength *= 1.0 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        if (strength <= 0.0) return;
        Vec3 m = getDeltaMovement();
        Vec3 push = new Vec3(x, 0.0, z).normalize().scale(strength);
        setDeltaMovement(m.x / 2.0 - push.x, onGround() ? Math.min(0.4, m.y / 2.0 + strength) : m.y, m.z / 2.0 - push.z);
    }

    protected @Nullable SoundEvent getHurtSound(DamageSource source) { return SoundEvents.GENERIC_HURT; }
    protected @Nullable SoundEvent getDeathSound() { return SoundEvents.GENERIC_DEATH; }
    protected float getSoundVolume() { return 1.0F; }
    public float getVoicePitch() { return (random.nextFloat() - random.nextFloat()) * 0.2F + 1.0F; }

    public @Nullable LivingEntity getLastHurtByMob() { return lastHurtByMob; }
    public int getLastHurtByMobTimestamp() { return lastHurtByMobTimestamp; }
    public void setLastHurtByMob(@Nullable LivingEntity mob) { lastHurtByMob = mob; lastHurtByMobTimestamp = tickCount; }
    public @Nullable Entity getLastHurtMob() { return lastHurtMob; }
    public void setLastHurtMob(Entity entity) { lastHurtMob = entity; }

    // ---- sight
    public boolean hasLineOfSight(Entity other) { return hasLineOfSight(other, other.getEyeY()); }
    public boolean hasLineOfSight(Entity other, double y) {
        if (other.level() != level()) return false;
        Vec3 from = getEyePosition(), to = new Vec3(other.getX(), y, other.getZ());
        return from.distanceToSqr(to) <= 128.0 * 128.0 && clipBlocks(level(), from, to, false).getType() == HitResult.Type.MISS;
    }

    /** Whether the looker's view points at this entity at one of the given heights. */
    public boolean isLookingAtMe(LivingEntity looker, double tolerance, boolean scaleByDistance, boolean visual, double... yValues) {
        Vec3 view = looker.getViewVector(1.0F).normalize();
        for (double y : yValues) {
            Vec3 to = new Vec3(getX() - looker.getX(), y - looker.getEyeY(), getZ() - looker.getZ());
            double dist = to.length();
            double dot = view.dot(to.normalize());
            if (dot > 1.0 - tolerance / (scaleByDistance ? dist : 1.0) && looker.hasLineOfSight(this, y)) return true;
        }
        return false;
    }

    /** Drops to the first floor below the target and moves there if the spot is free and dry. */
    public boolean randomTeleport(double x, double y, double z, boolean broadcast) {
        Level level = level();
        BlockPos pos = BlockPos.containing(x, y, z);
        double ty = y;
        boolean floor = false;
        while (!floor && pos.getY() > level.getMinY()) {
            if (level.getBlockState(pos.below()).blocksMotion()) floor = true;
            else { ty--; pos = pos.below(); }
        }
        if (!floor) return false;
        AABB box = getDimensions(getPose()).makeBoundingBox(new Vec3(x, ty, z));
        if (!noBlockCollision(level, box) || containsLiquid(level, box)) return false;
        // The broadcast flag is ignored, where the game sends the teleport particle event; the
        // game also fails when the target chunk is not loaded.
        teleportTo(x, ty, z);
        if (this instanceof PathfinderMob mob) mob.getNavigation().stop();
        return true;
    }

    private static boolean containsLiquid(Level level, AABB box) {
        for (BlockPos p : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ), BlockPos.containing(box.maxX, box.maxY, box.maxZ)))
            if (!level.getFluidState(p).isEmpty()) return true;
        return false;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
        out.putFloat("Health", health);
        out.putInt("HurtTime", hurtTime);
        ValueOutput eq = out.child("equipment");
        equipment.forEach((slot, stack) -> { if (!stack.isEmpty()) eq.store(slot.getName(), ItemStack.CODEC, stack); });
    }

    @Override
    protected void readAdditionalSaveData(ValueInput in) {
        in.child("equipment").ifPresent(eq -> {
            for (EquipmentSlot slot : EquipmentSlot.values()) eq.read(slot.getName(), ItemStack.CODEC).ifPresent(s -> equipment.put(slot, s));
        });
        health = in.getFloatOr("Health", getMaxHealth());
        hurtTime = in.getIntOr("HurtTime", 0);
    }

    // ---- sleeping
    public Optional<BlockPos> getSleepingPos() { return sleepingPos; }
    public boolean isSleeping() { return sleepingPos.isPresent(); }
    public void startSleeping(BlockPos bed) {
        // Unlike the game, this neither dismounts the entity nor marks the bed block occupied.
        setPos(bed.getX() + 0.5, bed.getY() + 0.6875, bed.getZ() + 0.5);
        setPose(Pose.SLEEPING);
        sleepingPos = Optional.of(bed);
        setDeltaMovement(Vec3.ZERO);
    }
    public void stopSleeping() {
        // The game's version also clears the bed's occupied state and moves the entity to a
        // stand-up spot beside the bed.
        sleepingPos = Optional.empty();
        setPose(Pose.STANDING);
    }
}
