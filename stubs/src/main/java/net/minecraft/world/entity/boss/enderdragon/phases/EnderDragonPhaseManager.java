// Stand-in for the host, written from what the mod calls.
package net.minecraft.world.entity.boss.enderdragon.phases;

import net.minecraft.world.entity.boss.enderdragon.EnderDragon;

public class EnderDragonPhaseManager {
    private final EnderDragon dragon;
    private DragonPhaseInstance current = EnderDragonPhase.HOVERING.instance();
    private int ticksInPhase;

    public EnderDragonPhaseManager(EnderDragon dragon) { this.dragon = dragon; }

    public DragonPhaseInstance getCurrentPhase() { return current; }
    public int getTicksInPhase() { return ticksInPhase; }
    public EnderDragon getDragon() { return dragon; }

    /**
     * Skips the end and begin hooks and client sync the game runs.
     */
    public void setPhase(EnderDragonPhase<?> phase) {
        if (current.getPhase() == phase) return;
        current = phase.instance();
        ticksInPhase = 0;
    }

    public void tick() { ticksInPhase++; }
}
