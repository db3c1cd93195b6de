// Stand-in for the host, written from what the mod calls.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.enderdragon.phases.DragonPhaseInstance;
import net.minecraft.world.entity.boss.enderdragon.phases.EnderDragonPhase;
import net.minecraft.world.entity.boss.enderdragon.phases.EnderDragonPhaseManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

public class EnderDragon extends Mob {
    /**
     * Two parts only, unlike the game's dragon, which has eight, adding a neck, three tail pieces
     * and two wings.
     */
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

    /** Circles the centre 35 out and 18 above the fountain, after 500 ticks lands on it, sits 350, takes off again. */
    @Override
    protected void customServerAiStep(ServerLevel level) {
        // A fixed loop, unlike the game, where each phase instance steers the dragon, strafes and
        // charges players, and end crystals heal it.
        DragonPhaseInstance phase = phaseManager.getCurrentPhase();
        int t = phaseManager.getTicksInPhase(), top = fountainTop();
        if (phase.isSitting()) { if (t > 350) phaseManager.setPhase(EnderDragonPhase.TAKEOFF); }
        else if (phase.getPhase() == EnderDragonPhase.LANDING) { if (flyTo(0.5, top, 0.5)) phaseManager.setPhase(EnderDragonPhase.SITTING_SCANNING); }
        else if (phase.getPhase() == EnderDragonPhase.TAKEOFF) { if (flyTo(0.5, top + 18, 0.5)) phaseManager.setPhase(EnderDragonPhase.HOLDING_PATTERN); }
        else if (t > 500) phaseManager.setPhase(EnderDragonPhase.LANDING);
        else { double a = Math.atan2(getZ(), getX()) + 0.15; flyTo(35 * Math.cos(a), top + 18, 35 * Math.sin(a)); }
    }

    /** One above the highest block at x 0, z 0. */
    private int fountainTop() { return level().getHeight(Heightmap.Types.WORLD_SURFACE, 0, 0); }

    /** A step of 0.8 toward the point, facing it; true on arrival. */
    private boolean flyTo(double x, double y, double z) {
        Vec3 d = new Vec3(x, y, z).subtract(position());
        if (d.length() < 0.8) { setPos(x, y, z); return true; }
        setPos(position().add(d.normalize().scale(0.8)));
        if (Math.abs(d.x) + Math.abs(d.z) > 0.1) setYRot((float) Math.toDegrees(Math.atan2(d.z, d.x)) - 90.0F);
        return false;
    }

    /** The exit portal opens in the 3x3 at the fountain top. */
    @Override
    public void die(DamageSource source) {
        // The portal opens at once here; in the game the dying phase runs 200 ticks of death
        // animation before the exit portal is built.
        super.die(source);
        int top = fountainTop();
        if (dead) for (BlockPos p : BlockPos.betweenClosed(new BlockPos(-1, top, -1), new BlockPos(1, top, 1)))
            if (!level().getBlockState(p).isSolid()) level().setBlock(p, Blocks.END_PORTAL.defaultBlockState(), Block.UPDATE_ALL);
    }

    @Override
    public void aiStep() {
        super.aiStep();
        phaseManager.tick();
        double yaw = Math.toRadians(getYRot());
        head.snapTo(getX() - Math.sin(yaw) * 6.5, getY() + 1.0, getZ() + Math.cos(yaw) * 6.5, getYRot(), 0.0F);
        body.snapTo(getX(), getY(), getZ(), getYRot(), 0.0F);
    }
}
