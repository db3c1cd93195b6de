// Stand-in for the host, written from what the mod calls.
package net.minecraft.world.entity.monster;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Zombie extends Monster {
    public Zombie(EntityType<? extends Zombie> type, Level level) { super(type, level); }
    public Zombie(Level level) { this(EntityType.ZOMBIE, level); }

    /** Turns on whoever hurt it last, else on the nearest player in range. */
    @Override
    protected void customServerAiStep(ServerLevel level) {
        // Targets only players and its attacker, where the game's goals also target villagers,
        // iron golems and turtles; nor does it burn in daylight here.
        if (getTarget() != null && getTarget().isAlive()) { chase(level, getTarget()); return; }
        LivingEntity foe = getLastHurtByMob() != null && getLastHurtByMob().isAlive() ? getLastHurtByMob() : null;
        double range = getAttributeValue(Attributes.FOLLOW_RANGE);
        for (Player p : level.players())
            if (foe == null && p.isAlive() && !p.isSpectator() && !p.isCreative() && distanceToSqr(p) < range * range) foe = p;
        if (foe != null) setTarget(foe);
    }

    private int attackCooldown;

    /** Walks to the target and hits it once a second when in reach. */
    private void chase(ServerLevel level, LivingEntity target) {
        if (tickCount % 10 == 0 || getNavigation().isDone()) getNavigation().moveTo(target, 1.0);
        if (--attackCooldown <= 0 && distanceToSqr(target) < 2.0 * 2.0 && hasLineOfSight(target)) {
            attackCooldown = 20;
            doHurtTarget(level, target);
        }
    }

    public static AttributeSupplier.Builder createAttributes() {
        return createMonsterAttributes().add(Attributes.FOLLOW_RANGE, 35.0).add(Attributes.MOVEMENT_SPEED, 0.23)
                .add(Attributes.ATTACK_DAMAGE, 3.0).add(Attributes.ARMOR, 2.0);
    }
}
