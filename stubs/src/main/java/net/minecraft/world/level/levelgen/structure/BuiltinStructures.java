// Stand-in for the host, written from what the mod calls.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** The structure keys the mod looks up; each is registered with a plain Structure. */
public interface BuiltinStructures {
    ResourceKey<Structure> STRONGHOLD = register("stronghold");
    ResourceKey<Structure> FORTRESS = register("fortress");

    private static ResourceKey<Structure> register(String name) {
        Identifier id = Identifier.withDefaultNamespace(name);
        BuiltInRegistries.lookup(Registries.STRUCTURE).register(id, Structure.of());
        return ResourceKey.create(Registries.STRUCTURE, id);
    }
}
