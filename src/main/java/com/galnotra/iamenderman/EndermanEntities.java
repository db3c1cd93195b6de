/*
 * Registers the mod's entity types through a deferred register keyed by the mod id. The one type
 * here, path_ghost, is built from the PathGhost constructor with a 0.6 by 1.8 hitbox.
 */
package com.galnotra.iamenderman;

import com.galnotra.iamenderman.fakeplayer.PathGhost;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Entities owned by the mod.
 */
public final class EndermanEntities {
    private EndermanEntities() {
    }

    /**
     * Holds the registrations until the registry event runs; the suppliers it returns resolve only
     * after that.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(Registries.ENTITY_TYPE, IAmEnderman.MODID);

    /**
     * Used as the resource key given to build, and it must name the same path as the "path_ghost"
     * registration.
     */
    private static final Identifier PATH_GHOST_ID =
            Identifier.fromNamespaceAndPath(IAmEnderman.MODID, "path_ghost");

    /**
     * Helper entity for path finding; not summonable, not saved and not tracked by clients.
     */
    public static final Supplier<EntityType<PathGhost>> PATH_GHOST = ENTITIES.register(
            "path_ghost",
            () -> EntityType.Builder.of(PathGhost::new, MobCategory.MISC)
                    .sized(0.6f, 1.8f)
                    .noSummon()
                    .noSave()
                    .clientTrackingRange(0)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, PATH_GHOST_ID)));
}
