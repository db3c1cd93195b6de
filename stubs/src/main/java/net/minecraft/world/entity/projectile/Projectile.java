// Stand-in for the host, written from what the mod calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import org.jspecify.annotations.Nullable;

public abstract class Projectile extends Entity {
    /**
     * Kept as a plain reference that is never saved; Minecraft also stores the owner's UUID so the
     * owner can be found again after loading.
     */
    private @Nullable Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }

    public @Nullable Entity getOwner() { return owner; }
    public void setOwner(@Nullable Entity owner) { this.owner = owner; }
    @Override public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }
}
