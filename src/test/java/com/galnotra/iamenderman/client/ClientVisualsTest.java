/*
 * Checks the client-side look of the enderman player through the test harness's recorded output:
 * GUI fills and texts, render submissions, and client particles. Each test starts a game at night,
 * so no daylight teleport disturbs positions, and ticks once so the client is in the world. frame
 * ticks once and returns the collector's list of submissions from that tick's frame. stop puts the
 * pause state and the camera back before stopping the game.
 */
package com.galnotra.iamenderman.client;

import static org.junit.jupiter.api.Assertions.*;

import com.galnotra.iamenderman.EndermanAttachments;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.client.CameraType;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.monster.enderman.EndermanModel;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.RecordingSubmitNodeCollector.Submission;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.Singleplayer;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientVisualsTest {
    /**
     * Block state used as the carried block; the render tests look for this exact state among the
     * submissions.
     */
    static final BlockState GRASS = Blocks.GRASS_BLOCK.defaultBlockState();
    @TempDir Path dir;
    Singleplayer sp;

    @BeforeEach void start() {
        sp = Singleplayer.start(dir);
        sp.server.overworld().setDayTime(18000); // night: no daylight teleports
        sp.tick();
    }

    @AfterEach void stop() {
        sp.client.setPaused(false);
        sp.client.options.setCameraType(CameraType.FIRST_PERSON);
        sp.stop();
    }

    List<Submission> frame() { // the start draws a frame each tick
        sp.tick();
        // This is the collector's own list, not a copy, so callers take List.copyOf when they need
        // it after the next frame.
        return sp.client.gameRenderer.collector.submissions;
    }

    /**
     * Only the path is compared, without the namespace.
     */
    String texture(Submission s) { return s.renderType().texture().getPath(); }

    @Test void overlayDrawsOnlyWhileCreepy() {
        frame();
        // No fill is drawn while calm; once CREEPY is set the first fill covers the whole GUI from
        // 0,0 to its width and height.
        assertTrue(sp.client.gameRenderer.graphics.fills.isEmpty());
        sp.player.setData(EndermanAttachments.CREEPY, true);
        frame();
        GuiGraphics gui = sp.client.gameRenderer.graphics;
        GuiGraphics.Fill fill = gui.fills.getFirst();
        assertEquals(List.of(0, 0, gui.guiWidth(), gui.guiHeight()), List.of(fill.x1(), fill.y1(), fill.x2(), fill.y2()));
        assertEquals(0x8A0000, fill.color() & 0xFFFFFF);
        // The colour's RGB must equal the asserted constant and its alpha must lie between 40 and
        // 88.
        assertTrue((fill.color() >>> 24) >= 40 && (fill.color() >>> 24) <= 88);
        assertEquals("Someone is staring at you", gui.texts.getFirst().text().getString());
        sp.player.setGameMode(GameType.SPECTATOR);
        // A spectator gets neither the overlay fill nor the text, even while still creepy.
        frame();
        assertTrue(sp.client.gameRenderer.graphics.fills.isEmpty() && sp.client.gameRenderer.graphics.texts.isEmpty());
    }

    @Test void portalParticlesAroundVisibleEndermenEachTick() {
        sp.input("/visitor join Bob");
        // One extra tick lets the joined visitor reach the client, so the level lists two players
        // before counting starts.
        sp.tick();
        ClientLevel level = sp.client.level;
        assertEquals(2, level.players().size());
        level.particles.clear();
        sp.tick(3);
        // Three ticks give six particles: two per tick, all portal particles within 0.5 blocks of
        // the client player in x and z.
        assertEquals(6, level.particles.size()); // two a tick around Dev, none around the visitor
        assertTrue(level.particles.stream().allMatch(p -> p.particle() == ParticleTypes.PORTAL
                && Math.abs(p.x() - sp.client.player.getX()) <= 0.5 && Math.abs(p.z() - sp.client.player.getZ()) <= 0.5));
        // Each step undoes the one before, so only one hiding condition holds at a time:
        // spectator, then invisible, then a paused client.
        List<Runnable> hides = List.of(() -> sp.player.setGameMode(GameType.SPECTATOR),
                () -> { sp.player.setGameMode(GameType.SURVIVAL); sp.player.setInvisible(true); },
                () -> { sp.player.setInvisible(false); sp.client.setPaused(true); });
        for (Runnable hide : hides) {
            hide.run();
            // One tick lets the condition take effect; the particles are then cleared and two more
            // ticks must add none.
            sp.tick();
            level.particles.clear();
            sp.tick(2);
            assertTrue(level.particles.isEmpty());
        }
    }

    @Test void playerRendersAsEndermanShakingOnlyWhenCreepy() {
        // Third person makes the player model render, so the body submissions can be checked.
        sp.client.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        List<Submission> calm = List.copyOf(frame());
        // Calm gives the body texture at order 0 and the eyes at order 1, both on the enderman
        // model.
        assertEquals(List.of("textures/entity/enderman/enderman.png", "textures/entity/enderman/enderman_eyes.png"),
                calm.stream().map(this::texture).toList());
        assertEquals(List.of(0, 1), calm.stream().map(Submission::order).toList());
        assertTrue(calm.stream().allMatch(s -> s.target() instanceof EndermanModel));
        // While calm the pose is the same from one frame to the next.
        assertEquals(calm.getFirst().pose(), frame().getFirst().pose());
        sp.player.setData(EndermanAttachments.CARRIED_BLOCK, Optional.of(GRASS));
        sp.player.setData(EndermanAttachments.CREEPY, true);
        // With a carried block and CREEPY set, the third submission is the grass state, and the
        // pose differs between two frames in a row.
        List<Submission> creepy = List.copyOf(frame());
        assertEquals(GRASS, creepy.get(2).target());
        assertNotEquals(creepy.getFirst().pose(), frame().getFirst().pose());
    }

    @Test void visitorAndSpectatorRenderUntouched() {
        sp.client.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        sp.input("/visitor join Bob");
        sp.player.setGameMode(GameType.SPECTATOR);
        List<Submission> frame = frame();
        // With the player a spectator and the visitor present, both submissions must be ordinary:
        // no enderman model, no invisible render and no enderman texture.
        assertEquals(2, frame.size());
        assertTrue(frame.stream().noneMatch(s -> s.target() instanceof EndermanModel
                || ((AvatarRenderState) s.state()).isInvisible || texture(s).contains("enderman")));
    }

    @Test void firstPersonEndermanArmAndCarriedBlockInBothArms() {
        List<Submission> arm = List.copyOf(frame());
        // First person draws only the enderman arm, from the enderman texture.
        assertEquals(1, arm.size()); // the enderman arm; the event is cancelled so no player arm follows
        assertTrue(arm.getFirst().target() instanceof ModelPart);
        assertEquals("textures/entity/enderman/enderman.png", texture(arm.getFirst()));
        List<RenderHandEvent> hands = new ArrayList<>();
        // Lowest priority with receiveCanceled set to true lets the listener record the events
        // after they have been cancelled.
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, true, RenderHandEvent.class, hands::add);
        sp.player.setData(EndermanAttachments.CARRIED_BLOCK, Optional.of(GRASS));
        List<Submission> carry = frame();
        // Carrying fires two hand events, both cancelled; the block comes first, followed by two
        // enderman arm parts.
        assertEquals(2, hands.size());
        assertTrue(hands.stream().allMatch(RenderHandEvent::isCanceled));
        assertEquals(GRASS, carry.getFirst().target());
        assertEquals(3, carry.size());
        assertTrue(carry.subList(1, 3).stream().allMatch(s -> s.target() instanceof ModelPart && texture(s).contains("enderman")));
    }

    @Test void configScreenOpensForTheModsConfig() {
        ModContainer mod = ModList.get().getModContainerById("iamenderman").orElseThrow();
        // The factory is called with a null parent screen, and the screen must belong to this
        // mod's container.
        var screen = mod.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(mod, null);
        assertSame(mod, ((ConfigurationScreen) screen).mod);
    }
}
