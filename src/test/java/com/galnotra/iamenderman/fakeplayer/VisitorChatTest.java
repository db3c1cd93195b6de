/*
 * Checks what fake visitors say, read back from the local client's chat list. Each test starts a
 * fresh singleplayer world in a temporary folder, joins visitors with the /visitor command, ticks
 * the server and inspects the lines that begin with a visitor's name. Config.VISITOR_CHAT is
 * static and shared between tests, so the one change made to it here is undone after every test.
 */
package com.galnotra.iamenderman.fakeplayer;

import static org.junit.jupiter.api.Assertions.*;

import com.galnotra.iamenderman.Config;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.loading.Singleplayer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J26: visitor chat, as the local player's screen shows it. */
class VisitorChatTest {
    @TempDir Path dir;
    Singleplayer sp;

    @BeforeEach void start() {
        sp = Singleplayer.start(dir);
        sp.player.teleportTo(300.5, 64, 300.5);
    }

    @AfterEach void stop() {
        sp.stop();
        Config.VISITOR_CHAT.set(true);
    }

    FakeServerPlayer join(String name) {
        sp.input("/visitor join " + name);
        // orElseThrow fails the test at once if the command created no visitor with that name.
        return FakePlayerManager.active().stream().filter(p -> p.getGameProfile().name().equals(name)).findFirst().orElseThrow();
    }

    List<String> said(String name) {
        // Drops the "<name> " prefix by its length plus three for the brackets and the space, so
        // "<Ann> hey" becomes "hey".
        return sp.client.gui.chat.stream().map(Component::getString).filter(l -> l.startsWith("<" + name + "> "))
                .map(l -> l.substring(name.length() + 3)).toList();
    }

    @Test void aLineIsTypedFirstAndATopicWaitsOutItsCooldown() {
        join("Ann").teleportTo(200.5, 64, 200.5);
        sp.tick(18);
        assertEquals(List.of(), said("Ann"));
        // Out here without trees the wood gathering wanders, gives up and starts again, asking to say its line each time.
        sp.tick(2400);
        Set<String> wood = Set.of("getting some wood", "punching trees lol", "need wood first", "chopping");
        // Exactly one wood line in 2400 ticks, two minutes, shows the topic's cooldown holding
        // back the repeated requests; the message lists all of Ann's lines on failure.
        assertEquals(1, said("Ann").stream().filter(wood::contains).count(), said("Ann").toString());
    }

    @Test void greetingsTakeTheOtherVisitorsName() {
        join("Ann");
        join("Bob");
        sp.tick(200);
        assertTrue(said("Ann").stream().anyMatch(l -> l.contains("Bob")), said("Ann").toString());
    }

    @Test void anotherVisitorSometimesReplies() {
        FakeServerPlayer ann = join("Ann");
        sp.tick(160); // its own lines are out
        ann.teleportTo(ann.getX() + 30, 64, ann.getZ()); // too far to greet
        // Lines Ann said before Bob joins are skipped below by this count.
        int before = said("Ann").size();
        FakeServerPlayer bob = join("Bob");
        Set<String> replies = Set.of("hey", "hi", "yo", "welcome", "sup");
        // A reply is not certain, so Bob repeats his join line for up to six rounds, stopping as
        // soon as one of Ann's new lines is a reply.
        for (int round = 0; round < 6 && said("Ann").stream().skip(before).noneMatch(replies::contains); round++) {
            bob.brain().chat().say("join", 0);
            sp.tick(160);
        }
        assertTrue(said("Ann").stream().skip(before).anyMatch(replies::contains), said("Ann").toString());
    }

    @Test void chatOffStopsNewLines() {
        Config.VISITOR_CHAT.set(false);
        join("Ann");
        sp.tick(200);
        assertEquals(List.of(), said("Ann"));
    }
}
