/*
 * A mob kept only for its pathfinding. The constructor turns off physics, gravity, visibility,
 * damage, sound and despawning, and lets its navigation open and pass doors and float. The
 * overrides then empty out goals, AI steps, travel, pushing, collision and picking, so the body
 * never moves and nothing touches it. createAttributes supplies the follow range that bounds its
 * path searches.
 */
package com.galnotra.iamenderman.fakeplayer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * An invisible, weightless, invulnerable mob used only for its pathfinding; it
 * can path through doors, and never moves, collides or despawns on its own.
 */
public class PathGhost extends PathfinderMob {
	public PathGhost(EntityType<? extends PathfinderMob> type, Level level) {
		super(type, level);
		this.noPhysics = true;
		this.setNoGravity(true);
		this.setInvisible(true);
		this.setInvulnerable(true);
		this.setSilent(true);
		this.setPersistenceRequired();
		// Doors are enabled on both the navigation and its node evaluator, so door blocks count as
		// open nodes when paths are built.
		PathNavigation nav = this.getNavigation();
		nav.setCanOpenDoors(true);
		nav.getNodeEvaluator().setCanPassDoors(true);
		nav.setCanFloat(true);
	}

	public static AttributeSupplier.Builder createAttributes() {
		// A follow range of 64 sets how far the navigation will search for a path.
		return Mob.createMobAttributes()
			.add(Attributes.FOLLOW_RANGE, 64.0D)
			.add(Attributes.MOVEMENT_SPEED, 0.1D)
			.add(Attributes.STEP_HEIGHT, 0.6D);
	}

	@Override
	protected void registerGoals() {
	}

	protected void customServerAiStep(ServerLevel level) {
	}

	@Override
	public void travel(Vec3 input) {
	}

	@Override
	public boolean isPushable() {
		return false;
	}

	@Override
	protected void doPush(Entity entity) {
	}

	@Override
	protected void pushEntities() {
	}

	@Override
	public boolean canBeCollidedWith(@Nullable Entity other) {
		return false;
	}

	@Override
	public boolean isPickable() {
		return false;
	}

	@Override
	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		return false;
	}

	@Override
	public boolean removeWhenFarAway(double distance) {
		return false;
	}

	@Override
	public void checkDespawn() {
	}
}
