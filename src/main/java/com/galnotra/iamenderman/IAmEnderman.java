/*
 * Mod entry point run once with the mod event bus. The constructor registers the attachment and
 * entity registers, adds listeners for payload and attribute registration, registers the common
 * config, and subscribes both static handler classes to the game event bus. The teleport payload
 * travels only from client to server, and the path ghost entity receives its default attributes.
 */
package com.galnotra.iamenderman;

import com.galnotra.iamenderman.fakeplayer.FakePlayerManager;
import com.galnotra.iamenderman.fakeplayer.PathGhost;
import com.galnotra.iamenderman.network.TeleportPayload;
import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.slf4j.Logger;

/**
 * Bootstrap: registers the attachments and entities, the client-to-server
 * teleport payload, the entity attributes and the common config, and
 * subscribes the gameplay handlers to the event bus.
 */
@Mod(IAmEnderman.MODID)
public class IAmEnderman {

    /**
     * Namespace for every identifier the mod creates, including the attribute modifier ids.
     */
    public static final String MODID = "iamenderman";
    public static final Logger LOGGER = LogUtils.getLogger();

    public IAmEnderman(IEventBus modEventBus, ModContainer modContainer) {
        EndermanAttachments.ATTACHMENTS.register(modEventBus);
        EndermanEntities.ENTITIES.register(modEventBus);

        modEventBus.addListener(this::registerPayloads);
        modEventBus.addListener(this::registerAttributes);

        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);

        // Registering a Class object subscribes only its static @SubscribeEvent methods.
        NeoForge.EVENT_BUS.register(EndermanPlayerHandler.class);
        NeoForge.EVENT_BUS.register(FakePlayerManager.class);
    }

    private void registerPayloads(RegisterPayloadHandlersEvent event) {
        // Version string for this payload registrar, which both sides must share.
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToServer(
                TeleportPayload.TYPE,
                TeleportPayload.CODEC,
                TeleportPayload::handleOnServer);
    }

    /** Registers default attributes for the path ghost entity. */
    private void registerAttributes(EntityAttributeCreationEvent event) {
        event.put(EndermanEntities.PATH_GHOST.get(), PathGhost.createAttributes().build());
    }
}
