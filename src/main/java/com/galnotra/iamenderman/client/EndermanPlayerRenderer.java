/*
 * Draws every player not flagged as fake as an enderman, in third person and as first-person arms
 * and hands. On each player render event the player's AvatarRenderState is copied into a cached
 * EndermanRenderState keyed by entity id, and the carried block is resolved into it. The vanilla
 * player is then hidden through its own state flags, and the enderman body, glowing eyes and block
 * are submitted. All paths share one baked model, created on first use or by rebuild. The
 * first-person paths pose that model's arm parts directly, so each resets its arm before use.
 */
package com.galnotra.iamenderman.client;

import com.galnotra.iamenderman.EndermanAttachments;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.monster.enderman.EndermanModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.BlockModelRenderState;
import net.minecraft.client.renderer.entity.EndermanRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.entity.state.EndermanRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.event.RenderArmEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Renders non-fake players as the enderman model, mirroring vanilla's own
 * {@code EndermanRenderer}. The player model is hidden via the render-state
 * flags, and whatever block the player is carrying is drawn in the enderman's arms.
 */
public final class EndermanPlayerRenderer {
    /**
     * Single shared instance that the client event handlers call into.
     */
    public static final EndermanPlayerRenderer INSTANCE = new EndermanPlayerRenderer();

    private static final Identifier TEXTURE = Identifier.withDefaultNamespace("textures/entity/enderman/enderman.png");
    /**
     * Second pass for the glowing eyes, drawn on top of the textured body.
     */
    private static final RenderType EYES = RenderTypes.eyes(Identifier.withDefaultNamespace("textures/entity/enderman/enderman_eyes.png"));

    /**
     * Supplies the per-frame Gaussian jitter for the creepy shake.
     */
    private final RandomSource random = RandomSource.create();
    /**
     * Entries are only removed by rebuild, so this holds one reused state for each entity id
     * rendered since the last rebuild.
     */
    private final Map<Integer, EndermanRenderState> states = new HashMap<>();
    /**
     * Reused for the first-person carried block and updated on each main-hand frame.
     */
    private final BlockModelRenderState firstPersonBlock = new BlockModelRenderState();
    /**
     * Null until the first rebuild.
     */
    private EndermanModel<EndermanRenderState> model;

    private EndermanPlayerRenderer() {
    }

    /**
     * Bakes a fresh model from the enderman layer and drops every cached per-entity state along
     * with the old model.
     */
    public void rebuild() {
        model = new EndermanModel<>(Minecraft.getInstance().getEntityModels().bakeLayer(ModelLayers.ENDERMAN));
        states.clear();
    }

    /**
     * Lazily bakes the model if rendering happens before any rebuild has run.
     */
    private EndermanModel<EndermanRenderState> model() {
        if (model == null) {
            rebuild();
        }
        return model;
    }

    /**
     * Order matters: the player state is read by copyState before its flags are overwritten to
     * hide the vanilla model.
     */
    public void render(RenderPlayerEvent.Pre<?> event) {
        AvatarRenderState playerState = event.getRenderState();
        if (playerState.isSpectator) {
            return; // spectators stay invisible
        }
        Minecraft minecraft = Minecraft.getInstance();
        // With no level, or an id that does not resolve to a Player, player stays null and the
        // state falls back to not creepy and carrying nothing.
        Entity entity = minecraft.level == null ? null : minecraft.level.getEntity(playerState.id);
        Player player = entity instanceof Player p ? p : null;
        if (player != null && player.getData(EndermanAttachments.IS_FAKE)) {
            return; // a fake visitor: vanilla models it
        }

        // One state per entity id is reused across frames, and copyState overwrites its fields
        // every time.
        EndermanRenderState state = this.states.computeIfAbsent(playerState.id, id -> new EndermanRenderState());
        copyState(playerState, state);
        state.isCreepy = player != null && player.getData(EndermanAttachments.CREEPY);
        Optional<BlockState> carried = player != null ? player.getData(EndermanAttachments.CARRIED_BLOCK) : Optional.empty();
        if (carried.isPresent()) {
            // Uses the same display context as the vanilla enderman renderer so the block is posed
            // the same way.
            minecraft.getBlockModelResolver().update(state.carriedBlock, carried.get(), EndermanRenderer.BLOCK_DISPLAY_CONTEXT);
        } else {
            // Clearing is needed because the state is reused: without it a block dropped since the
            // last frame would still be drawn.
            state.carriedBlock.clear();
        }

        // Hide the vanilla player model — we submit the enderman entirely.
        playerState.isInvisible = true;
        playerState.isInvisibleToPlayer = true;
        playerState.isSpectator = true;
        // Zeroing the outline here does not affect the enderman, since copyState has already
        // copied the original outline colour into its state.
        playerState.outlineColor = 0;

        submit(state, event.getPoseStack(), event.getSubmitNodeCollector());
    }

    /**
     * Every transform sits inside one push/pop pair, so the caller's pose stack is left unchanged.
     */
    private void submit(EndermanRenderState state, PoseStack poseStack, SubmitNodeCollector collector) {
        EndermanModel<EndermanRenderState> model = model();
        poseStack.pushPose();
        if (state.isCreepy) {
            // The jitter scales with entity size; at scale 1 it has a standard deviation of 0.02
            // blocks on X and Z, and Y is never shaken.
            double shake = 0.02 * state.scale;
            poseStack.translate(random.nextGaussian() * shake, 0.0, random.nextGaussian() * shake);
        }
        float scale = state.scale;
        poseStack.scale(scale, scale, scale);
        // Rotations are applied after scaling, so setupRotations receives the scale to undo it for
        // translations given in world units.
        setupRotations(state, poseStack, state.bodyRot, scale);
        // Flips Y and X into model space, and the 1.501 shift brings the model's feet down to the
        // entity origin, as living-entity renderers do.
        poseStack.scale(-1.0f, -1.0f, 1.0f);
        poseStack.translate(0.0f, -1.501f, 0.0f);

        // Takes the hurt overlay from the copied state, so damage still tints the body red.
        int overlay = LivingEntityRenderer.getOverlayCoords(state, 0.0f);
        collector.submitModel(
            model, state, poseStack, model.renderType(TEXTURE),
            state.lightCoords, overlay, -1, null, state.outlineColor, null
        );
        model.setupAnim(state);
        // The eyes are queued in a later order than the body and use no overlay, so they stay
        // unaffected by the hurt tint.
        collector.order(1).submitModel(
            model, state, poseStack, EYES,
            state.lightCoords, OverlayTexture.NO_OVERLAY, state.outlineColor, null
        );

        // The block transform runs in the flipped model space with its own push/pop, so it does
        // not move the body transform.
        if (!state.carriedBlock.isEmpty()) {
            poseStack.pushPose();
            poseStack.translate(0.0f, 0.6875f, -0.75f);
            poseStack.mulPose(Axis.XP.rotationDegrees(20.0f));
            poseStack.mulPose(Axis.YP.rotationDegrees(45.0f));
            poseStack.translate(0.25f, 0.1875f, 0.25f);
            poseStack.scale(-0.5f, -0.5f, 0.5f);
            poseStack.mulPose(Axis.YP.rotationDegrees(90.0f));
            state.carriedBlock.submit(poseStack, collector, state.lightCoords, OverlayTexture.NO_OVERLAY, state.outlineColor);
            poseStack.popPose();
        }
        poseStack.popPose();
    }

    /**
     * Applies the living-entity rotations in a fixed order: yaw, then one of death fall, spin
     * attack, sleeping or upside-down, then the swim tilt.
     */
    private static void setupRotations(EndermanRenderState state, PoseStack poseStack, float bodyRot, float entityScale) {
        if (state.isFullyFrozen) {
            // Frozen shake: at ageInTicks 0, cos(0) is 1, so bodyRot grows by about 1.257; the
            // floor makes the offset change once per tick.
            bodyRot += (float)(Math.cos(Mth.floor(state.ageInTicks) * 3.25f) * Math.PI * 0.4F);
        }
        // Sleepers skip the yaw because their facing comes from the bed below.
        if (!state.hasPose(Pose.SLEEPING)) {
            poseStack.mulPose(Axis.YP.rotationDegrees(180.0f - bodyRot));
        }
        if (state.deathTime > 0.0f) {
            // Example: deathTime 5 gives 4/20*1.6 = 0.32, sqrt about 0.566, so about 51 degrees;
            // from deathTime 11 on, sqrt reaches 1 and the cap holds it at 90.
            float fall = (state.deathTime - 1.0f) / 20.0f * 1.6F;
            fall = Math.min(Mth.sqrt(fall), 1.0f);
            poseStack.mulPose(Axis.ZP.rotationDegrees(fall * 90.0f));
        } else if (state.isAutoSpinAttack) {
            poseStack.mulPose(Axis.XP.rotationDegrees(-90.0f - state.xRot));
            poseStack.mulPose(Axis.YP.rotationDegrees(state.ageInTicks * -75.0f));
        } else if (state.hasPose(Pose.SLEEPING)) {
            Direction bed = state.bedOrientation;
            // Without a bed orientation the sleeper keeps its body yaw.
            float angle = bed != null ? sleepDirectionToRotation(bed) : bodyRot;
            poseStack.mulPose(Axis.YP.rotationDegrees(angle));
            poseStack.mulPose(Axis.ZP.rotationDegrees(90.0f));
            poseStack.mulPose(Axis.YP.rotationDegrees(270.0f));
        } else if (state.isUpsideDown) {
            // Dividing by entityScale undoes the earlier scale, so the lift equals the real box
            // height plus 0.1.
            poseStack.translate(0.0f, (state.boundingBoxHeight + 0.1f) / entityScale, 0.0f);
            poseStack.mulPose(Axis.ZP.rotationDegrees(180.0f));
        }

        if (state.swimAmount > 0.0f && state.deathTime <= 0.0f) {
            float target = state.isInWater ? -90.0f - state.xRot : -90.0f;
            // Example: swimAmount 0.5 in water with xRot 10 gives target -100, so the tilt is -50
            // degrees; out of water the target stays -90.
            poseStack.mulPose(Axis.XP.rotationDegrees(Mth.lerp(state.swimAmount, 0.0f, target)));
            if (state.isVisuallySwimming) {
                poseStack.translate(0.0f, -1.0f, 0.3f);
            }
        }
    }

    private static float sleepDirectionToRotation(Direction direction) {
        return switch (direction) {
            // Any direction not listed here, such as UP or DOWN, maps to 0.
            case SOUTH -> 90.0f;
            case WEST -> 0.0f;
            case NORTH -> 270.0f;
            case EAST -> 180.0f;
            default -> 0.0f;
        };
    }

    /**
     * Copies the shared living-entity fields, but forces the enderman visible, not burning, adult,
     * with empty arm poses and hand items and no item use, so held items are never drawn on it.
     */
    private static void copyState(AvatarRenderState from, EndermanRenderState to) {
        to.entityType = from.entityType;
        to.x = from.x;
        to.y = from.y;
        to.z = from.z;
        to.ageInTicks = from.ageInTicks;
        to.boundingBoxWidth = from.boundingBoxWidth;
        to.boundingBoxHeight = from.boundingBoxHeight;
        to.eyeHeight = from.eyeHeight;
        to.distanceToCameraSq = from.distanceToCameraSq;
        to.isInvisible = false;
        to.isDiscrete = from.isDiscrete;
        to.displayFireAnimation = false;
        to.lightCoords = from.lightCoords;
        to.outlineColor = from.outlineColor;
        to.partialTick = from.partialTick;
        to.bodyRot = from.bodyRot;
        to.yRot = from.yRot;
        to.xRot = from.xRot;
        to.deathTime = from.deathTime;
        to.walkAnimationPos = from.walkAnimationPos;
        to.walkAnimationSpeed = from.walkAnimationSpeed;
        to.scale = from.scale;
        to.ageScale = from.ageScale;
        to.ticksSinceKineticHitFeedback = from.ticksSinceKineticHitFeedback;
        to.isUpsideDown = from.isUpsideDown;
        to.isFullyFrozen = from.isFullyFrozen;
        to.isBaby = false;
        to.isInWater = from.isInWater;
        to.isAutoSpinAttack = from.isAutoSpinAttack;
        to.hasRedOverlay = from.hasRedOverlay;
        to.isInvisibleToPlayer = false;
        to.bedOrientation = from.bedOrientation;
        to.pose = from.pose;
        to.mainArm = from.mainArm;
        to.attackArm = from.attackArm;
        to.attackTime = from.attackTime;
        to.swingAnimationType = from.swingAnimationType;
        to.rightArmPose = HumanoidModel.ArmPose.EMPTY;
        to.leftArmPose = HumanoidModel.ArmPose.EMPTY;
        to.rightHandItemState.clear();
        to.leftHandItemState.clear();
        to.swimAmount = from.swimAmount;
        to.speedValue = from.speedValue;
        to.maxCrossbowChargeDuration = 0.0f;
        to.ticksUsingItem = 0.0f;
        to.useItemHand = from.useItemHand;
        to.isCrouching = from.isCrouching;
        to.isFallFlying = from.isFallFlying;
        to.isVisuallySwimming = from.isVisuallySwimming;
        to.isPassenger = from.isPassenger;
        to.isUsingItem = false;
        to.elytraRotX = from.elytraRotX;
        to.elytraRotY = from.elytraRotY;
        to.elytraRotZ = from.elytraRotZ;
    }

    /** Swap the first-person arm model for the enderman arm. */
    public void renderArm(RenderArmEvent event) {
        EndermanModel<EndermanRenderState> model = model();
        boolean right = event.getArm() == HumanoidArm.RIGHT;
        ModelPart arm = right ? model.rightArm : model.leftArm;
        // The arm parts are shared with the body and the gripping-arm path, so resetting clears
        // rotations left over from earlier draws.
        arm.resetPose();
        arm.visible = true;

        // Give the arm a slight roll, mirrored per hand.
        arm.zRot = right ? 0.1f : -0.1f;

        PoseStack poseStack = event.getPoseStack();
        poseStack.pushPose();
        // Lifts the arm by 0.875 before drawing it in the hand's pose.
        poseStack.translate(0.0f, 0.875f, 0.0f);
        event.getSubmitNodeCollector().submitModelPart(
            arm, poseStack, RenderTypes.entityTranslucent(TEXTURE),
            event.getLightCoords(), OverlayTexture.NO_OVERLAY, null
        );
        poseStack.popPose();
        // Cancelling stops the vanilla player arm from also drawing.
        event.setCanceled(true);
    }

    /** While carrying, hide the first-person hands and show the carried block held up in front of the camera. */
    public void renderHand(RenderHandEvent event, Player player) {
        Optional<BlockState> carried = player.getData(EndermanAttachments.CARRIED_BLOCK);
        if (carried.isEmpty()) {
            return; // Not carrying: vanilla hand rendering proceeds.
        }

        // Carrying: replace both hands with one block model plus the enderman's long
        // arms gripping it from the sides (the model is painted on the main-hand event).
        event.setCanceled(true);
        if (event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }

        Minecraft.getInstance().getBlockModelResolver().update(
            this.firstPersonBlock, carried.get(), EndermanRenderer.BLOCK_DISPLAY_CONTEXT
        );

        PoseStack poseStack = event.getPoseStack();
        SubmitNodeCollector collector = event.getSubmitNodeCollector();
        int light = event.getPackedLight();
        float swing = event.getSwingProgress();
        float equip = event.getEquipProgress();
        // The bob peaks at mid-swing: swing 0.5 gives sin(pi/2) = 1, so the block rises 0.12.
        float bob = Mth.sin(swing * (float)Math.PI) * 0.12f;

        // Block floats in front of the view, held in both hands.
        float blockX = 0.0f;
        // At equip 0 and no swing the block sits at -0.38; at equip 1 it drops to -0.88.
        float blockY = -0.38f - equip * 0.5f + bob;
        float blockZ = -1.0f;

        poseStack.pushPose();
        poseStack.translate(blockX, blockY, blockZ);
        poseStack.mulPose(Axis.YP.rotationDegrees(swing * 25.0f));
        poseStack.mulPose(Axis.XP.rotationDegrees(-12.0f));
        poseStack.scale(0.6f, 0.6f, 0.6f);
        // After the 0.6 scale, shifting by half a unit centres the unit block on the pivot, so the
        // earlier rotations turn it about its middle.
        poseStack.translate(-0.5f, -0.5f, -0.5f);
        this.firstPersonBlock.submit(poseStack, collector, light, OverlayTexture.NO_OVERLAY, 0);
        poseStack.popPose();

        // Long arms reaching in from each side, elbows flared out.
        float half = 0.3f;
        // Each hand sits 0.36 out from the block centre, 0.03 higher and 0.05 behind it.
        renderGrippingArm(poseStack, collector, light, HumanoidArm.RIGHT,
            blockX + half + 0.06f, blockY + half * 0.1f, blockZ + 0.05f);
        renderGrippingArm(poseStack, collector, light, HumanoidArm.LEFT,
            blockX - half - 0.06f, blockY + half * 0.1f, blockZ + 0.05f);
    }

    /** Draw one long enderman arm from a real arm slot, rotated to run toward the block. */
    private void renderGrippingArm(PoseStack poseStack, SubmitNodeCollector collector, int light, HumanoidArm side, float hx, float hy, float hz) {
        EndermanModel<EndermanRenderState> model = model();
        boolean right = side == HumanoidArm.RIGHT;
        ModelPart arm = right ? model.rightArm : model.leftArm;
        arm.resetPose();
        arm.visible = true;
        // After the reset, the pivot and all three rotations are set explicitly, so only the
        // pose-stack rotation below orients the arm.
        arm.setPos(0.0f, 2.0f, 0.0f);
        arm.xRot = 0.0f;
        arm.yRot = 0.0f;
        arm.zRot = 0.0f;

        float sign = right ? 1.0f : -1.0f;
        // Rotate the arm's +Y axis onto the direction from the hand outward, then turn
        // around it so the elbows fan out from the sides.
        Vector3f direction = new Vector3f(sign * 0.8f, -0.2f, 0.3f).normalize();
        Quaternionf rotation = new Quaternionf().rotationTo(new Vector3f(0.0f, 1.0f, 0.0f), direction);

        poseStack.pushPose();
        poseStack.translate(hx, hy, hz);
        poseStack.mulPose(rotation);
        // The extra twist of 45 degrees about the arm's own axis turns opposite ways on each side.
        poseStack.mulPose(Axis.YP.rotationDegrees(sign * 45.0f));
        collector.submitModelPart(
            arm, poseStack, RenderTypes.entityTranslucent(TEXTURE), light, OverlayTexture.NO_OVERLAY, null
        );
        poseStack.popPose();
    }
}
