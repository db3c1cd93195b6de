/*
 * Checks staring, ambient sounds and calm. Setup adds a second real server player eight blocks
 * along +z, turned with yaw 180 to face the enderman at eye level, and sets night so daylight
 * teleports cannot move anyone. creepy reads the CREEPY attachment that a stare sets, and bar
 * reads the newest action bar message, which fails if none was sent. STARE_RANGE is static, so
 * stop restores it.
 */
package com.galnotra.iamenderman;

import static org.junit.jupiter.api.Assertions.*;

import com.galnotra.iamenderman.fakeplayer.FakePlayerManager;
import com.galnotra.iamenderman.fakeplayer.FakeServerPlayer;
import com.mojang.authlib.GameProfile;
import java.nio.file.Path;
import java.util.UUID;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.loading.Singleplayer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J4 stare, J6 ambient sounds, J15 calm. Bob stands 8 blocks away, looking at Dev's eyes. */
class StareTest {
    @TempDir Path dir;
    Singleplayer game;
    ServerPlayer p, bob;
    ServerLevel level;

    @BeforeEach void start() {
        game = Singleplayer.start(dir);
        p = game.player;
        level = p.level();
        level.setDayTime(18000);
        bob = new ServerPlayer(game.server, level, new GameProfile(UUID.randomUUID(), "Bob"), ClientInformation.createDefault());
        bob.snapTo(p.getX(), p.getY(), p.getZ() + 8, 180, 0);
        level.addFreshEntity(bob);
    }

    @AfterEach void stop() { game.stop(); Config.STARE_RANGE.set(64.0); }

    long count(SoundEvent sound) { return level.sounds.stream().filter(s -> s.sound() == sound).count(); }
    boolean creepy() { return p.getData(EndermanAttachments.CREEPY); }
    String bar() { return p.actionBars.getLast().getString(); }

    @Test void aStareMakesCreepyOnceWithOneSoundPer400TicksAndClearsAfter60() {
        // Detection is given up to four ticks; when it comes, one message names the looker and
        // Speed and Strength are applied.
        for (int i = 0; i < 4 && !creepy(); i++) game.tick();
        assertTrue(creepy());
        assertEquals("Bob is staring at you", bar());
        assertTrue(p.hasEffect(MobEffects.SPEED) && p.hasEffect(MobEffects.STRENGTH));
        // From the start of the stare, 399 more ticks still give one stare sound and the next tick
        // gives the second, so it repeats every 400 ticks while the action bar message is sent
        // once.
        game.tick(399);
        assertEquals(1, count(SoundEvents.ENDERMAN_STARE));
        game.tick();
        assertEquals(2, count(SoundEvents.ENDERMAN_STARE));
        assertEquals(1, p.actionBars.size());
        // Yaw 0 turns the looker away; creepy still holds after 56 ticks and is gone four ticks
        // later, so it lasts about 60 ticks after the stare ends.
        bob.setYRot(0);
        game.tick(56);
        assertTrue(creepy());
        game.tick(4);
        assertFalse(creepy());
    }

    @Test void aMobsStareNamesIt() {
        bob.discard();
        Zombie zombie = new Zombie(level);
        // A mob's stare is named by its type name.
        zombie.snapTo(p.getX(), p.getY(), p.getZ() + 8, 180, -6); // up at Dev's eyes
        level.addFreshEntity(zombie);
        for (int i = 0; i < 4 && !creepy(); i++) game.tick();
        assertEquals("Zombie is staring at you", bar());
    }

    @Test void aCarvedPumpkinOrDistanceHidesTheLook() {
        // A carved pumpkin on the looker's head hides the stare for 8 ticks, and so does a stare
        // range of 4, shorter than the 8 blocks between them.
        bob.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.CARVED_PUMPKIN));
        game.tick(8);
        assertFalse(creepy());
        bob.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        Config.STARE_RANGE.set(4.0);
        game.tick(8);
        assertFalse(creepy());
    }

    @Test void ambientSoundThenAScreamWhileStaredAt() {
        // Two hundred ticks unwatched give exactly one ambient sound; the following 600 ticks of
        // being stared at add no ambient sound but at least one scream.
        bob.setYRot(0);
        game.tick(200);
        assertEquals(1, count(SoundEvents.ENDERMAN_AMBIENT));
        bob.setYRot(180);
        game.tick(600);
        assertEquals(1, count(SoundEvents.ENDERMAN_AMBIENT));
        assertTrue(count(SoundEvents.ENDERMAN_SCREAM) > 0);
    }

    @Test void befriendingAVisitorCalmsAndEndsTheStareAndHittingOneRevokesIt() {
        game.tick(4);
        assertTrue(creepy());
        game.input("/visitor join Alex");
        FakeServerPlayer alex = FakePlayerManager.active().getFirst();
        alex.teleportTo(p.getX() + 2, p.getY(), p.getZ());
        // The trust value is set directly and the visitor is moved two blocks away; one tick later
        // the enderman is calm, the stare is cleared with a message, and a chat line announces
        // friendship.
        alex.brain().visitor().trust = 2999;
        game.tick();
        assertFalse(creepy());
        assertEquals("You feel calm", bar());
        assertTrue(p.messages.stream().anyMatch(m -> m.getString().startsWith("The visitors are your friends now.")));
        game.tick(8);
        assertFalse(creepy());
        // Attacking the visitor takes calm away, and the ongoing stare makes the enderman creepy
        // again within four ticks.
        p.attack(alex);
        game.tick();
        assertEquals("You are no longer calm", bar());
        game.tick(4);
        assertTrue(creepy());
    }
}
