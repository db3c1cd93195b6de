/*
 * Tests how the visitors' relationship to the local player changes: time spent nearby raising
 * trust, an attack turning the victim and nearby witnesses hostile, a grudge counting down, a
 * neutral visitor backing away, and one visitor feeding a hungry one. join finds each bot by its
 * profile name and places it dx blocks east and six blocks south of the player at y 64, so spacing
 * along x decides who is within range of whom.
 */
package com.galnotra.iamenderman.fakeplayer;

import static com.galnotra.iamenderman.fakeplayer.VisitorData.Relationship.*;
import static org.junit.jupiter.api.Assertions.*;

import com.galnotra.iamenderman.EndermanAttachments;
import java.nio.file.Path;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.loading.Singleplayer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J27: visitors and the enderman (the local player Dev). */
class RelationsTest {
    @TempDir Path dir;
    Singleplayer sp;
    ServerPlayer dev;

    @BeforeEach void start() { sp = Singleplayer.start(dir); dev = sp.player; }

    @AfterEach void stop() { sp.stop(); }

    FakeServerPlayer join(String name, double dx) {
        sp.input("/visitor join " + name);
        // Found by name rather than by position in the list, so several joins in one test each get
        // their own bot.
        FakeServerPlayer bot = FakePlayerManager.active().stream().filter(p -> p.getGameProfile().name().equals(name)).findFirst().orElseThrow();
        bot.teleportTo(dev.getX() + dx, 64, dev.getZ() + 6);
        return bot;
    }

    static VisitorData.Visitor v(FakeServerPlayer bot) { return bot.brain().visitor; }

    @Test void timeNearTheEndermanBefriendsTheVisitorThenTheGroupAndCalmsIt() {
        FakeServerPlayer ann = join("Ann", 0), bob = join("Bob", 25);
        // Trust starts forty below the friend threshold; after 30 ticks she is still neutral, and
        // by 50 she is friendly.
        v(ann).trust = BotBrain.FRIEND_TRUST - 40;
        sp.tick(30);
        assertEquals(NEUTRAL, v(ann).relationship);
        sp.tick(20);
        assertEquals(FRIENDLY, v(ann).relationship);
        // Bob, 25 blocks away, turns friendly with her, the camp's groupFriend flag is set and the
        // player is calmed.
        assertEquals(FRIENDLY, v(bob).relationship);
        assertTrue(FakePlayerManager.data(sp.server).camp.groupFriend);
        assertTrue(dev.getData(EndermanAttachments.CALM));
    }

    @Test void hittingAVisitorTurnsItAndWitnessesHostileAndRevokesCalm() {
        FakeServerPlayer ann = join("Ann", 0), bob = join("Bob", 25), cat = join("Cat", -35);
        dev.setData(EndermanAttachments.CALM, true);
        sp.tick(5);
        dev.attack(ann);
        sp.tick(2);
        assertEquals(HOSTILE, v(ann).relationship);
        // Bob, 25 blocks east, turns hostile as a witness while Cat, 35 blocks west, stays
        // neutral, and the calm set before the attack is taken away.
        assertEquals(HOSTILE, v(bob).relationship);
        assertEquals(NEUTRAL, v(cat).relationship);
        assertFalse(dev.getData(EndermanAttachments.CALM));
    }

    @Test void aGrudgeEndsInWariness() {
        FakeServerPlayer ann = join("Ann", 40);
        v(ann).relationship = HOSTILE;
        // A grudge of 5 keeps her hostile at tick 4 and lets her become wary by tick 6.
        v(ann).grudge = 5;
        sp.tick(4);
        assertEquals(HOSTILE, v(ann).relationship);
        sp.tick(2);
        assertEquals(WARY, v(ann).relationship);
    }

    @Test void aNeutralVisitorBacksOffFromACloseEnderman() {
        FakeServerPlayer ann = join("Ann", 0);
        sp.tick(5);
        // Puts the player two blocks from Ann after she has settled.
        dev.teleportTo(ann.getX() + 2, 64, ann.getZ());
        sp.tick(2);
        assertEquals("backoff", ann.brain().activityName());
        sp.tick(60);
        // Sixty ticks later she is more than four blocks away.
        assertTrue(ann.distanceTo(dev) > 4.0);
    }

    @Test void aHungryVisitorNearbyIsGivenFoodAndKeepsIt() {
        dev.teleportTo(300.5, 64, 300.5);
        FakeServerPlayer ann = join("Ann", -300), bob = join("Bob", -297); // the giver ticks first
        ann.getInventory().add(new ItemStack(Items.BREAD, 6));
        bob.getFoodData().setFoodLevel(5);
        for (FakeServerPlayer v : java.util.List.of(bob, ann)) v.brain().setActivity(v.brain().new Idle(40)); // both wait where they are
        for (int i = 0; i < 200 && ann.brain().act.count(s -> s.is(Items.BREAD)) == 6; i++) sp.tick();
        // Ann hands over two of her six loaves and keeps the other four through 400 more ticks.
        // For Bob, eating one loaf and holding the other gives food 10, so (10 - 5) / 5 = 1, plus
        // 1 held, makes 2.
        assertEquals(4, ann.brain().act.count(s -> s.is(Items.BREAD)));
        sp.tick(400);
        assertEquals(4, ann.brain().act.count(s -> s.is(Items.BREAD)));
        // Bob holds both loaves or has eaten them (5 food each).
        assertEquals(2, bob.brain().act.count(s -> s.is(Items.BREAD)) + Math.round((bob.getFoodData().getFoodLevel() - 5) / 5.0F));
    }
}
