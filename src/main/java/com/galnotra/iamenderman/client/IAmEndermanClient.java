/*
 * Client entry point: registers the config screen, two key bindings, a renderer rebuild hook, a
 * full-screen HUD tint and per-tick handling. Each client tick drains queued key presses into
 * TeleportPayload packets; the aimed key sends a picked target and the random key sends a flag
 * with zero coordinates. The same tick spawns portal particles around visible, non-spectator
 * players that are not fake, and refreshes the dimensions of fake ones that are too tall. Render
 * events are forwarded to EndermanPlayerRenderer.INSTANCE, with spectators filtered out for the
 * arm and hand.
 */
package com.galnotra.iamenderman.client;

import com.galnotra.iamenderman.Config;
import com.galnotra.iamenderman.EndermanAttachments;
import com.galnotra.iamenderman.IAmEnderman;
import com.galnotra.iamenderman.network.TeleportPayload;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderArmEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

import org.lwjgl.glfw.GLFW;

/**
 * Loaded only on the client dist, so the constructor runs only there.
 */
@Mod(value = IAmEnderman.MODID, dist = Dist.CLIENT)
@EventBusSubscriber(modid = IAmEnderman.MODID, value = Dist.CLIENT)
public class IAmEndermanClient {
    private static final KeyMapping.Category KEY_CATEGORY = new KeyMapping.Category(
        Identifier.fromNamespaceAndPath(IAmEnderman.MODID, "iamenderman")
    );
    /**
     * Defaults to R; the IN_GAME context keeps it from firing while a screen is open.
     */
    public static final KeyMapping TELEPORT_KEY = new KeyMapping(
        "key.iamenderman.teleport", KeyConflictContext.IN_GAME,
        InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_R, KEY_CATEGORY
    );
    /**
     * Defaults to V, in the same category and context.
     */
    public static final KeyMapping RANDOM_TELEPORT_KEY = new KeyMapping(
        "key.iamenderman.random_teleport", KeyConflictContext.IN_GAME,
        InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_V, KEY_CATEGORY
    );

    /**
     * Shared by the particle positions and velocities.
     */
    private static final RandomSource RANDOM = RandomSource.create();

    public IAmEndermanClient(ModContainer container) {
        // Exposes the mod's config through the built-in configuration screen.
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
    }

    @SubscribeEvent
    static void onRegisterKeys(RegisterKeyMappingsEvent event) {
        // The category is registered alongside the two keys that refer to it.
        event.registerCategory(KEY_CATEGORY);
        event.register(TELEPORT_KEY);
        event.register(RANDOM_TELEPORT_KEY);
    }

    @SubscribeEvent
    static void onAddLayers(EntityRenderersEvent.AddLayers event) {
        // Layer definitions only exist once the renderer resources have loaded.
        EndermanPlayerRenderer.INSTANCE.rebuild();
    }

    @SubscribeEvent
    static void onRegisterGuiLayers(RegisterGuiLayersEvent event) {
        // Drawn above all other GUI layers, but only while the local player carries the CREEPY
        // attachment and is not a spectator.
        event.registerAboveAll(
            Identifier.fromNamespaceAndPath(IAmEnderman.MODID, "stare"),
            (graphics, delta) -> {
                Minecraft minecraft = Minecraft.getInstance();
                LocalPlayer player = minecraft.player;
                if (player == null || player.isSpectator() || !player.getData(EndermanAttachments.CREEPY)) {
                    return;
                }
                int width = graphics.guiWidth();
                int height = graphics.guiHeight();
                float time = player.tickCount + delta.getGameTimeDeltaPartialTick(false);
                // Pulse runs from 0 to 1, so alpha runs from 40 to 88; at time 0 sin is 0, pulse
                // 0.5 and alpha 64.
                float pulse = (Mth.sin(time * 0.35f) + 1.0f) * 0.5f;
                int alpha = 40 + (int)(48.0f * pulse);
                // Combines the pulsing alpha in the top byte with a dark red colour.
                graphics.fill(0, 0, width, height, (alpha << 24) | 0x8A0000);
                // Centred horizontally, 40 pixels below the middle of the screen.
                graphics.centeredText(
                    minecraft.font, Component.translatable("iamenderman.hud.stared"),
                    width / 2, height / 2 + 40, 0xFFFF5555
                );
            }
        );
    }

    @SubscribeEvent
    static void onClientTick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        ClientLevel level = minecraft.level;
        if (player == null || level == null) {
            return;
        }

        // Loops until every queued click is consumed, so each press sends one packet; presses made
        // as a spectator are consumed and dropped.
        while (TELEPORT_KEY.consumeClick()) {
            if (player.isSpectator()) {
                continue;
            }
            Vec3 target = pickTeleportTarget(player);
            ClientPacketDistributor.sendToServer(new TeleportPayload(false, target.x, target.y, target.z));
        }
        while (RANDOM_TELEPORT_KEY.consumeClick()) {
            if (!player.isSpectator()) {
                // The random variant sends only the flag, with zero coordinates and no target
                // picked here.
                ClientPacketDistributor.sendToServer(new TeleportPayload(true, 0.0, 0.0, 0.0));
            }
        }

        // Keys are handled before this check, so presses still go out while paused; only the
        // particles stop.
        if (minecraft.isPaused()) {
            return;
        }

        // Portal particles around every visible enderman player; fake players only
        // get their dimensions refreshed when they are too tall.
        for (AbstractClientPlayer other : level.players()) {
            if (other.getData(EndermanAttachments.IS_FAKE)) {
                // Fake players are refreshed only when taller than 2.0 and never get particles.
                if (other.getBbHeight() > 2.0f) {
                    other.refreshDimensions();
                }
                continue;
            }
            if (other.isSpectator() || other.isInvisible()) {
                continue;
            }
            // In first person, your own particles are kept to the lower 60% of the body so they
            // stay below the camera. A 2.9 tall box gives at most 1.74 above the feet.
            boolean self = other == player && minecraft.options.getCameraType().isFirstPerson();
            for (int i = 0; i < 2; i++) {
                double y = self
                    ? other.getY() + RANDOM.nextDouble() * other.getBbHeight() * 0.6
                    : other.getRandomY() - 0.25;
                level.addParticle(
                    ParticleTypes.PORTAL,
                    other.getRandomX(0.5), y, other.getRandomZ(0.5),
                    (RANDOM.nextDouble() - 0.5) * 2.0, -RANDOM.nextDouble(), (RANDOM.nextDouble() - 0.5) * 2.0
                );
            }
        }
    }

    /** Where the player is looking, limited to the configured range and nudged off the hit block. */
    private static Vec3 pickTeleportTarget(LocalPlayer player) {
        double range = Config.TELEPORT_RANGE.get();
        // Ray-picks up to the configured range using partial tick 1.0 and ignoring fluids.
        HitResult hit = player.pick(range, 1.0f, false);
        if (hit instanceof BlockHitResult blockHit && hit.getType() == HitResult.Type.BLOCK) {
            // Pushes the target half a block out along the hit face, so a hit on a top face at y
            // 64 gives y 64.5.
            return blockHit.getLocation().add(blockHit.getDirection().getUnitVec3().scale(0.5));
        }
        // On a miss the target is the point at full range along the look direction from the eyes.
        return player.getEyePosition().add(player.getViewVector(1.0f).scale(range));
    }

    @SubscribeEvent
    static void onRenderPlayer(RenderPlayerEvent.Pre<?> event) {
        // No filtering happens here; render itself skips spectators and fake players.
        EndermanPlayerRenderer.INSTANCE.render(event);
    }

    @SubscribeEvent
    static void onRenderArm(RenderArmEvent event) {
        // Spectators keep their vanilla first-person arm.
        if (!event.getAvatar().isSpectator()) {
            EndermanPlayerRenderer.INSTANCE.renderArm(event);
        }
    }

    @SubscribeEvent
    static void onRenderHand(RenderHandEvent event) {
        LocalPlayer player = Minecraft.getInstance().player;
        // Without a local player, or while spectating, vanilla hand rendering is left untouched.
        if (player == null || player.isSpectator()) {
            return;
        }
        EndermanPlayerRenderer.INSTANCE.renderHand(event, player);
    }
}
