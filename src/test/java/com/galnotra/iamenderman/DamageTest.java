/*
 * Checks how the enderman player reacts to projectiles, water, mob attacks and death, each test in
 * a fresh game. Config values are static and outlive the game, so stop puts back the three values
 * that tests change. heard searches the sounds recorded on the player's level for an identical
 * event. Teleports are detected by moving the player to a known spot first and comparing positions
 * after the hit.
 */
package com.galnotra.iamenderman;

import static org.junit.jupiter.api.Assertions.*;

import com.galnotra.iamenderman.fakeplayer.FakePlayerManager;
import java.nio.file.Path;
import java.util.Optional;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrownSplashPotion;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.Singleplayer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J8-J11: teleport on damage, water and sounds, mobs ignoring endermen, death. */
class DamageTest {
    @TempDir Path dir;
    Singleplayer game;
    ServerPlayer p;
    ServerLevel level;

    @BeforeEach void start() { game = Singleplayer.start(dir); p = game.player; level = p.level(); }

    @AfterEach void stop() {
        game.stop();
        // Restores the values other tests expect; without this, a changed water damage or a
        // disabled mob-ignore setting would carry into later tests.
        Config.WATER_DAMAGE.set(1.0);
        Config.WATER_TELEPORT_CHANCE.set(0.9);
        Config.MOBS_IGNORE_YOU.set(true);
    }

    /**
     * Compares by identity against the recorded sound events, so only the exact event counts.
     */
    boolean heard(SoundEvent sound) { return p.level().sounds.stream().anyMatch(s -> s.sound() == sound); }

    @Test void projectileHitTeleportsAwayAndIsCancelled() {
        // A known starting position, so any teleport shows as a change of position.
        p.teleportTo(0.5, 100, 0.5);
        float hp = p.getHealth();
        // false from hurtServer means the hit was not applied: health stays the same, the player
        // moved and the teleport sound played.
        assertFalse(p.hurtServer(level, level.damageSources().arrow(new Arrow(EntityType.ARROW, level), null), 5));
        assertEquals(hp, p.getHealth());
        assertNotEquals(new Vec3(0.5, 100, 0.5), p.position());
        assertTrue(heard(SoundEvents.ENDERMAN_TELEPORT));
    }

    /**
     * At this spot in the End the test expects no teleport target, so the arrow is just cancelled
     * without moving the player.
     */
    @Test void withNowhereToGoProjectilesAreCancelledButWaterPotionsHurt() {
        ServerLevel end = game.server.getLevel(Level.END);
        p.teleportTo(end, 0.5, 100, 0.5, 0, 0);
        float hp = p.getHealth();
        assertFalse(p.hurtServer(end, end.damageSources().arrow(new Arrow(EntityType.ARROW, end), null), 5));
        ItemStack healing = new ItemStack(Items.SPLASH_POTION);
        // A splash potion with no contents set is cancelled like the arrow, leaving health
        // unchanged.
        var potion = new ThrownSplashPotion(end, p, healing);
        assertFalse(p.hurtServer(end, end.damageSources().indirectMagic(potion, null), 1));
        assertEquals(hp, p.getHealth());
        // Giving the same stack water contents and throwing it again makes the hit count: health
        // drops by exactly 1 and the position stays the same.
        healing.set(DataComponents.POTION_CONTENTS, new PotionContents(Potions.WATER));
        potion = new ThrownSplashPotion(end, p, healing);
        assertTrue(p.hurtServer(end, end.damageSources().indirectMagic(potion, null), 1));
        assertEquals(hp - 1, p.getHealth());
        assertEquals(new Vec3(0.5, 100, 0.5), p.position());
    }

    @Test void endermanStandingInWaterTakesWaterDamageUnlessZero() {
        // A teleport chance of 0 keeps the player in the water, so the damage can be measured: one
        // tick at damage 3 takes health from hp to hp - 3.
        Config.WATER_TELEPORT_CHANCE.set(0.0);
        Config.WATER_DAMAGE.set(3.0);
        // Flag 3 is Block.UPDATE_ALL, the same flags the other tests use.
        level.setBlock(p.blockPosition(), Blocks.WATER.defaultBlockState(), 3);
        float hp = p.getHealth();
        game.tick();
        assertEquals(hp - 3, p.getHealth());
        assertTrue(heard(SoundEvents.ENDERMAN_HURT));
        // With damage set to 0, twenty more ticks in the water must leave health at hp - 3.
        Config.WATER_DAMAGE.set(0.0);
        game.tick(20);
        assertEquals(hp - 3, p.getHealth());
    }

    @Test void hitWithoutAttackerTeleportsButAMobsHitDoesNot() {
        p.teleportTo(0.5, 100, 0.5);
        Zombie zombie = new Zombie(level);
        zombie.setPos(1.5, 100, 0.5);
        float hp = p.getHealth();
        // A zombie's attack deals its 2 damage and leaves the player where it was.
        p.hurtServer(level, level.damageSources().mobAttack(zombie), 2);
        assertEquals(new Vec3(0.5, 100, 0.5), p.position());
        assertEquals(hp - 2, p.getHealth());
        // Damage with no attacker teleports only by chance, so up to eight fall hits are tried;
        // invulnerableTime is reset before each one so the hit is not ignored as too soon after
        // the last.
        for (int i = 0; i < 8 && p.getY() == 100; i++) { p.invulnerableTime = 0; p.hurtServer(level, level.damageSources().fall(), 1); }
        assertNotEquals(100, p.getY());
    }

    @Test void visitorInWaterIsNotHurtAndSoundsLikeAPlayer() {
        // The visitor joins through the command and is taken as the first active fake player.
        game.input("/visitor join Alex");
        ServerPlayer v = FakePlayerManager.active().getFirst();
        p.teleportTo(v.getX() + 20, v.getY(), v.getZ()); // the enderman stays out of the water
        v.level().setBlock(v.blockPosition(), Blocks.WATER.defaultBlockState(), 3);
        float hp = v.getHealth();
        game.tick(2);
        // Two ticks let the visitor register as in water, and its health must be unchanged.
        assertTrue(v.isInWater());
        assertEquals(hp, v.getHealth());
        v.hurtServer(v.level(), v.damageSources().generic(), 1);
        // The hurt and then fatal damage must play the normal player sounds and none of the
        // enderman sounds.
        v.hurtServer(v.level(), v.damageSources().fellOutOfWorld(), 1000);
        assertTrue(heard(SoundEvents.PLAYER_HURT) && heard(SoundEvents.PLAYER_DEATH));
        assertFalse(heard(SoundEvents.ENDERMAN_HURT) || heard(SoundEvents.ENDERMAN_DEATH));
    }

    /**
     * A zombie two blocks away does not target the player for three ticks, but does one tick after
     * being attacked.
     */
    @Test void monstersIgnoreAnEndermanUntilItHurtsThem() {
        Zombie zombie = new Zombie(level);
        zombie.setPos(p.getX() + 2, p.getY(), p.getZ());
        level.addFreshEntity(zombie);
        game.tick(3);
        assertNull(zombie.getTarget());
        p.attack(zombie);
        game.tick();
        assertSame(p, zombie.getTarget());
        // With MOBS_IGNORE_YOU off, a new zombie targets the player within a single tick.
        Config.MOBS_IGNORE_YOU.set(false);
        Zombie other = new Zombie(level);
        other.setPos(p.getX() - 2, p.getY(), p.getZ());
        level.addFreshEntity(other);
        game.tick();
        assertSame(p, other.getTarget());
    }

    @Test void deathDropsTheCarriedBlockAndClearsCreepyButCalmSurvives() {
        p.setData(EndermanAttachments.CARRIED_BLOCK, Optional.of(Blocks.DIRT.defaultBlockState()));
        p.setData(EndermanAttachments.CREEPY, true);
        p.setData(EndermanAttachments.CALM, true);
        // 1000 out-of-world damage kills outright; the carried dirt must drop as an item entity
        // and the attachment must be emptied.
        p.hurtServer(level, level.damageSources().fellOutOfWorld(), 1000);
        assertTrue(p.isDeadOrDying());
        assertTrue(heard(SoundEvents.ENDERMAN_DEATH));
        assertTrue(level.getAllEntities().stream().anyMatch(e -> e instanceof ItemEntity i && i.getItem().is(Items.DIRT)));
        assertEquals(Optional.empty(), p.getData(EndermanAttachments.CARRIED_BLOCK));
        assertFalse(p.getData(EndermanAttachments.CREEPY));
        // Respawning builds a new player object, so CALM surviving on it shows that the attachment
        // is copied over while CREEPY is cleared.
        ServerPlayer fresh = game.server.getPlayerList().respawn(p, false, Entity.RemovalReason.KILLED);
        assertTrue(fresh.getData(EndermanAttachments.CALM));
    }
}
