/*
 * Covers the visitors' life cycle around the server: the /visitor join, status and leave commands
 * and the permission they need, arriving while a human plays and going with the last one, the wait
 * before returning, rejoining after death, silent removal on shutdown, and what VisitorData keeps
 * across a restart. The visitor list is read from FakePlayerManager.active(), in the order the
 * visitors joined, and the Config values the tests change are put back after each test.
 */
package com.galnotra.iamenderman.fakeplayer;

import static org.junit.jupiter.api.Assertions.*;

import com.galnotra.iamenderman.Config;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.Singleplayer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VisitorsTest {
    @TempDir Path dir;
    Singleplayer sp;

    @BeforeEach void start() { sp = Singleplayer.start(dir); }

    @AfterEach void stop() {
        sp.stop();
        Config.VISITOR_CHAT.set(true);
        Config.VISITOR_FIRST_JOIN_MINUTES.set(1);
        Config.VISITOR_NAME.set("");
    }

    List<String> chat() { return sp.client.gui.chat.stream().map(Component::getString).toList(); }

    static List<String> names() { return FakePlayerManager.active().stream().map(p -> p.getGameProfile().name()).toList(); }

    @Test void visitorCommandJoinsReportsAndSendsAway() {
        sp.input("/visitor join Alex");
        sp.input("/visitor join Mia");
        // A second join under a name already present adds no one.
        sp.input("/visitor join Alex");
        assertEquals(List.of("Alex", "Mia"), names());
        assertTrue(chat().containsAll(List.of("Alex joined the game", "Mia joined the game")));
        sp.input("/visitor status");
        // Each status line has two spaces, the visitor's name, a field with no commas, then
        // "neutral (trust 0s)" and stage 0.
        for (String name : names())
            assertTrue(chat().stream().anyMatch(l -> l.matches("  " + name + ": [^,]+, neutral \\(trust 0s\\), stage 0, .*")), name);
        // Leaving under an unknown name changes nothing; Mia is still listed at the end.
        sp.input("/visitor leave Nobody");
        FakePlayerManager.active().get(0).brain().chat().sayRaw("wooden tools, classic"); // still typing
        sp.input("/visitor leave Alex");
        int from = chat().size();
        // Alex says a goodbye within these 69 ticks but is still in the game; the next tick, the
        // 70th, removes him.
        sp.tick(69);
        String said = chat().subList(from, chat().size()).stream().filter(l -> l.startsWith("<Alex> ")).findFirst().orElseThrow();
        // substring(7) drops "<Alex> ", which is seven characters.
        assertTrue(List.of("gtg", "gotta go, cya", "brb later", "im off, bye", "cya", "leaving for now", "dinner, bye").contains(said.substring(7)), said);
        assertFalse(chat().contains("Alex left the game"));
        sp.tick();
        assertTrue(chat().contains("Alex left the game"));
        assertEquals(List.of("Mia"), names());
    }

    @Test void visitorCommandNeedsPermission() {
        // Once the local player is no longer an operator, the join command is refused and no
        // visitor appears.
        sp.server.getPlayerList().deop(sp.player.nameAndId());
        sp.input("/visitor join Alex");
        assertEquals(List.of(), names());
    }

    @Test void visitorArrivesWhileAHumanPlaysAndGoesWithTheLast() {
        Config.VISITOR_FIRST_JOIN_MINUTES.set(0);
        Config.VISITOR_NAME.set("Zed");
        // Even with a first-join delay of 0 minutes, the visitor appears only on the 20th tick and
        // not by the 19th.
        sp.tick(19);
        assertEquals(List.of(), names());
        sp.tick();
        assertEquals(List.of("Zed"), names());
        // After the only human disconnects, the visitor leaves within 60 ticks and the player list
        // is empty.
        sp.player.connection.disconnect(Component.literal("bye"));
        sp.tick(60);
        assertEquals(List.of(), names());
        assertTrue(sp.server.getPlayerList().getPlayers().isEmpty());
    }

    @Test void nextArrivalWaitsReturnMinutesAfterALeave() {
        Config.VISITOR_FIRST_JOIN_MINUTES.set(0);
        sp.tick(20);
        VisitorData data = FakePlayerManager.data(sp.server);
        data.nextJoinMillis = 0; // overdue
        long left = System.currentTimeMillis();
        // Leave with no name sends the visitor away, and nextJoinMillis must then be pushed from
        // the overdue 0 to at least VISITOR_RETURN_MINUTES after the leave.
        sp.input("/visitor leave");
        sp.tick(200);
        assertEquals(List.of(), names());
        assertTrue(data.nextJoinMillis >= left + Config.VISITOR_RETURN_MINUTES.get() * 60_000L);
    }

    @Test void deadVisitorRejoinsUnderItsName() {
        sp.input("/visitor join Alex");
        FakeServerPlayer alex = FakePlayerManager.active().get(0);
        alex.hurtServer(alex.level(), alex.damageSources().fellOutOfWorld(), 1000);
        // 1240 ticks, 62 seconds, for a new player object to rejoin under the dead visitor's name.
        sp.tick(1240);
        FakeServerPlayer back = FakePlayerManager.active().get(0);
        assertNotSame(alex, back);
        assertEquals(List.of("Alex"), names());
        assertTrue(back.isAlive());
    }

    @Test void stoppingRemovesVisitorsSilently() {
        sp.input("/visitor join Alex");
        // Stopping with a visitor present must remove it without a "left the game" line.
        sp.stop();
        assertEquals(List.of(), names());
        assertFalse(chat().contains("Alex left the game"));
    }

    @Test void visitorsAndTheirPlacesSurviveARestart() {
        sp.input("/visitor join Alex");
        sp.tick(20);
        VisitorData data = FakePlayerManager.data(sp.server);
        data.camp.center = new BlockPos(5, 64, 5);
        data.camp.quest = VisitorData.Quest.IRON;
        data.setDirty();
        FakePlayerManager.active().get(0).teleportTo(40.5, 64, 40.5);
        sp.stop();
        // Starting again on the same folder reloads the saved VisitorData.
        sp = Singleplayer.start(dir);
        data = FakePlayerManager.data(sp.server);
        assertEquals("Alex", data.visitors.get(0).name);
        assertEquals(new BlockPos(5, 64, 5), data.camp.center);
        assertEquals(VisitorData.Quest.IRON, data.camp.quest);
        sp.input("/visitor join Alex");
        // Rejoining puts Alex back at the position he had when the server stopped.
        assertEquals(new Vec3(40.5, 64, 40.5), FakePlayerManager.active().get(0).position());
        // A save without a camp gets a camp of its own, and the camp's progress is saved.
        VisitorData old = VisitorData.CODEC.parse(NbtOps.INSTANCE, new CompoundTag()).getOrThrow();
        old.camp.quest = VisitorData.Quest.IRON;
        // Encoding the data parsed from an empty tag writes a camp entry.
        assertTrue(((CompoundTag) VisitorData.CODEC.encodeStart(NbtOps.INSTANCE, old).getOrThrow()).contains("camp"));
        // A second parse of an empty tag still gives SETTLE, so the IRON set on the first parsed
        // object is not shared with it.
        assertEquals(VisitorData.Quest.SETTLE, VisitorData.CODEC.parse(NbtOps.INSTANCE, new CompoundTag()).getOrThrow().camp.quest);
    }
}
