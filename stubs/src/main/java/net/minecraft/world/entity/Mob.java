// Stand-in for the host, written from what the mod calls.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import org.jspecify.annotations.Nullable;

public abstract class Mob extends LivingEntity {
    protected final PathNavigation navigation;
    private @Nullable LivingEntity target;
    private boolean persistenceRequired;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.navigation = createNavigation(level);
        if (level != null && !level.isClientSide()) registerGoals();
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0);
    }

    protected void registerGoals() {}
    protected PathNavigation createNavigation(Level level) { return new PathNavigation(this, level); }
    public PathNavigation getNavigation() { return navigation; }

    public @Nullable LivingEntity getTarget() { return target; }
    public void setTarget(@Nullable LivingEntity target) {
        var event = NeoForge.EVENT_BUS.post(new LivingChangeTargetEvent(this, target));
        if (!event.isCanceled()) this.target = event.getNewAboutToBeSetTarget();
    }

    public void setPersistenceRequired() { persistenceRequired = true; }
    public boolean isPersistenceRequired() { return persistenceRequired; }
    /**
     * In the game, Mob returns true here for every mob; this stub gives true only for the monster
     * category.
     */
    public boolean removeWhenFarAway(double distanceToClosestPlayer) { return getType().getCategory() == MobCategory.MONSTER; }

    /** Removes a mob that may despawn once no player is within 128 blocks. */
    public void checkDespawn() {
        // Only the 128-block removal is done here; the game also randomly despawns idle mobs past
        // 32 blocks and removes monsters on peaceful.
        if (persistenceRequired) return;
        Player nearest = null;
        double best = Double.MAX_VALUE;
        for (Player p : level().players()) {
            double d = p.distanceToSqr(this);
            if (!p.isSpectator() && d < best) { best = d; nearest = p; }
        }
        if (nearest != null && best > 128.0 * 128.0 && removeWhenFarAway(best)) discard();
    }

    @Override
    protected void serverAiStep() {
        // No goal selectors or move, look and jump controls run here, unlike the game; the block
        // below steers the mob straight at the next node.
        checkDespawn();
        navigation.tick();
        customServerAiStep((ServerLevel) level());
        // Walks toward the next node of the path, jumping up ledges.
        if (navigation.isInProgress()) {
            net.minecraft.world.phys.Vec3 next = navigation.getPath().getNextEntityPos(this);
            float yaw = (float) Math.toDegrees(Math.atan2(next.z - getZ(), next.x - getX())) - 90.0F;
            setYRot(yaw);
            setYHeadRot(yaw);
            setYBodyRot(yaw);
            setSpeed((float) (navigation.getSpeedModifier() * getAttributeValue(Attributes.MOVEMENT_SPEED)));
            zza = getSpeed();
            setJumping(onGround() && (next.y > getY() + 0.5 || horizontalCollision));
        } else {
            zza = 0.0F;
            setJumping(false);
        }
    }

    /** A melee hit with the attack damage attribute. */
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        boolean hit = target.hurtServer(level, damageSources().mobAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
        if (hit) setLastHurtMob(target);
        swing(net.minecraft.world.InteractionHand.MAIN_HAND);
        return hit;
    }

    protected void customServerAiStep(ServerLevel level) {}
}
