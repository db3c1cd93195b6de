/*
 * Each test starts a singleplayer world in its own temporary directory, sets it to night and
 * checks the mod's two teleport keys end to end: their registration, an aimed teleport stopping
 * before a wall, the server refusing targets too far away, the random fallback over water or void,
 * the random key, spectator handling and the payload's codec. Teleports are detected through the
 * enderman teleport sounds the level records. One teleport records two sounds, one where the
 * player left and one where they landed. Aimed teleports reach the server either through simulated
 * key presses or through a payload sent directly.
 */
package com.galnotra.iamenderman.client;

import static org.junit.jupiter.api.Assertions.*;

import com.galnotra.iamenderman.Config;
import com.galnotra.iamenderman.network.TeleportPayload;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.KeyMapping;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.Singleplayer;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

class TeleportKeysTest {
    @TempDir Path dir;
    Singleplayer sp;
    ServerLevel level;

    @BeforeEach void start() {
        sp = Singleplayer.start(dir);
        level = sp.server.overworld();
        level.setDayTime(18000); // night: no daylight teleports
        sp.tick();
    }

    @AfterEach void stop() { sp.stop(); }

    /**
     * Filters the level's recorded sounds down to enderman teleports; tests clear level.sounds
     * first when they need to count only their own.
     */
    List<Level.SoundRecord> teleports() {
        return level.sounds.stream().filter(s -> s.sound() == SoundEvents.ENDERMAN_TELEPORT).toList();
    }

    /**
     * Sends the payload straight to the server with its flag false, skipping the client's key
     * handling, so the server's own range and landing checks decide the outcome.
     */
    void aim(double x, double y, double z) { ClientPacketDistributor.sendToServer(new TeleportPayload(false, x, y, z)); }

    @Test void keysRegisteredInModCategory() {
        KeyMapping.Category category = new KeyMapping.Category(Identifier.fromNamespaceAndPath("iamenderman", "iamenderman"));
        assertTrue(KeyMapping.CATEGORIES.contains(category));
        for (String name : List.of("key.iamenderman.teleport", "key.iamenderman.random_teleport")) {
            KeyMapping key = KeyMapping.ALL.stream().filter(k -> k.getName().equals(name)).findFirst().orElseThrow();
            // The random teleport key defaults to V and the other to R, compared as GLFW key
            // codes.
            assertEquals(name.endsWith("random_teleport") ? GLFW.GLFW_KEY_V : GLFW.GLFW_KEY_R, key.getKey().getValue());
            assertEquals(category, key.getCategory());
        }
    }

    @Test void rLandsInFrontOfAPlacedWall() {
        Vec3 start = sp.player.position();
        BlockPos feet = sp.player.blockPosition();
        // Stacks three stone blocks from foot level upward, six blocks south of the player's
        // block, a wall taller than the player.
        for (int y = 0; y < 3; y++) level.setBlock(feet.offset(0, y, 6), Blocks.STONE.defaultBlockState(), 3);
        double reach = 5; // the face is at +5.5, the target half a block before it
        sp.player.setYRot(0); // south, +z
        sp.tick();
        // Drops the sounds from setup so only the press's own are counted.
        level.sounds.clear();
        sp.input("press R");
        sp.tick(2);
        assertEquals(start.x, sp.player.getX(), 1e-6);
        assertEquals(start.z + reach, sp.player.getZ(), 1e-6);
        List<Level.SoundRecord> sounds = teleports();
        // Two sounds for one teleport: the first at the exact start position, the second at the
        // landing spot five blocks south.
        assertEquals(2, sounds.size());
        assertEquals(start, new Vec3(sounds.get(0).x(), sounds.get(0).y(), sounds.get(0).z()));
        assertEquals(start.z + reach, sounds.get(1).z(), 1e-6);
        // The teleport game event is also emitted at the start position.
        assertTrue(level.gameEvents.stream().anyMatch(e -> e.event() == GameEvent.TELEPORT && e.pos().equals(start)));
    }

    /**
     * The test name puts the limit at range plus two, and the two aims sit half a block on either
     * side of it: with a range of 10, a target 11.5 away is taken and the player moves there, then
     * a target 12.5 beyond that new spot is refused and the sound count stays at two.
     */
    @Test void aimBeyondRangePlusTwoIsIgnored() {
        double range = Config.TELEPORT_RANGE.get();
        Vec3 start = sp.player.position();
        aim(start.x + range + 1.5, start.y, start.z);
        sp.tick();
        // The aimed spot is used as given, so the player lands exactly on it.
        assertEquals(start.x + range + 1.5, sp.player.getX(), 1e-6);
        aim(sp.player.getX() + range + 2.5, start.y, start.z);
        sp.tick();
        assertEquals(start.x + range + 1.5, sp.player.getX(), 1e-6);
        assertEquals(2, teleports().size());
    }

    @Test void aimOverWaterOrVoidFallsBackToRandom() {
        BlockPos feet = sp.player.blockPosition();
        BlockPos water = feet.offset(3, -1, 0), hole = feet.offset(-3, -1, 0);
        level.setBlock(water, Blocks.WATER.defaultBlockState(), 3);
        // Empties the whole column from the world's lowest y up to just below foot level, leaving
        // nothing to stand on at any height.
        for (int y = level.getMinY(); y <= hole.getY(); y++) level.removeBlock(new BlockPos(hole.getX(), y, hole.getZ()), false);
        for (BlockPos column : List.of(water, hole)) {
            // Returns to the centre of the original block before each column, so both cases start
            // from the same place.
            sp.player.teleportTo(feet.getX() + 0.5, feet.getY(), feet.getZ() + 0.5);
            level.sounds.clear();
            // The fallback is random and may not move the player on a given try, so the aim is
            // repeated once per tick, up to 40 times, until any teleport sound appears.
            for (int i = 0; i < 40 && teleports().isEmpty(); i++) {
                aim(column.getX() + 0.5, feet.getY(), column.getZ() + 0.5);
                sp.tick();
            }
            assertEquals(2, teleports().size());
            BlockPos at = sp.player.blockPosition();
            // Only x and z are compared, so landing anywhere in the aimed column, at any height,
            // fails.
            assertFalse(at.getX() == column.getX() && at.getZ() == column.getZ());
        }
    }

    @Test void vTeleportsRandomly() {
        Vec3 start = sp.player.position();
        // Same retry as above: a press may not produce a teleport, so up to 40 presses are made.
        for (int i = 0; i < 40 && teleports().isEmpty(); i++) {
            sp.input("press V");
            sp.tick(2);
        }
        assertEquals(2, teleports().size());
        assertNotEquals(start, sp.player.position());
    }

    @Test void spectatorClicksAreDrainedAndIgnored() {
        sp.player.setGameMode(GameType.SPECTATOR);
        List<CustomPacketPayload> sent = new ArrayList<>();
        var sink = ClientPacketDistributor.serverSink;
        // Wraps the sink so every payload the client sends is recorded and still delivered.
        ClientPacketDistributor.serverSink = p -> { sent.add(p); sink.accept(p); };
        sp.input("press R");
        sp.input("press V");
        sp.tick(2);
        assertTrue(sent.isEmpty());
        // consumeClick returns false for every mapping, so the presses were used up and not left
        // queued.
        assertTrue(KeyMapping.ALL.stream().noneMatch(KeyMapping::consumeClick));
        Vec3 start = sp.player.position();
        aim(start.x + 2, start.y, start.z); // sent by hand: the server ignores a spectator
        sp.tick();
        // Compared exactly: the player did not move at all.
        assertEquals(start, sp.player.position());
    }

    @Test void payloadSurvivesItsCodec() {
        // A true flag, a negative fractional y and a large z must all come back equal after
        // encoding and decoding.
        TeleportPayload payload = new TeleportPayload(true, 1.5, -64.25, 3.0e7);
        assertEquals(payload, PayloadRegistrar.encodeDecode(payload));
    }
}
