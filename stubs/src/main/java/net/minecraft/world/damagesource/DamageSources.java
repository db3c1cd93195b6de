// Stand-in for the host, written from what the mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import org.jspecify.annotations.Nullable;

/** Makes the damage sources of a level. */
public class DamageSources {
    /**
     * Each type here carries at most one tag, while the host's damage type tags come from data;
     * there, for example, fall and starve damage also bypass armour.
     */
    static final DamageType GENERIC = new DamageType("generic");
    static final DamageType DROWN = new DamageType("drown", DamageTypeTags.IS_DROWNING);
    static final DamageType FALL = new DamageType("fall", DamageTypeTags.IS_FALL);
    static final DamageType IN_FIRE = new DamageType("inFire", DamageTypeTags.IS_FIRE);
    static final DamageType ON_FIRE = new DamageType("onFire", DamageTypeTags.IS_FIRE);
    static final DamageType LAVA = new DamageType("lava", DamageTypeTags.IS_FIRE);
    static final DamageType IN_WALL = new DamageType("inWall");
    static final DamageType STARVE = new DamageType("starve");
    static final DamageType MAGIC = new DamageType("magic");
    static final DamageType OUT_OF_WORLD = new DamageType("outOfWorld", DamageTypeTags.BYPASSES_INVULNERABILITY);
    static final DamageType MOB_ATTACK = new DamageType("mob");
    static final DamageType PLAYER_ATTACK = new DamageType("player");
    static final DamageType ARROW = new DamageType("arrow", DamageTypeTags.IS_PROJECTILE);
    static final DamageType THROWN = new DamageType("thrown", DamageTypeTags.IS_PROJECTILE);
    static final DamageType INDIRECT_MAGIC = new DamageType("indirectMagic");
    static final DamageType EXPLOSION = new DamageType("explosion", DamageTypeTags.IS_EXPLOSION);

    private static DamageSource of(DamageType type) { return new DamageSource(type); }

    public DamageSource generic() { return of(GENERIC); }
    public DamageSource drown() { return of(DROWN); }
    public DamageSource fall() { return of(FALL); }
    public DamageSource inFire() { return of(IN_FIRE); }
    public DamageSource onFire() { return of(ON_FIRE); }
    public DamageSource lava() { return of(LAVA); }
    public DamageSource inWall() { return of(IN_WALL); }
    public DamageSource starve() { return of(STARVE); }
    public DamageSource magic() { return of(MAGIC); }
    public DamageSource fellOutOfWorld() { return of(OUT_OF_WORLD); }
    public DamageSource mobAttack(LivingEntity mob) { return new DamageSource(MOB_ATTACK, mob, mob); }
    public DamageSource playerAttack(Player player) { return new DamageSource(PLAYER_ATTACK, player, player); }
    public DamageSource arrow(Entity arrow, @Nullable Entity owner) { return new DamageSource(ARROW, arrow, owner); }
    public DamageSource thrown(Entity projectile, @Nullable Entity owner) { return new DamageSource(THROWN, projectile, owner); }
    public DamageSource indirectMagic(Entity cause, @Nullable Entity owner) { return new DamageSource(INDIRECT_MAGIC, cause, owner); }
    /**
     * The host picks a player-explosion type when cause and owner are both set; this stub always
     * uses plain explosion.
     */
    public DamageSource explosion(@Nullable Entity cause, @Nullable Entity owner) { return new DamageSource(EXPLOSION, cause, owner); }
}
