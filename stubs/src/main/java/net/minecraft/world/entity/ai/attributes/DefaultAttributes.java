// Stand-in for the host, written from what the mod calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import org.jspecify.annotations.Nullable;

/** Attribute suppliers per entity type: the host's own types plus those added by EntityAttributeCreationEvent. */
public class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    public static @Nullable AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) {
        synchronized (SUPPLIERS) {
            if (SUPPLIERS.isEmpty()) registerHostTypes();
            return SUPPLIERS.get(type);
        }
    }

    /**
     * Only seven host types get suppliers here; the game has one for each of its living entity
     * types, so any other host type gives null in this stub.
     */
    private static void registerHostTypes() {
        SUPPLIERS.put(EntityType.PLAYER, net.minecraft.world.entity.player.Player.createAttributes().build());
        SUPPLIERS.put(EntityType.COW, net.minecraft.world.entity.animal.Cow.createAttributes().build());
        SUPPLIERS.put(EntityType.SHEEP, net.minecraft.world.entity.animal.sheep.Sheep.createAttributes().build());
        SUPPLIERS.put(EntityType.ZOMBIE, net.minecraft.world.entity.monster.Zombie.createAttributes().build());
        SUPPLIERS.put(EntityType.BLAZE, net.minecraft.world.entity.monster.Blaze.createAttributes().build());
        SUPPLIERS.put(EntityType.ENDERMAN, net.minecraft.world.entity.monster.EnderMan.createAttributes().build());
        SUPPLIERS.put(EntityType.ENDER_DRAGON, net.minecraft.world.entity.boss.enderdragon.EnderDragon.createAttributes().build());
    }

    public static boolean hasSupplier(EntityType<?> type) { return getSupplier((EntityType) type) != null; }

    /** Called by the loader for each entry of EntityAttributeCreationEvent. */
    public static void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) {
        getSupplier(type);
        synchronized (SUPPLIERS) { SUPPLIERS.put(type, supplier); }
    }
}
