package com.galnotra.iamenderman.mixin;

import com.galnotra.iamenderman.fakeplayer.Impostor;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Gives real players enderman traits; impostors keep ordinary player behaviour. */
@Mixin(Player.class)
public abstract class PlayerMixin extends LivingEntity {
  protected PlayerMixin(EntityType<? extends LivingEntity> type, Level level) { super(type, level); }

  /** Non-spectator players other than impostors are hurt by water, like endermen. */
  @Override
  public boolean isSensitiveToWater() {
    return !this.isSpectator() && !(this instanceof Impostor);
  }

  /** Impostors keep the normal player hurt sound; everyone else sounds like an enderman. */
  @Inject(method = "getHurtSound", at = @At("HEAD"), cancellable = true)
  private void iamenderman$hurtSound(DamageSource source, CallbackInfoReturnable<SoundEvent> cir) {
    // Returning without setting a value lets the vanilla method run, giving the normal player hurt
    // sound.
    if (this instanceof Impostor) return;
    cir.setReturnValue(SoundEvents.ENDERMAN_HURT);
  }

  /** Impostors keep the normal player death sound; everyone else dies like an enderman. */
  @Inject(method = "getDeathSound", at = @At("HEAD"), cancellable = true)
  private void iamenderman$deathSound(CallbackInfoReturnable<SoundEvent> cir) {
    // As with the hurt sound, an impostor falls through to the vanilla death sound.
    if (this instanceof Impostor) return;
    cir.setReturnValue(SoundEvents.ENDERMAN_DEATH);
  }
}
