// Stand-in for the host, written from what the mod calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.neoforged.neoforge.client.event.RenderArmEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;
import net.neoforged.neoforge.common.NeoForge;

/** Draws a frame into recorders: client players, then first-person hands, then the GUI layers. */
public class GameRenderer {
    /**
     * Every player here is drawn with this one fixed texture, where the game uses each player's
     * own skin.
     */
    private static final Identifier SKIN = Identifier.withDefaultNamespace("textures/entity/player/wide/steve.png");
    /**
     * Hands and arms here always get full light, where the game uses the light at the player's
     * position.
     */
    private static final int LIGHT = 0xF000F0;
    private final Minecraft minecraft;
    private HumanoidModel<AvatarRenderState> playerModel;
    /** What the last frame submitted and drew. */
    public RecordingSubmitNodeCollector collector = new RecordingSubmitNodeCollector();
    public GuiGraphics graphics;

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void render(DeltaTracker delta) {
        collector = new RecordingSubmitNodeCollector();
        float partial = delta.getGameTimeDeltaPartialTick(false);
        boolean firstPerson = minecraft.options.getCameraType().isFirstPerson();
        if (minecraft.level != null) {
            for (AbstractClientPlayer player : minecraft.level.players()) {
                if (player != minecraft.player || !firstPerson) renderPlayer(player, partial);
            }
        }
        if (minecraft.player != null && firstPerson) renderHands(minecraft.player);
        // The GUI here always gets a fixed 427 by 240 canvas, where the game sizes it to the
        // window's scaled size.
        graphics = new GuiGraphics(427, 240);
        minecraft.gui.render(graphics, delta);
    }

    private HumanoidModel<AvatarRenderState> playerModel() {
        if (playerModel == null) playerModel = new HumanoidModel<>(minecraft.getEntityModels().bakeLayer(ModelLayers.PLAYER));
        return playerModel;
    }

    private void renderPlayer(AbstractClientPlayer player, float partial) {
        AvatarRenderState s = new AvatarRenderState();
        s.id = player.getId();
        s.entityType = player.getType();
        s.x = player.getX();
        s.y = player.getY();
        s.z = player.getZ();
        s.partialTick = partial;
        s.ageInTicks = player.tickCount + partial;
        s.boundingBoxWidth = player.getBbWidth();
        s.boundingBoxHeight = player.getBbHeight();
        s.eyeHeight = player.getEyeHeight();
        s.isInvisible = player.isInvisible();
        s.isInvisibleToPlayer = s.isInvisible;
        s.isDiscrete = s.isCrouching = player.isCrouching();
        s.bodyRot = player.yBodyRot;
        s.yRot = player.yHeadRot - player.yBodyRot;
        s.xRot = player.getXRot();
        s.deathTime = player.deathTime;
        s.scale = player.getScale();
        s.pose = player.getPose();
        s.isInWater = player.isInWater();
        s.mainArm = player.getMainArm();
        s.isSpectator = player.isSpectator();
        PoseStack pose = new PoseStack();
        pose.translate(s.x, s.y, s.z);
        if (NeoForge.EVENT_BUS.post(new RenderPlayerEvent.Pre<>(s, pose, collector)).isCanceled()) return;
        if (s.isInvisible && s.isInvisibleToPlayer) return;
        HumanoidModel<AvatarRenderState> model = playerModel();
        model.setupAnim(s);
        collector.submitModel(model, s, pose, s.isInvisible ? RenderTypes.entityTranslucent(SKIN) : model.renderType(SKIN),
                s.lightCoords, LivingEntityRenderer.getOverlayCoords(s, 0.0f), -1, null, s.outlineColor, null);
    }

    /** Each hand gets a RenderHandEvent; an empty main hand then draws the arm, after a RenderArmEvent. */
    private void renderHands(LocalPlayer player) {
        for (InteractionHand hand : InteractionHand.values()) {
            PoseStack pose = new PoseStack();
            if (NeoForge.EVENT_BUS.post(new RenderHandEvent(hand, pose, collector, LIGHT, 0.0f, 0.0f)).isCanceled()) continue;
            // Held items are never drawn here, and the arm is drawn even for an invisible player,
            // unlike the game's first-person hand renderer.
            if (hand != InteractionHand.MAIN_HAND || !player.getItemInHand(hand).isEmpty()) continue;
            HumanoidArm arm = player.getMainArm();
            if (NeoForge.EVENT_BUS.post(new RenderArmEvent(pose, collector, LIGHT, player, arm)).isCanceled()) continue;
            collector.submitModelPart(arm == HumanoidArm.RIGHT ? playerModel().rightArm : playerModel().leftArm,
                    pose, RenderTypes.entityTranslucent(SKIN), LIGHT, OverlayTexture.NO_OVERLAY, null);
        }
    }
}
