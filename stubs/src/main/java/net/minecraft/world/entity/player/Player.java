// Stand-in for the host, written from what the mod calls.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import com.mojang.datafixers.util.Either;
import java.util.OptionalInt;
import java.util.function.Consumer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Unit;
import net.minecraft.world.Container;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Avatar;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import org.jspecify.annotations.Nullable;

public abstract class Player extends Avatar {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    protected FoodData foodData = new FoodData();
    private final Abilities abilities = new Abilities();
    protected int attackStrengthTicker;
    private int sleepCounter;

    public Player(Level level, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        this.uuid = gameProfile.id();
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Fewer attributes than the game's player, which also adds luck, block break speed, mining
        // efficiency, submerged mining speed, sneaking speed and sweeping damage ratio.
        return createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1.0).add(Attributes.MOVEMENT_SPEED, 0.1)
                .add(Attributes.ATTACK_SPEED).add(Attributes.BLOCK_INTERACTION_RANGE).add(Attributes.ENTITY_INTERACTION_RANGE);
    }

    public GameProfile getGameProfile() { return gameProfile; }
    public Inventory getInventory() { return inventory; }
    public FoodData getFoodData() { return foodData; }
    public Abilities getAbilities() { return abilities; }
    public abstract boolean isSpectator();
    public abstract boolean isCreative();
    public boolean isFakePlayer() { return false; }
    public boolean isSecondaryUseActive() { return isShiftKeyDown(); }
    @Override public boolean isClientAuthoritative() { return true; }
    @Override public Component getName() { return Component.literal(gameProfile.name()); }
    @Override public SoundSource getSoundSource() { return SoundSource.PLAYERS; }
    @Override public boolean isPushable() { return !abilities.flying && super.isPushable(); }

    // ---- equipment: the main hand is the selected hotbar slot
    @Override public ItemStack getItemBySlot(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? inventory.getSelectedItem() : super.getItemBySlot(slot);
    }
    @Override public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) inventory.setSelectedItem(stack);
        else super.setItemSlot(slot, stack);
    }

    // ---- saving: main inventory slots, selection and hunger (equipment is saved by LivingEntity)
    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
        super.addAdditionalSaveData(out);
        // Slots go into a child keyed by slot number, where the game writes an Inventory list with
        // a slot byte per stack; abilities, experience, the ender chest and the food timer and
        // exhaustion are not saved here.
        ValueOutput inv = out.child("Inventory");
        for (int i = 0; i < Inventory.INVENTORY_SIZE; i++) {
            ItemStack stack = inventory.getItem(i);
            if (!stack.isEmpty()) inv.store(String.valueOf(i), ItemStack.CODEC, stack);
        }
        out.putInt("SelectedItemSlot", inventory.getSelectedSlot());
        out.putInt("foodLevel", foodData.getFoodLevel());
        out.putFloat("foodSaturationLevel", foodData.getSaturationLevel());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput in) {
        super.readAdditionalSaveData(in);
        ValueInput inv = in.childOrEmpty("Inventory");
        for (int i = 0; i < Inventory.INVENTORY_SIZE; i++) inventory.setItem(i, inv.read(String.valueOf(i), ItemStack.CODEC).orElse(ItemStack.EMPTY));
        inventory.setSelectedSlot(in.getIntOr("SelectedItemSlot", 0));
        foodData.setFoodLevel(in.getIntOr("foodLevel", 20));
        foodData.setSaturation(in.getFloatOr("foodSaturationLevel", 5.0F));
    }

    // ---- ticking
    @Override
    public void tick() {
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(this));
        super.tick();
        if (!isSleeping() && !isDeadOrDying()) setPose(isUnderWater() && isSprinting() ? Pose.SWIMMING : isShiftKeyDown() && !abilities.flying ? Pose.CROUCHING : Pose.STANDING);
        attackStrengthTicker++;
        if (isSleeping()) {
            sleepCounter = Math.min(sleepCounter + 1, 100);
            if (!level().isClientSide() && level().isBrightOutside()) stopSleepInBed(false, true);
        } else if (sleepCounter > 0 && ++sleepCounter >= 110) {
            sleepCounter = 0;
        }
        if (!level().isClientSide()) foodData.tick(this);
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (!level().isClientSide() && isAlive() && !isSpectator()) {
            for (Entity e : level().getEntities(this, getBoundingBox().inflate(1.0, 0.5, 1.0))) e.playerTouch(this);
        }
    }

    // ---- damage and death
    @Override
    public boolean isInvulnerableTo(ServerLevel level, DamageSource source) {
        return super.isInvulnerableTo(level, source) || abilities.invulnerable && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY);
    }
    @Override protected SoundEvent getHurtSound(DamageSource source) { return SoundEvents.PLAYER_HURT; }
    @Override protected SoundEvent getDeathSound() { return SoundEvents.PLAYER_DEATH; }
    @Override protected void tickDeath() { deathTime = Math.min(deathTime + 1, 20); }

    @Override public float getSpeed() { return (float) getAttributeValue(Attributes.MOVEMENT_SPEED); }

    // ---- combat
    public float getCurrentItemAttackStrengthDelay() { return (float) (20.0 / getAttributeValue(Attributes.ATTACK_SPEED)); }
    public float getAttackStrengthScale(float partialTick) {
        return Math.clamp((attackStrengthTicker + partialTick) / getCurrentItemAttackStrengthDelay(), 0.0F, 1.0F);
    }
    public void resetAttackStrengthTicker() { attackStrengthTicker = 0; }

    /** A melee hit on the target, scaled by the attack cooldown, with knockback. */
    public void attack(Entity target) {
        float scale = getAttackStrengthScale(0.5F);
        // Base damage times the cooldown scale only, without the critical hit, sweep and
        // enchantment bonuses the game adds.
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE) * (0.2F + scale * scale * 0.8F);
        resetAttackStrengthTicker();
        if (damage <= 0.0F || !(level() instanceof ServerLevel sl) || target == this) return;
        if (target.hurtServer(sl, damageSources().playerAttack(this), damage)) {
            double knock = 0.4 + (isSprinting() && scale > 0.9F ? 0.5 : 0.0);
            if (target instanceof LivingEntity living) {
                double yaw = Math.toRadians(getYRot());
                living.knockback(knock, Math.sin(yaw), -Math.cos(yaw));
            }
            setLastHurtMob(target);
            foodData.addExhaustion(0.1F);
        }
    }

    // ---- mining
    public float getDestroySpeed(BlockState state) {
        // No mining efficiency, haste or mining fatigue and no break-speed event, which the game's
        // player applies; underwater the game reads the submerged mining speed attribute instead
        // of a fixed 0.2.
        float speed = inventory.getSelectedItem().getDestroySpeed(state);
        if (isUnderWater()) speed *= 0.2F;
        if (!onGround()) speed /= 5.0F;
        return speed;
    }
    public boolean hasCorrectToolForDrops(BlockState state) {
        return !state.requiresCorrectToolForDrops() || inventory.getSelectedItem().isCorrectToolForDrops(state);
    }

    // ---- items
    public boolean canEat(boolean canAlwaysEat) { return abilities.invulnerable || canAlwaysEat || foodData.needsFood(); }

    public @Nullable ItemEntity drop(ItemStack stack, boolean throwRandomly) { return drop(stack, throwRandomly, false); }
    /** Throws the stack from the eyes: forward, or in a random direction. */
    public @Nullable ItemEntity drop(ItemStack stack, boolean throwRandomly, boolean retainOwnership) {
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        item.setPickUpDelay(40);
        if (retainOwnership) item.setThrower(this);
        if (throwRandomly) {
            double a = random.nextDouble() * Math.PI * 2.0, f = random.nextDouble() * 0.5;
            item.setDeltaMovement(-Math.sin(a) * f, 0.2, Math.cos(a) * f);
        } else {
            item.setDeltaMovement(getLookAngle().scale(0.3).add(0.0, 0.1, 0.0));
        }
        if (!level().isClientSide()) level().addFreshEntity(item);
        return item;
    }

    public OptionalInt openMenu(@Nullable MenuProvider menu) { return OptionalInt.empty(); }
    public OptionalInt openMenu(@Nullable MenuProvider menu, @Nullable Consumer<RegistryFriendlyByteBuf> extraDataWriter) { return openMenu(menu); }
    public void openHorseInventory(AbstractHorse horse, Container container) {}

    // ---- sleeping
    /** Lies down in the bed at night when close enough and no monster is near. */
    public Either<BedSleepingProblem, Unit> startSleepInBed(BlockPos bed) {
        // Never reports NOT_POSSIBLE_HERE or OBSTRUCTED and sets no respawn point; in the game
        // these checks sit in the server player, and the base player's method only starts
        // sleeping.
        if (isSleeping() || !isAlive()) return Either.left(BedSleepingProblem.OTHER_PROBLEM);
        if (level().isBrightOutside()) return Either.left(BedSleepingProblem.NOT_POSSIBLE_NOW);
        if (position().distanceToSqr(Vec3.atBottomCenterOf(bed)) > 3.0 * 3.0 + 1.0) return Either.left(BedSleepingProblem.TOO_FAR_AWAY);
        if (!isCreative() && !level().getEntitiesOfClass(Monster.class, new net.minecraft.world.phys.AABB(bed).inflate(8.0, 5.0, 8.0), m -> m.isAlive()).isEmpty())
            return Either.left(BedSleepingProblem.NOT_SAFE);
        startSleeping(bed);
        sleepCounter = 0;
        return Either.right(Unit.INSTANCE);
    }
    public void stopSleepInBed(boolean wakeImmediately, boolean updateLevel) {
        stopSleeping();
        sleepCounter = wakeImmediately ? 0 : 100;
    }
    public boolean isSleepingLongEnough() { return isSleeping() && sleepCounter >= 100; }
    public int getSleepTimer() { return sleepCounter; }

    public enum BedSleepingProblem {
        NOT_POSSIBLE_HERE("block.minecraft.bed.no_sleep"), NOT_POSSIBLE_NOW("block.minecraft.bed.no_sleep"),
        TOO_FAR_AWAY("block.minecraft.bed.too_far_away"), OBSTRUCTED("block.minecraft.bed.obstructed"),
        OTHER_PROBLEM(null), NOT_SAFE("block.minecraft.bed.not_safe");

        private final @Nullable String message;

        BedSleepingProblem(@Nullable String message) { this.message = message; }

        public @Nullable Component getMessage() { return message == null ? null : Component.translatable(message); }
    }
}
