// Stand-in for the host, written from what the mod calls.
package net.minecraft.world.entity.projectile.throwableitemprojectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ThrownSplashPotion extends AbstractThrownPotion {
    public ThrownSplashPotion(EntityType<? extends ThrownSplashPotion> type, Level level) { super(type, level); }
    public ThrownSplashPotion(Level level, LivingEntity owner, ItemStack item) {
        this(EntityType.SPLASH_POTION, level);
        setOwner(owner);
        setItem(item);
        setPos(owner.getX(), owner.getEyeY() - 0.1, owner.getZ());
    }
}
