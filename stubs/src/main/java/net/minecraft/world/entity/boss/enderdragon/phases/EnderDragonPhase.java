// Stand-in for the host, written from what the mod calls.
package net.minecraft.world.entity.boss.enderdragon.phases;

/** The dragon's behaviour phases; sitting ones keep it perched on the fountain. */
public class EnderDragonPhase<T extends DragonPhaseInstance> {
    public static final EnderDragonPhase<DragonPhaseInstance> HOLDING_PATTERN = new EnderDragonPhase<>(0, "HoldingPattern", false);
    public static final EnderDragonPhase<DragonPhaseInstance> STRAFE_PLAYER = new EnderDragonPhase<>(1, "StrafePlayer", false);
    public static final EnderDragonPhase<DragonPhaseInstance> LANDING_APPROACH = new EnderDragonPhase<>(2, "LandingApproach", false);
    public static final EnderDragonPhase<DragonPhaseInstance> LANDING = new EnderDragonPhase<>(3, "Landing", false);
    public static final EnderDragonPhase<DragonPhaseInstance> TAKEOFF = new EnderDragonPhase<>(4, "Takeoff", false);
    public static final EnderDragonPhase<DragonPhaseInstance> SITTING_FLAMING = new EnderDragonPhase<>(5, "SittingFlaming", true);
    public static final EnderDragonPhase<DragonPhaseInstance> SITTING_SCANNING = new EnderDragonPhase<>(6, "SittingScanning", true);
    public static final EnderDragonPhase<DragonPhaseInstance> SITTING_ATTACKING = new EnderDragonPhase<>(7, "SittingAttacking", true);
    public static final EnderDragonPhase<DragonPhaseInstance> CHARGING_PLAYER = new EnderDragonPhase<>(8, "ChargingPlayer", false);
    public static final EnderDragonPhase<DragonPhaseInstance> DYING = new EnderDragonPhase<>(9, "Dying", false);
    public static final EnderDragonPhase<DragonPhaseInstance> HOVERING = new EnderDragonPhase<>(10, "Hover", false);

    private final int id;
    private final String name;
    private final boolean sitting;
    /**
     * One instance per phase shared by all dragons, unlike the game, which makes a fresh instance
     * with its own state for each dragon.
     */
    private final DragonPhaseInstance instance;

    @SuppressWarnings("unchecked")
    private EnderDragonPhase(int id, String name, boolean sitting) {
        this.id = id;
        this.name = name;
        this.sitting = sitting;
        this.instance = new DragonPhaseInstance() {
            @Override public EnderDragonPhase<? extends DragonPhaseInstance> getPhase() { return (EnderDragonPhase<DragonPhaseInstance>) EnderDragonPhase.this; }
            @Override public boolean isSitting() { return sitting; }
        };
    }

    public int getId() { return id; }
    DragonPhaseInstance instance() { return instance; }
    @Override public String toString() { return name + " (#" + id + ")"; }
}
