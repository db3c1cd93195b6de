/*
 * Checks that the mod is loaded into a real game: registries and attachments exist, the player has
 * its body, a key press acts, the config file is written and corrected, and the water mixin
 * reaches players. Each test runs in a fresh game in a temporary directory. The config test edits
 * the real config file and restores it in a finally block, because the config directory is not the
 * temporary one.
 */
package com.galnotra.iamenderman;

import static org.junit.jupiter.api.Assertions.*;

import com.galnotra.iamenderman.fakeplayer.FakeServerPlayer;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.fml.loading.Singleplayer;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoadingTest {
    @TempDir Path dir;
    Singleplayer game;

    @BeforeEach void start() { game = Singleplayer.start(dir); }

    @AfterEach void stop() { game.stop(); }

    /** J1: registries, attributes, handlers, the payload and the client's key mapping are live. */
    @Test void modIsLoaded() {
        assertNotNull(NeoForgeRegistries.attachmentId(EndermanAttachments.CALM.get()));
        assertEquals("iamenderman:path_ghost", BuiltInRegistries.ENTITY_TYPE.getKey(EndermanEntities.PATH_GHOST.get()).toString());
        // A path ghost created with no spawn behaviour must still carry its registered follow
        // range of 64.
        var ghost = EndermanEntities.PATH_GHOST.get().create(game.server.overworld(), EntitySpawnReason.LOAD);
        assertEquals(64.0, ghost.getAttributeValue(Attributes.FOLLOW_RANGE));
        assertEquals(2.9f, game.player.getBbHeight(), 1e-4);
        assertEquals(Config.MAX_HEALTH.get(), game.player.getMaxHealth(), 1e-4);
        Vec3 before = game.player.position();
        // The R key reaches the server within two ticks and moves the player.
        game.input("press R");
        game.tick(2);
        assertNotEquals(before, game.player.position());
    }

    /** J2: the file is written with comments when missing; edited values are read, out-of-range ones corrected. */
    @Test void configFileIsReadAndCorrected() throws Exception {
        Path file = FMLLoader.getConfigDir().resolve("iamenderman-common.toml");
        // The first config registered by the mod container is taken to be the one backed by this
        // file.
        var config = ModList.get().getModContainerById(IAmEnderman.MODID).orElseThrow().configs.get(0);
        try {
            Files.deleteIfExists(file);
            // Loading with the file deleted must write it again, with comments and a visitor
            // section.
            config.load();
            String written = Files.readString(file);
            assertTrue(written.contains("#") && written.contains("[visitor]"), written);
            // The replacements rely on the exact "key = value" text as written; teleportRange 20
            // is accepted, while maxVisitors 99 must be reset to 16 both in memory and in the
            // file.
            Files.writeString(file, written.replace("teleportRange = 32", "teleportRange = 20").replace("maxVisitors = 16", "maxVisitors = 99"));
            config.load();
            assertEquals(20, Config.TELEPORT_RANGE.get());
            assertEquals(16, Config.VISITOR_MAX.get());
            assertTrue(Files.readString(file).contains("maxVisitors = 16"));
        } finally {
            // Runs even when an assertion fails, so later tests read a freshly written file rather
            // than the edited one.
            Files.deleteIfExists(file);
            config.load();
        }
    }

    /** J9's mixin is applied: a real player is hurt by water, a visitor is not. */
    @Test void mixinApplied() {
        game.input("/visitor join Alex");
        var alex = (FakeServerPlayer) game.server.getPlayerList().getPlayerByName("Alex");
        // Only the real player is water-sensitive; the visitor, a fake player, must not be.
        assertTrue(game.player.isSensitiveToWater());
        assertFalse(alex.isSensitiveToWater());
    }
}
