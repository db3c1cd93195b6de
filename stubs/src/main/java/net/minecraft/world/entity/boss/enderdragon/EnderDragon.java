// Stand-in for the host, written from what the mod calls.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.enderdragon.phases.EnderDragonPhaseManager;
import net.minecraft.world.level.Level;

public class EnderDragon extends Mob {
    public final EnderDragonPart head, body;
    private final EnderDragonPart[] subEntities;
    private final EnderDragonPhaseManager phaseManager = new EnderDragonPhaseManager(this);

    public EnderDragon(EntityType<? extends EnderDragon> type, Level level) {
        super(type, level);
        head = new EnderDragonPart(this, "head", 1.0F, 1.0F);
        body = new EnderDragonPart(this, "body", 5.0F, 3.0F);
        subEntities = new EnderDragonPart[]{head, body};
        noPhysics = true;
        setNoGravity(true);
        setPersistenceRequired();
    }

    public static AttributeSupplier.Builder createAttributes() { return createMobAttributes().add(Attributes.MAX_HEALTH, 200.0); }

    public EnderDragonPhaseManager getPhaseManager() { return phaseManager; }
    public EnderDragonPart[] getSubEntities() { return subEntities; }
    @Override public SoundSource getSoundSource() { return SoundSource.HOSTILE; }

    /** Damage through a part: full on the head, a quarter (plus one) elsewhere. */
    public boolean hurt(ServerLevel level, EnderDragonPart part, DamageSource source, float amount) {
        if (part != head) amount = amount / 4.0F + Math.min(amount, 1.0F);
        return amount >= 0.01F && super.hurtServer(level, source, amount);
    }
    @Override public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return hurt(level, body, source, amount); }

    @Override
    public void aiStep() {
        super.aiStep();
        phaseManager.tick();
        double yaw = Math.toRadians(getYRot());
        head.snapTo(getX() - Math.sin(yaw) * 6.5, getY() + 1.0, getZ() + Math.cos(yaw) * 6.5, getYRot(), 0.0F);
        body.snapTo(getX(), getY(), getZ(), getYRot(), 0.0F);
    }
}
