// Stand-in for the host, written from what the mod calls.
package net.minecraft.world.item.equipment;

import net.minecraft.world.entity.EquipmentSlot;

/** The EQUIPPABLE component: the slot the item is worn in. */
public record Equippable(EquipmentSlot slot) {
}
