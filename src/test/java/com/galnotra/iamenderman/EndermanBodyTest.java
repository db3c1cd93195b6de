/*
 * Checks the enderman player's body: attributes and sizes at login, reapplying config on a
 * dimension change or respawn, hunger held full, and daylight teleports. Each test starts a game
 * and sets the time to 18000 so no daylight teleport moves the player unless a test changes the
 * time. stop puts back the two config values that tests change.
 */
package com.galnotra.iamenderman;

import static org.junit.jupiter.api.Assertions.*;

import com.galnotra.iamenderman.fakeplayer.FakePlayerManager;
import java.nio.file.Path;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.Singleplayer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J3 body, J5 needs, J7 daylight. */
class EndermanBodyTest {
    @TempDir Path dir;
    Singleplayer game;
    ServerPlayer p;
    ServerLevel level;

    @BeforeEach void start() { game = Singleplayer.start(dir); p = game.player; level = p.level(); level.setDayTime(18000); }

    @AfterEach void stop() {
        game.stop();
        // Config values are static, so the test's 30 max health and chance of 1.0 must not reach
        // later tests.
        Config.MAX_HEALTH.set(40.0);
        Config.DAYLIGHT_TELEPORT_CHANCE.set(0.0005);
    }

    @Test void loginGivesTheEndermanBodyButAVisitorKeepsAPlayersSize() {
        assertEquals(40, p.getMaxHealth());
        assertEquals(7, p.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-9);
        assertEquals(0.13, p.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
        assertEquals(1.0, p.getAttributeValue(Attributes.STEP_HEIGHT), 1e-9);
        assertEquals(2.9f, p.getBbHeight());
        assertEquals(2.55f, p.getEyeHeight());
        // Sneaking takes one tick to apply: the height drops from 2.9 to 2.55 and the eye height
        // from 2.55 to 2.2.
        p.setShiftKeyDown(true);
        game.tick();
        assertEquals(2.55f, p.getBbHeight());
        assertEquals(2.2f, p.getEyeHeight());
        game.input("/visitor join Alex");
        // The visitor keeps the ordinary player height of 1.8.
        assertEquals(1.8f, FakePlayerManager.active().getFirst().getBbHeight());
    }

    @Test void changingDimensionReappliesTheConfigAndClampsHealthAndRespawnGivesTheBodyAgain() {
        // Health starts at 40 and the config drops to 30 before the move, so arriving in the
        // Nether must apply the new maximum and clamp health from 40 down to 30.
        p.setHealth(40);
        Config.MAX_HEALTH.set(30.0);
        p.teleportTo(game.server.getLevel(Level.NETHER), 0.5, 100, 0.5, 0, 0);
        assertEquals(30, p.getMaxHealth());
        assertEquals(30, p.getHealth());
        ServerPlayer fresh = game.server.getPlayerList().respawn(p, false, Entity.RemovalReason.KILLED);
        assertEquals(30, fresh.getMaxHealth());
    }

    @Test void hungerIsHeldAtTwentyUnlessCreative() {
        // One tick brings food back from 5 to 20 while saturation stays at 5; in creative the
        // level of 5 is left alone.
        p.getFoodData().setFoodLevel(5);
        game.tick();
        assertEquals(20, p.getFoodData().getFoodLevel());
        assertEquals(5f, p.getFoodData().getSaturationLevel());
        p.setGameMode(GameType.CREATIVE);
        p.getFoodData().setFoodLevel(5);
        game.tick();
        assertEquals(5, p.getFoodData().getFoodLevel());
    }

    @Test void daylightTeleportsUnderOpenSkyByDayOnly() {
        // A chance of 1.0 makes any eligible tick teleport, so staying in place over 20 ticks
        // means the conditions blocked it.
        Config.DAYLIGHT_TELEPORT_CHANCE.set(1.0);
        BlockPos at = p.blockPosition();
        game.tick(20);
        assertEquals(at, p.blockPosition());
        level.setDayTime(6000);
        // Stone four blocks overhead covers the sky at midday, so the player stays; once it is
        // removed the player moves within 20 ticks.
        level.setBlock(at.above(4), Blocks.STONE.defaultBlockState(), 3);
        game.tick(20);
        assertEquals(at, p.blockPosition());
        level.removeBlock(at.above(4), false);
        game.tick(20);
        assertNotEquals(at, p.blockPosition());
    }
}
