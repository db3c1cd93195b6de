/*
 * Turns every non-spectator, non-visitor player into an Enderman through static NeoForge event
 * subscribers that share per-player data attachments. Size events swap in a taller hitbox. Login,
 * respawn and dimension change reapply attribute modifiers from config. On the server tick,
 * findStarer searches for a gazer every fourth tick, and onStaredAt sets a 60-tick stareTimer in
 * the shared ServerState. The tick then counts that timer down, and it gates the CREEPY flag,
 * screams and daylight teleports. The damage, targeting, death and interaction handlers send
 * escapes through EndermanTeleport, move blocks in and out of the CARRIED_BLOCK attachment, and
 * block item use, pickup and mining while isPure holds.
 */
package com.galnotra.iamenderman;

import com.galnotra.iamenderman.fakeplayer.Impostor;
import com.galnotra.iamenderman.fakeplayer.PathGhost;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.util.TriState;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Avatar;
import net.minecraft.world.entity.EntityAttachment;
import net.minecraft.world.entity.EntityAttachments;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.throwableitemprojectile.AbstractThrownPotion;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.EntityEvent;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Gameplay integration for Enderman players: shape, attributes, the stare,
 * teleport-on-damage, block carrying and the restrictions of pure Endermen.
 *
 * <p>"Enderman" is any non-spectator player that is not a fake visitor.
 *
 * <p>HUD notifications are sent as action bar messages
 * ({@link ClientboundSetActionBarTextPacket}).
 */
public final class EndermanPlayerHandler {

    private EndermanPlayerHandler() {}

    /**
     * Fixed identifiers let addOrReplacePermanentModifier swap each modifier in place on every
     * applyBody call instead of stacking a new one.
     */
    private static final Identifier HEALTH_MODIFIER = id("enderman_health");
    private static final Identifier DAMAGE_MODIFIER = id("enderman_attack");
    private static final Identifier SPEED_MODIFIER = id("enderman_speed");
    private static final Identifier STEP_MODIFIER = id("enderman_step_height");

    /**
     * Namespaces each path under the mod id, so "enderman_health" becomes
     * iamenderman:enderman_health.
     */
    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(IAmEnderman.MODID, path);
    }

    // ---------------------------------------------------------------------
    // Identity
    // ---------------------------------------------------------------------

    /** A player is an Enderman iff they are neither a spectator nor a fake visitor. */
    public static boolean isEnderman(Player player) {
        return !player.isSpectator() && !isVisitor(player);
    }

    /** A fake visitor (server-side Impostor or client-side entity with
     *  {@code IS_FAKE} set). Includes spectating visitors. */
    public static boolean isVisitor(Player player) {
        // On the server only the Impostor class marks a visitor, because any other server-side
        // player returns false on the next line; the IS_FAKE attachment is read only on the
        // client.
        if (player instanceof Impostor) return true;
        if (!player.level().isClientSide()) return false;
        // getExistingDataOrNull yields null when the flag was never set, so an unset flag counts
        // as not fake and the null check guards the unboxing.
        Boolean fake = player.getExistingDataOrNull(EndermanAttachments.IS_FAKE);
        return fake != null && fake;
    }

    /**
     * Needs the config switch on and applies in every game mode except creative; it does not check
     * spectator or visitor status, so callers test isEnderman first.
     */
    public static boolean isPure(Player player) {
        return Config.PURE_ENDERMAN.get() && !player.isCreative();
    }

    // ---------------------------------------------------------------------
    // Silhouette
    // ---------------------------------------------------------------------

    /**
     * Enderman height: 2.9 blocks standing, 2.55 blocks crouching, with eye
     * height 2.55 standing / 2.2 crouching. The vehicle attachment keeps the
     * default player value.
     */
    private static final EntityDimensions STANDING_DIMENSIONS = EntityDimensions
            .scalable(0.6F, 2.9F)
            .withEyeHeight(2.55F)
            .withAttachments(EntityAttachments.builder()
                    .attach(EntityAttachment.VEHICLE, Avatar.DEFAULT_VEHICLE_ATTACHMENT));
    private static final EntityDimensions CROUCHING_DIMENSIONS = EntityDimensions
            .scalable(0.6F, 2.55F)
            .withEyeHeight(2.2F)
            .withAttachments(EntityAttachments.builder()
                    .attach(EntityAttachment.VEHICLE, Avatar.DEFAULT_VEHICLE_ATTACHMENT));

    /** Force the elongated Enderman hitbox for every non-visitor player.
     *  STANDING uses the full height, CROUCHING and SWIMMING the crouching
     *  size; all other poses keep the player's native size. */
    @SubscribeEvent
    public static void onEntitySize(EntityEvent.Size event) {
        // Runs on both sides and excludes only visitors, so spectators get the Enderman size too,
        // unlike the isEnderman checks used elsewhere.
        if (!(event.getEntity() instanceof Player player) || isVisitor(player)) return;
        switch (event.getPose()) {
            case STANDING -> event.setNewSize(STANDING_DIMENSIONS);
            case CROUCHING, SWIMMING -> event.setNewSize(CROUCHING_DIMENSIONS);
            default -> { /* keep vanilla */ }
        }
    }

    // ---------------------------------------------------------------------
    // Attributes
    // ---------------------------------------------------------------------

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Login, respawn and dimension change each rerun applyBody, so a config change takes
        // effect at the next of these events.
        applyBody(event.getEntity());
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        applyBody(event.getEntity());
    }

    @SubscribeEvent
    public static void onChangeDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        applyBody(event.getEntity());
    }

    /** Idempotent: (re)applies the Enderman body attributes from the current
     *  config and clamps health to the new maximum. */
    private static void applyBody(Player player) {
        if (isVisitor(player)) return;
        // Config values are absolute targets turned into offsets from the vanilla player base, for
        // example MAX_HEALTH 40 gives a modifier of 40 - 20 = 20, and ATTACK_DAMAGE 7 gives 7 - 1
        // = 6.
        setModifier(player, Attributes.MAX_HEALTH, HEALTH_MODIFIER,
                Config.MAX_HEALTH.get() - 20.0, AttributeModifier.Operation.ADD_VALUE);
        setModifier(player, Attributes.ATTACK_DAMAGE, DAMAGE_MODIFIER,
                Config.ATTACK_DAMAGE.get() - 1.0, AttributeModifier.Operation.ADD_VALUE);
        // ADD_MULTIPLIED_TOTAL multiplies the final speed by (1 + amount), so a multiplier of 1.5
        // becomes amount 0.5 and a multiplier of 1.0 becomes 0, which leaves speed unchanged.
        setModifier(player, Attributes.MOVEMENT_SPEED, SPEED_MODIFIER,
                Config.SPEED_MULTIPLIER.get() - 1.0, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        // The step bonus is fixed rather than configured: the player base of 0.6 plus 0.4 gives
        // 1.0, a full block.
        setModifier(player, Attributes.STEP_HEIGHT, STEP_MODIFIER,
                0.4, AttributeModifier.Operation.ADD_VALUE);
        // Makes the size event fire again so the hitbox from onEntitySize takes effect at once.
        player.refreshDimensions();
        // Keeps current health within the new maximum, so a player at 40 health whose configured
        // maximum drops to 30 ends at 30.
        if (player.getHealth() > player.getMaxHealth()) player.setHealth(player.getMaxHealth());
    }

    private static void setModifier(Player player, Holder<Attribute> attr,
                                    Identifier id, double amount, AttributeModifier.Operation op) {
        AttributeInstance instance = player.getAttribute(attr);
        // An attribute the entity lacks is skipped silently.
        if (instance == null) return;
        // Replacing by id rather than adding is what keeps repeated applyBody calls idempotent.
        instance.addOrReplacePermanentModifier(new AttributeModifier(id, amount, op));
    }

    // ---------------------------------------------------------------------
    // Gaze and the stare
    // ---------------------------------------------------------------------

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Server side only, so dead players, spectators and visitors advance none of the state
        // below.
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        if (!isEnderman(sp) || !sp.isAlive()) return;

        ServerLevel level = sp.level();
        // ServerState is mutable per-player data (stare timer, ambient cooldown, last stare sound
        // tick), and it is changed in place without setData.
        EndermanAttachments.ServerState state = sp.getData(EndermanAttachments.SERVER_STATE);
        RandomSource random = sp.getRandom();

        // Debug hook: pre-load a dirt block 10 ticks in.
        if (sp.tickCount == 10 && Boolean.getBoolean("iamenderman.debugCarry")) {
            sp.setData(EndermanAttachments.CARRIED_BLOCK, Optional.of(Blocks.DIRT.defaultBlockState()));
        }
        // Delayed re-sync of the carried block and creepy flag.
        if (sp.tickCount == 20) {
            sp.syncData(EndermanAttachments.CARRIED_BLOCK);
            sp.syncData(EndermanAttachments.CREEPY);
        }

        // Pure Endermen never go hungry.
        if (isPure(sp)) {
            // Tops food up to 20 and pins saturation at 5 every tick, so hunger cannot drain.
            FoodData food = sp.getFoodData();
            if (food.getFoodLevel() < 20) food.setFoodLevel(20);
            food.setSaturation(5.0F);
        }

        // Gaze: every 4 ticks, unless calm, check whether a nearby player or
        // mob is looking at us.
        if (sp.tickCount % 4 == 0 && !sp.getData(EndermanAttachments.CALM)) {
            LivingEntity gazer = findStarer(sp);
            if (gazer != null) {
                onStaredAt(sp, state, gazer);
            }
        }

        // Counts down from 60 after the latest detection, and each detection in between resets it
        // to 60; CREEPY is cleared only on the step from 1 to 0.
        if (state.stareTimer > 0) {
            state.stareTimer--;
            if (state.stareTimer == 0) {
                sp.setData(EndermanAttachments.CREEPY, false);
            }
        }

        // Ambient sound every 10-30 s; a scream instead while being stared at.
        state.ambientCooldown--;
        if (state.ambientCooldown <= 0) {
            state.ambientCooldown = 200 + random.nextInt(400);
            SoundEvent ambient = (state.stareTimer > 0)
                    ? SoundEvents.ENDERMAN_SCREAM
                    : SoundEvents.ENDERMAN_AMBIENT;
            // (a - b) * 0.2 + 1 with two uniform floats gives a pitch between 0.8 and 1.2 that
            // clusters near 1.0.
            level.playSound(null, sp.getX(), sp.getEyeY(), sp.getZ(), ambient,
                    sp.getSoundSource(), 1.0F,
                    (random.nextFloat() - random.nextFloat()) * 0.2F + 1.0F);
        }

        // Daylight repulsion.
        if (!sp.isCreative() && state.stareTimer == 0 && level.isBrightOutside()) {
            float brightness = sp.getLightLevelDependentMagicValue();
            if (brightness > 0.5F && level.canSeeSky(sp.blockPosition())
                    && random.nextDouble() < Config.DAYLIGHT_TELEPORT_CHANCE.get()) {
                EndermanTeleport.teleportRandomly(sp);
            }
        }
    }

    /** Returns the first player or mob staring at {@code sp} within range, or
     *  null. Players wearing a disguise item are ignored. */
    private static LivingEntity findStarer(ServerPlayer sp) {
        double maxRange = Config.STARE_RANGE.get();
        // The box uses the configured player range, and the exact distance for each type is
        // checked in the loop.
        AABB search = sp.getBoundingBox().inflate(maxRange);
        // Drops the player itself, dead or spectating entities, anything that is neither a Player
        // nor a Mob, and PathGhost entities.
        List<LivingEntity> candidates = sp.level().getEntitiesOfClass(
                LivingEntity.class, search, living ->
                        living != sp
                                && living.isAlive()
                                && !living.isSpectator()
                                && (living instanceof Player || living instanceof Mob)
                                && !(living instanceof PathGhost));
        for (LivingEntity entity : candidates) {
            // Players use the configured range, mobs a fixed 16 blocks.
            double r = entity instanceof Player ? maxRange : 16.0;
            // Compares squared distances, so a mob 20 blocks away gives 400 > 16 * 16 = 256 and is
            // skipped.
            if (entity.distanceToSqr(sp) > r * r) continue;
            // The vanilla predicate fails when the looking player wears a disguise item, so such a
            // player never triggers the stare.
            if (entity instanceof Player p
                    && !LivingEntity.PLAYER_NOT_WEARING_DISGUISE_ITEM_FOR_TARGET.test(p, sp)) {
                continue;
            }
            // Checks with a 0.025 tolerance whether the entity is looking at sp's eye height; the
            // first match in list order is returned.
            if (sp.isLookingAtMe(entity, 0.025, true, false, sp.getEyeY())) {
                return entity;
            }
        }
        return null;
    }

    /** Stare reaction: flag creepy, notify, play the stare sound, panic. */
    private static void onStaredAt(ServerPlayer sp, EndermanAttachments.ServerState state, LivingEntity gazer) {
        ServerLevel level = sp.level();
        // A stare already under way only refreshes the timer, so the CREEPY flag and HUD message
        // fire once per stare episode.
        boolean wasCreepy = state.stareTimer > 0;
        state.stareTimer = 60; // 3 s

        if (!wasCreepy) {
            sp.setData(EndermanAttachments.CREEPY, true);
            actionBar(sp, Component.translatable("iamenderman.hud.stared_by", gazer.getDisplayName()));
        }

        // Limits the stare sound to once per 400 ticks, so a sound at tick 1000 allows the next at
        // tick 1400 or later.
        if (sp.tickCount >= state.lastStareSound + 400) {
            state.lastStareSound = sp.tickCount;
            level.playSound(null, sp.getX(), sp.getEyeY(), sp.getZ(),
                    SoundEvents.ENDERMAN_STARE, sp.getSoundSource(), 2.5F, 1.0F);
        }

        // Panic buff: brief Speed + Strength.
        sp.addEffect(new MobEffectInstance(
                MobEffects.SPEED, 60, 0, true, false, false));
        sp.addEffect(new MobEffectInstance(
                MobEffects.STRENGTH, 60, 0, true, false, false));

        // A squared distance below 16 means the gazer is within 4 blocks, and nextInt(40) == 0 is
        // a 1-in-40 chance on each detection.
        if (Config.STARE_TELEPORT.get() && !sp.isCreative()
                && gazer.distanceToSqr(sp) < 16 && sp.getRandom().nextInt(40) == 0) {
            EndermanTeleport.teleportRandomly(sp);
        }
    }

    // ---------------------------------------------------------------------
    // Calm state helpers
    // ---------------------------------------------------------------------

    public static void grantCalm(ServerPlayer sp) {
        // Returns early when already calm, so the messages are sent only once per grant.
        if (sp.getData(EndermanAttachments.CALM)) return;
        sp.setData(EndermanAttachments.CALM, true);
        // Clear any in-progress stare.
        EndermanAttachments.ServerState state = sp.getData(EndermanAttachments.SERVER_STATE);
        // Resets the timer directly, and CREEPY has to be cleared here because the tick countdown
        // clears it only on the step from 1 to 0.
        state.stareTimer = 0;
        sp.setData(EndermanAttachments.CREEPY, false);
        actionBar(sp, Component.translatable("iamenderman.msg.calm"));
        sp.sendSystemMessage(Component.translatable("iamenderman.msg.calm_long"));
    }

    public static void revokeCalm(ServerPlayer sp) {
        // Returns early when not calm, so the HUD message appears only when calm is actually lost.
        if (!sp.getData(EndermanAttachments.CALM)) return;
        sp.setData(EndermanAttachments.CALM, false);
        actionBar(sp, Component.translatable("iamenderman.msg.calm_lost"));
    }

    /** Displays a short action bar notification above the hotbar. */
    private static void actionBar(ServerPlayer sp, Component text) {
        // The packet goes only to this player's connection.
        sp.connection.send(new ClientboundSetActionBarTextPacket(text));
    }

    // ---------------------------------------------------------------------
    // Teleport on damage
    // ---------------------------------------------------------------------

    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        // Only Enderman server players are handled, so spectators and visitors take damage
        // normally.
        if (!(event.getEntity() instanceof ServerPlayer sp) || !isEnderman(sp)) return;
        DamageSource source = event.getSource();
        AbstractThrownPotion potionEntity = source.getDirectEntity() instanceof AbstractThrownPotion p ? p : null;
        // Projectiles and thrown potions: try hard to teleport away; a
        // successful teleport cancels the hit.
        boolean projectile = source.is(DamageTypeTags.IS_PROJECTILE)
                || potionEntity != null;
        if (projectile) {
            // Up to 64 random destinations are tried, and any success cancels the hit entirely.
            if (EndermanTeleport.teleportRandomlyPersistent(sp, 64)) {
                event.setCanceled(true);
                return;
            }
            // No teleport succeeded: water potions still hurt, everything
            // else is cancelled.
            boolean isWaterPotion = potionEntity != null
                    && potionEntity.getItem()
                            .getOrDefault(DataComponents.POTION_CONTENTS, PotionContents.EMPTY)
                            .is(Potions.WATER);
            if (!isWaterPotion) event.setCanceled(true);
            return;
        }
        // Drowning damage while in water or rain uses the configured amount
        // (cancelled if not positive) and may trigger a teleport.
        boolean drowningFromWater = source.is(DamageTypeTags.IS_DROWNING) && sp.isInWaterOrRain();
        if (drowningFromWater) {
            double waterDmg = Config.WATER_DAMAGE.get();
            // Zero or negative cancels the damage, but the teleport roll below still happens.
            if (waterDmg <= 0) {
                event.setCanceled(true);
            } else {
                // A positive value replaces whatever amount the source dealt.
                event.setAmount((float) waterDmg);
            }
            if (sp.getRandom().nextDouble() < Config.WATER_TELEPORT_CHANCE.get()) {
                EndermanTeleport.teleportRandomly(sp);
            }
            return;
        }
        // Other damage without a living attacker: teleport away 9 times out of 10.
        if (source.getEntity() instanceof LivingEntity) return;
        // nextInt(10) != 0 holds for 9 of its 10 possible values.
        if (sp.getRandom().nextInt(10) != 0) {
            EndermanTeleport.teleportRandomly(sp);
        }
    }

    // ---------------------------------------------------------------------
    // Mobs ignore Enderman players
    // ---------------------------------------------------------------------

    @SubscribeEvent
    public static void onChangeTarget(LivingChangeTargetEvent event) {
        // Only changes whose new target is an Enderman player are considered.
        if (!Config.MOBS_IGNORE_YOU.get()) return;
        if (!(event.getNewAboutToBeSetTarget() instanceof Player player)) return;
        if (!isEnderman(player)) return;
        // Only mobs are filtered, and a mob last hurt by this player may still fight back.
        if (!(event.getEntity() instanceof Mob mob) || mob.getLastHurtByMob() == player) return;
        // Clears the proposed target and also cancels the change itself.
        event.setNewAboutToBeSetTarget(null);
        event.setCanceled(true);
    }

    // ---------------------------------------------------------------------
    // Death drops the carried block
    // ---------------------------------------------------------------------

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        // Runs for any non-visitor player, spectators included.
        if (!(event.getEntity() instanceof Player player) || isVisitor(player)) return;
        var carried = player.getData(EndermanAttachments.CARRIED_BLOCK);
        // The block's item is dropped only on the server, and only the block type survives,
        // because ItemStack is built from getBlock().
        if (carried.isPresent() && player.level() instanceof ServerLevel sl) {
            player.spawnAtLocation(sl, new ItemStack(carried.get().getBlock()));
        }
        // Cleared on both sides, even when nothing was carried.
        player.setData(EndermanAttachments.CARRIED_BLOCK, Optional.empty());
        player.setData(EndermanAttachments.CREEPY, false);
    }

    // ---------------------------------------------------------------------
    // Block carry/drop on right-click
    // ---------------------------------------------------------------------

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        Player player = event.getEntity();
        // Runs on both sides: world and carry changes happen only on the server, while the swing
        // and the cancellation happen on both.
        if (!isEnderman(player)) return;

        if (isPure(player)) {
            // Blocks only use of the held item; block interaction and carrying below still run for
            // pure Endermen.
            event.setUseItem(TriState.FALSE);
        }

        // Carrying and placing needs the main hand, and it must be empty.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        if (!player.getMainHandItem().isEmpty()) return;

        Level level = event.getLevel();
        BlockPos pos = event.getPos();

        var carried = player.getData(EndermanAttachments.CARRIED_BLOCK);
        if (carried.isPresent()) {
            // Places into the clicked block if it is replaceable, such as tall grass, otherwise
            // into the neighbour on the clicked face.
            BlockPos target = level.getBlockState(pos).canBeReplaced() ? pos : pos.relative(event.getFace());
            // Updates the stored state to fit its neighbours at the target before the placement
            // checks.
            BlockState toPlace = Block.updateFromNeighbourShapes(carried.get(), level, target);
            // When placement fails the event stays uncancelled and the block stays carried, so
            // normal interaction continues.
            if (canPlace(level, target, toPlace)) {
                if (level instanceof ServerLevel) {
                    level.setBlock(target, toPlace, Block.UPDATE_ALL);
                    level.gameEvent(GameEvent.BLOCK_PLACE, target,
                            GameEvent.Context.of(player, toPlace));
                    // The carry slot is emptied only after a successful server-side placement.
                    player.setData(EndermanAttachments.CARRIED_BLOCK, Optional.empty());
                }
                player.swing(InteractionHand.MAIN_HAND);
                event.setCanceled(true);
                event.setCancellationResult(InteractionResult.SUCCESS);
            }
            return;
        }

        BlockState targeted = level.getBlockState(pos);
        // Pickup needs an empty carry slot and a block in the vanilla ENDERMAN_HOLDABLE tag;
        // storing the default state drops the picked block's properties.
        if (targeted.is(BlockTags.ENDERMAN_HOLDABLE)) {
            if (level instanceof ServerLevel) {
                level.removeBlock(pos, false);
                level.gameEvent(GameEvent.BLOCK_DESTROY, pos,
                        GameEvent.Context.of(player, targeted));
                player.setData(EndermanAttachments.CARRIED_BLOCK,
                        Optional.of(targeted.getBlock().defaultBlockState()));
            }
            player.swing(InteractionHand.MAIN_HAND);
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
        }
    }

    private static boolean canPlace(Level level, BlockPos placePos, BlockState state) {
        // The target must be replaceable, the state must be able to survive there, and no entity
        // may be in the way of its collision shape.
        return level.getBlockState(placePos).canBeReplaced()
                && state.canSurvive(level, placePos)
                && level.isUnobstructed(state, placePos, CollisionContext.empty());
    }

    // ---------------------------------------------------------------------
    // Item use and mining restrictions for pure Endermen
    // ---------------------------------------------------------------------

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        // Pure Endermen cannot use any held item by right-clicking in the air.
        if (!isEnderman(event.getEntity())) return;
        if (isPure(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onUseItemStart(LivingEntityUseItemEvent.Start event) {
        // Cancelling the start stops held uses such as eating, drinking or drawing a bow for pure
        // Endermen.
        if (!(event.getEntity() instanceof Player player) || !isEnderman(player)) return;
        if (isPure(player)) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onItemPickup(ItemEntityPickupEvent.Pre event) {
        if (!isEnderman(event.getPlayer())) return;
        // TriState.FALSE forbids the pickup outright instead of leaving it to default handling.
        if (isPure(event.getPlayer())) event.setCanPickup(TriState.FALSE);
    }

    /** Pure Endermen cannot left-click blocks. */
    @SubscribeEvent
    public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        if (!isEnderman(event.getEntity())) return;
        // Mining is also blocked separately in onBreakBlock, which adds the HUD message.
        if (isPure(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onBreakBlock(BreakBlockEvent event) {
        Player player = event.getPlayer();
        // Non-pure players break blocks normally; for pure ones the break is cancelled and server
        // players get an explanation on the action bar.
        if (!isEnderman(player) || !isPure(player)) return;
        event.setCanceled(true);
        if (player instanceof ServerPlayer sp) {
            actionBar(sp, Component.translatable("iamenderman.msg.no_mining"));
        }
    }
}
