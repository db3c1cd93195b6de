// Stand-in for the host, written from what the mod calls.
package net.minecraft.world.entity.item;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.jspecify.annotations.Nullable;

/** A dropped stack lying in the world; despawns after 6000 ticks. */
public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;
    private int age, pickupDelay;
    private @Nullable Entity thrower;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        setYRot(random.nextFloat() * 360.0F);
        setDeltaMovement(random.nextDouble() * 0.2 - 0.1, 0.2, random.nextDouble() * 0.2 - 0.1);
        item = stack;
    }

    public ItemStack getItem() { return item; }
    public void setItem(ItemStack stack) { item = stack; }
    public int getAge() { return age; }
    public void setPickUpDelay(int ticks) { pickupDelay = ticks; }
    public void setDefaultPickUpDelay() { pickupDelay = 10; }
    public void setNoPickUpDelay() { pickupDelay = 0; }
    public boolean hasPickUpDelay() { return pickupDelay > 0; }
    public void setThrower(Entity thrower) { this.thrower = thrower; }
    public @Nullable Entity getOwner() { return thrower; }
    @Override public Component getName() { return item.getHoverName(); }

    @Override
    public void tick() {
        super.tick();
        if (!isNoGravity()) addDeltaMovement(new net.minecraft.world.phys.Vec3(0.0, -0.04, 0.0));
        move(net.minecraft.world.entity.MoverType.SELF, getDeltaMovement());
        // Fixed ground drag of 0.55; the game uses the friction of the block below, bounces the
        // item and merges nearby stacks.
        setDeltaMovement(getDeltaMovement().multiply(onGround() ? 0.55 : 0.98, 0.98, onGround() ? 0.55 : 0.98));
        if (pickupDelay > 0 && pickupDelay != 32767) pickupDelay--;
        if (item.isEmpty() || !level().isClientSide() && ++age >= 6000) discard();
    }

    @Override
    public void playerTouch(net.minecraft.world.entity.player.Player player) {
        if (level().isClientSide() || hasPickUpDelay() || item.isEmpty()) return;
        var event = net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent.Pre(player, this));
        if (event.canPickup() == net.minecraft.util.TriState.FALSE) return;
        player.getInventory().add(item);
        if (item.isEmpty()) discard();
    }

    /**
     * Never hurt here, while in the game fire, lava and explosions destroy items that don't resist
     * them.
     */
    @Override public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }
}
