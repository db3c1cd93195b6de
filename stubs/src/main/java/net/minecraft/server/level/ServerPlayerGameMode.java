// Stand-in for the host, written from what the mod calls.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.TriState;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;
import org.jspecify.annotations.Nullable;

/** How a server player acts on the world: right clicks, item use, mining; fires the NeoForge events. */
public class ServerPlayerGameMode {
    protected final ServerPlayer player;
    private GameType gameModeForPlayer = GameType.SURVIVAL;
    private @Nullable BlockPos destroyPos;
    private float destroyProgress;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    public GameType getGameModeForPlayer() {
        return gameModeForPlayer;
    }

    /**
     * Only the player's abilities change here; Minecraft also sends the new abilities and game
     * mode to clients, which this stub does not.
     */
    public boolean changeGameModeForPlayer(GameType type) {
        if (type == gameModeForPlayer) return false;
        gameModeForPlayer = type;
        Abilities abilities = player.getAbilities();
        boolean creative = type == GameType.CREATIVE;
        boolean spectator = type == GameType.SPECTATOR;
        abilities.instabuild = creative;
        abilities.invulnerable = creative || spectator;
        abilities.mayfly = creative || spectator;
        abilities.flying = spectator || (creative && abilities.flying);
        abilities.mayBuild = !spectator && type != GameType.ADVENTURE;
        return true;
    }

    public boolean isCreative() {
        return gameModeForPlayer == GameType.CREATIVE;
    }

    /** Continues mining the block a left click started. */
    public void tick() {
        if (destroyPos == null) return;
        BlockState state = player.level().getBlockState(destroyPos);
        if (state.isAir()) {
            destroyPos = null;
            return;
        }
        destroyProgress += state.getDestroyProgress(player, player.level(), destroyPos);
        // This tick breaks the block itself once progress reaches 1. In Minecraft the tick only
        // tracks progress, and the block breaks when the client reports that it has finished
        // mining.
        if (destroyProgress >= 1.0F) {
            BlockPos pos = destroyPos;
            destroyPos = null;
            destroyBlock(pos);
        }
    }

    /** Left click on a block: starts mining it (instantly in creative or for instant blocks). */
    public void startDestroyBlock(BlockPos pos, Direction face) {
        PlayerInteractEvent.LeftClickBlock event = new PlayerInteractEvent.LeftClickBlock(player, pos, face);
        NeoForge.EVENT_BUS.post(event);
        if (event.isCanceled() || player.isSpectator()) return;
        BlockState state = player.level().getBlockState(pos);
        if (state.isAir()) return;
        float progress = state.getDestroyProgress(player, player.level(), pos);
        if (isCreative() || progress >= 1.0F) {
            destroyBlock(pos);
        } else {
            destroyPos = pos.immutable();
            destroyProgress = progress;
        }
    }

    /** Releasing the left button stops the mining. */
    public void abortDestroyBlock() {
        destroyPos = null;
        destroyProgress = 0.0F;
    }

    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = player.level();
        BlockState state = level.getBlockState(pos);
        if (state.isAir() || player.isSpectator()) return false;
        BreakBlockEvent event = new BreakBlockEvent(level, pos, state, player);
        NeoForge.EVENT_BUS.post(event);
        if (event.isCanceled()) return false;
        BlockEntity blockEntity = level.getBlockEntity(pos);
        ItemStack tool = player.getMainHandItem();
        ItemStack toolCopy = tool.copy();
        boolean correctTool = player.hasCorrectToolForDrops(state);
        level.gameEvent(GameEvent.BLOCK_DESTROY, pos, GameEvent.Context.of(player, state));
        if (!level.removeBlock(pos, false)) return false;
        if (isCreative()) return true;
        tool.mineBlock(level, state, pos, player);
        if (correctTool) {
            // Drops come straight from Block.dropResources. Minecraft goes through the block's
            // playerDestroy, which also adds food exhaustion and the mined-block statistic.
            Block.dropResources(state, level, pos, blockEntity, player, toolCopy);
        }
        return true;
    }

    /** Right click with an item in the air. */
    public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        // There is no item cooldown check here, unlike Minecraft, which gives PASS while the item
        // is cooling down.
        if (player.isSpectator() || stack.isEmpty()) return InteractionResult.PASS;
        PlayerInteractEvent.RightClickItem event = new PlayerInteractEvent.RightClickItem(player, hand);
        NeoForge.EVENT_BUS.post(event);
        if (event.isCanceled()) return event.getCancellationResult();
        return stack.use(level, player, hand);
    }

    /** Right click on a block: the block first (unless sneaking with something in hand), then the item. */
    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        BlockPos pos = hit.getBlockPos();
        BlockState state = level.getBlockState(pos);
        // A spectator always gets PASS here, while Minecraft lets a spectator open a block's menu,
        // such as a chest's.
        if (player.isSpectator()) return InteractionResult.PASS;
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, hand, pos, hit);
        NeoForge.EVENT_BUS.post(event);
        if (event.isCanceled()) return event.getCancellationResult();
        boolean handsBusy = !player.getMainHandItem().isEmpty() || !player.getOffhandItem().isEmpty();
        boolean skipBlock = player.isSecondaryUseActive() && handsBusy;
        if (event.getUseBlock() == TriState.TRUE || (event.getUseBlock() == TriState.DEFAULT && !skipBlock)) {
            InteractionResult result = state.useItemOn(stack, level, player, hand, hit);
            if (result.consumesAction()) return result;
            if (result == InteractionResult.TRY_WITH_EMPTY_HAND && hand == InteractionHand.MAIN_HAND) {
                result = state.useWithoutItem(level, player, hit);
                if (result.consumesAction()) return result;
            }
        }
        if (!stack.isEmpty() && event.getUseItem() != TriState.FALSE) {
            int count = stack.getCount();
            InteractionResult result = stack.useOn(new UseOnContext(player, hand, hit));
            if (isCreative()) stack.setCount(count);
            return result;
        }
        return InteractionResult.PASS;
    }
}
