package com.galnotra.iamenderman.fakeplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Block and inventory primitives for bots: mining that finishes through the real
 * gameMode, block placement, auto-crafting, and hotbar tool handling.
 */
public final class BotActions {
    private static final double REACH = 4.5;

    private final FakeServerPlayer bot;

    private @Nullable BlockPos miningPos;
    private float miningProgress;
    private int miningStage = -1;
    private int swingCooldown;

    public BotActions(FakeServerPlayer bot) {
        this.bot = bot;
    }

    private ServerLevel level() {
        return bot.level();
    }

    public boolean inReach(BlockPos pos) {
        // Squared distances avoid a square root. A reach of 4.5 compares against 20.25, measured
        // from the eye to the block centre.
        return bot.getEyePosition().distanceToSqr(Vec3.atCenterOf(pos)) <= REACH * REACH;
    }

    public void lookAt(Vec3 target) {
        Vec3 eye = bot.getEyePosition();
        double dx = target.x - eye.x;
        double dy = target.y - eye.y;
        double dz = target.z - eye.z;
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        // atan2 measures from +x, but yaw 0 faces +z, hence the 90 degree shift. A target straight
        // along +z gives atan2 = 90, so yaw is 0.
        float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
        float pitch = (float) -Math.toDegrees(Math.atan2(dy, horizontal));
        // Turns 35% of the shortest way to the target per call, so aiming settles over several
        // ticks.
        bot.setYRot(Mth.rotLerp(0.35F, bot.getYRot(), yaw));
        bot.setYHeadRot(bot.getYRot());
        bot.setXRot(Mth.rotLerp(0.35F, bot.getXRot(), pitch));
    }

    /**
     * True when her view ray, or with a point the line from her eyes to it, first meets {@code pos}
     * (fluids included), on {@code face} unless that is null: where a bucket takes up or pours.
     */
    public boolean sees(BlockPos pos, @Nullable Direction face, @Nullable Vec3 point) {
        HitResult hit = point == null ? bot.pick(REACH, 1.0F, true)
                : level().clip(new ClipContext(bot.getEyePosition(), point, ClipContext.Block.OUTLINE, ClipContext.Fluid.ANY, bot));
        return hit instanceof BlockHitResult b && b.getType() == HitResult.Type.BLOCK && b.getBlockPos().equals(pos)
                && (face == null || b.getDirection() == face);
    }

    /**
     * One tick of breaking {@code pos}. Target switches reset the crack overlay, progress
     * accumulates from {@code BlockState.getDestroyProgress}, and the block is broken via
     * {@code destroyBlock}.
     * @return true once the block is gone.
     */
    public boolean mineTick(BlockPos pos) {
        ServerLevel level = level();
        BlockState state = level.getBlockState(pos);
        // A negative destroy speed marks an unbreakable block. It returns false on every call, so
        // callers need their own limit, such as timedOut.
        if (state.isAir() || state.getDestroySpeed(level, pos) < 0) { // air or unbreakable
            resetMining();
            return state.isAir();
        }

        // Also true on the first call, when miningPos is null. immutable() keeps a caller's
        // mutable position from shifting the target.
        if (!pos.equals(miningPos)) {
            resetMining();
            miningPos = pos.immutable();
            equipBestTool(state);
        }

        lookAt(Vec3.atCenterOf(pos));
        // Out of reach, no progress is added, but the progress made so far is kept for this
        // target.
        if (!inReach(pos)) return false;

        miningProgress += state.getDestroyProgress(bot, level, pos);
        // Swings on the first tick and then every sixth tick. The cooldown is not reset in
        // resetMining, so it carries across targets.
        if (swingCooldown-- <= 0) {
            bot.swing(InteractionHand.MAIN_HAND);
            swingCooldown = 5;
        }

        // Truncates progress to a crack stage of 0 to 9 while below 1.0. For example, 0.25 gives
        // stage 2. The packet is only sent when the stage changes.
        int stage = (int) (miningProgress * 10.0F);
        if (stage != miningStage) {
            miningStage = stage;
            level.destroyBlockProgress(bot.getId(), pos, stage);
        }

        if (miningProgress >= 1.0F) {
            level.destroyBlockProgress(bot.getId(), pos, -1);
            bot.gameMode.destroyBlock(pos);
            resetMining();
            return true;
        }
        return false;
    }

    public void resetMining() {
        // Clears the overlay only if a stage was ever sent for this target.
        if (miningPos != null && miningStage >= 0) {
            level().destroyBlockProgress(bot.getId(), miningPos, -1);
        }
        miningPos = null;
        miningProgress = 0.0F;
        miningStage = -1;
    }

    /**
     * Places a block of the first stack matching {@code item} at {@code pos} by
     * right-clicking an adjacent face, like a player would.
     */
    public boolean place(BlockPos pos, Predicate<ItemStack> item) {
        // selectInHotbar runs first, so the hotbar can be rearranged even when this returns false.
        if (!selectInHotbar(item) || !inReach(pos)) return false;
        ServerLevel level = level();
        if (!level.getBlockState(pos).canBeReplaced()) return false;
        lookAt(Vec3.atCenterOf(pos));
        // Try the face below first, then the rest; skip air and replaceable neighbors,
        // which can't anchor a placement.
        Direction[] order = {Direction.DOWN, Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST, Direction.UP};
        for (Direction dir : order) {
            BlockPos support = pos.relative(dir);
            BlockState supportState = level.getBlockState(support);
            if (supportState.isAir() || supportState.canBeReplaced()) continue;
            Direction facing = dir.getOpposite();
            // Aims at the centre of the support's face that touches pos. For DOWN, this is the top
            // face of the block below.
            Vec3 hitLocation = Vec3.atCenterOf(support).add(Vec3.atLowerCornerOf(facing.getUnitVec3i()).scale(0.5));
            BlockHitResult hit = new BlockHitResult(hitLocation, facing, support, false);
            ItemStack main = bot.getMainHandItem();
            InteractionResult result = bot.gameMode.useItemOn(bot, level, main, InteractionHand.MAIN_HAND, hit);
            // Stops at the first face whose use consumes the action. Later faces are not tried.
            if (result.consumesAction()) {
                bot.swing(InteractionHand.MAIN_HAND);
                return true;
            }
        }
        return false;
    }

    /**
     * Sets a block from the first stack matching {@code item} directly at {@code pos},
     * without needing an adjacent support face. Consumes one block on success.
     * @return true if a block was set.
     */
    public boolean placeDirect(BlockPos pos, Predicate<ItemStack> item) {
        int slot = findSlot(item);
        if (slot < 0 || !inReach(pos)) return false;
        ServerLevel level = level();
        if (!level.getBlockState(pos).canBeReplaced()) return false;
        ItemStack stack = bot.getInventory().getItem(slot);
        // Reads the stack straight from its slot, so the held item and selection are left alone.
        if (!(stack.getItem() instanceof BlockItem blockItem)) return false;
        BlockState state = blockItem.getBlock().defaultBlockState();
        if (!state.canSurvive(level, pos)) return false;
        level.setBlock(pos, state, Block.UPDATE_ALL);
        SoundType sound = state.getSoundType();
        // Uses the same volume and pitch scaling as a normal block placement sound.
        level.playSound(null, pos, sound.getPlaceSound(), SoundSource.BLOCKS,
                (sound.getVolume() + 1.0F) / 2.0F, sound.getPitch() * 0.8F);
        stack.shrink(1);
        bot.swing(InteractionHand.MAIN_HAND);
        return true;
    }

    /**
     * Crafts the given pattern from the inventory, matching ingredient predicates to pattern
     * symbols. Returns the crafted stack (already in the bot's inventory) or null.
     */
    public @Nullable ItemStack craft(String[] pattern, char[] symbols, Predicate<ItemStack>[] ingredients) {
        // Width comes from the first row, so the pattern needs at least one row. Shorter rows are
        // padded with blanks, and longer rows are cut at this width.
        int width = pattern[0].length();
        int height = pattern.length;
        Inventory inventory = bot.getInventory();

        List<ItemStack> grid = new ArrayList<>();
        List<Integer> consumed = new ArrayList<>();
        // How many items of each slot the pattern has claimed so far, so one slot is
        // never planned for more than it holds.
        int[] reserved = new int[inventory.getContainerSize()];
        for (String row : pattern) {
            for (int x = 0; x < width; x++) {
                char symbol = x < row.length() ? row.charAt(x) : ' ';
                if (symbol == ' ') {
                    grid.add(ItemStack.EMPTY);
                    consumed.add(-1);
                    continue;
                }
                Predicate<ItemStack> predicate = null;
                // When a symbol repeats, the last entry wins. An unlisted symbol leaves the
                // predicate null, and the craft fails.
                for (int i = 0; i < symbols.length; i++) if (symbols[i] == symbol) predicate = ingredients[i];
                int slot = -1;
                for (int i = 0; i < inventory.getContainerSize(); i++) {
                    ItemStack candidate = inventory.getItem(i);
                    if (!candidate.isEmpty() && predicate != null && predicate.test(candidate)
                            && candidate.getCount() > reserved[i]) {
                        slot = i;
                        break;
                    }
                }
                if (slot < 0) return null;
                reserved[slot]++;
                consumed.add(slot);
                // Each cell gets a one-item copy, so matching the recipe never touches the
                // inventory.
                grid.add(inventory.getItem(slot).copyWithCount(1));
            }
        }

        CraftingInput input = CraftingInput.of(width, height, grid);
        Optional<RecipeHolder<CraftingRecipe>> match =
                bot.level().getServer().getRecipeManager().getRecipeFor(RecipeType.CRAFTING, input, level());
        // Nothing is removed until a recipe matches and yields a non-empty result, so a failed
        // craft leaves the inventory as it was.
        if (match.isEmpty()) return null;
        ItemStack result = match.get().value().assemble(input);
        if (result.isEmpty()) return null;

        // -1 marks blank cells, which consume nothing.
        for (int slot : consumed) {
            if (slot >= 0) inventory.removeItem(slot, 1);
        }
        give(result.copy());
        bot.swing(InteractionHand.MAIN_HAND);
        return result;
    }

    public @Nullable ItemStack craft(String[] pattern, char symbol, Predicate<ItemStack> ingredient) {
        return craft(pattern, new char[]{symbol}, new Predicate[]{ingredient});
    }

    public @Nullable ItemStack craft(String[] pattern, char s1, Predicate<ItemStack> i1,
                                     char s2, Predicate<ItemStack> i2) {
        return craft(pattern, new char[]{s1, s2}, new Predicate[]{i1, i2});
    }

    /** Puts a stack into the bot's inventory, dropping it at their feet if it does not fit. */
    public void give(ItemStack stack) {
        Inventory inventory = bot.getInventory();
        if (!inventory.add(stack)) bot.drop(stack, false);
    }

    public int findSlot(Predicate<ItemStack> item) {
        Inventory inventory = bot.getInventory();
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack stack = inventory.getItem(i);
            if (!stack.isEmpty() && item.test(stack)) return i;
        }
        return -1;
    }

    public int count(Predicate<ItemStack> item) {
        Inventory inventory = bot.getInventory();
        int total = 0;
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack stack = inventory.getItem(i);
            if (!stack.isEmpty() && item.test(stack)) total += stack.getCount();
        }
        return total;
    }

    public boolean has(Predicate<ItemStack> item) {
        return findSlot(item) >= 0;
    }

    /** Brings a matching item into the hotbar and selects it. */
    public boolean selectInHotbar(Predicate<ItemStack> item) {
        Inventory inventory = bot.getInventory();
        int slot = findSlot(item);
        if (slot < 0) return false;
        int hotbar = slot;
        // Slots below the selection size are the hotbar. Anything else is swapped with a hotbar
        // slot chosen by freeHotbarSlot.
        if (slot >= Inventory.getSelectionSize()) {
            hotbar = freeHotbarSlot();
            ItemStack moved = inventory.getItem(slot);
            inventory.setItem(slot, inventory.getItem(hotbar));
            inventory.setItem(hotbar, moved);
        }
        inventory.setSelectedSlot(hotbar);
        return true;
    }

    /**
     * If every hotbar slot is occupied, the selection stays as it was.
     */
    public void selectEmptyHand() {
        Inventory inventory = bot.getInventory();
        for (int i = 0; i < Inventory.getSelectionSize(); i++) {
            if (inventory.getItem(i).isEmpty()) {
                inventory.setSelectedSlot(i);
                return;
            }
        }
    }

    /** A hotbar slot that may be swapped out: an empty one, else the last not holding a tool or food. */
    private int freeHotbarSlot() {
        Inventory inventory = bot.getInventory();
        for (int i = 0; i < Inventory.getSelectionSize(); i++) {
            if (inventory.getItem(i).isEmpty()) return i;
        }
        for (int i = Inventory.getSelectionSize() - 1; i >= 0; i--) {
            ItemStack stack = inventory.getItem(i);
            if (!isTool(stack) && !stack.has(DataComponents.FOOD)) return i;
        }
        return Inventory.getSelectionSize() - 1;
    }

    public static boolean isTool(ItemStack stack) {
        return stack.is(ItemTags.PICKAXES) || stack.is(ItemTags.AXES)
                || stack.is(ItemTags.SWORDS) || stack.is(ItemTags.SHOVELS);
    }

    /** Equips the inventory tool that mines {@code state} fastest, or an empty hand if none helps. */
    public void equipBestTool(BlockState state) {
        Inventory inventory = bot.getInventory();
        int best = -1;
        // Starting at 1.0 means only a tool strictly faster than this baseline is picked. Swords
        // are skipped even if they would be faster.
        float bestSpeed = 1.0F;
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack stack = inventory.getItem(i);
            if (stack.isEmpty() || !isTool(stack) || stack.is(ItemTags.SWORDS)) continue;
            float speed = stack.getDestroySpeed(state);
            if (speed > bestSpeed) { bestSpeed = speed; best = i; }
        }
        if (best >= 0) {
            final int slot = best;
            // The identity comparison picks that exact stack, not just any equal one.
            selectInHotbar(stack -> stack == inventory.getItem(slot));
        } else {
            selectEmptyHand();
        }
    }

    public void equipWeapon() {
        // Prefers a sword, then an axe, then an empty hand.
        if (selectInHotbar(stack -> stack.is(ItemTags.SWORDS))) return;
        if (selectInHotbar(stack -> stack.is(ItemTags.AXES))) return;
        selectEmptyHand();
    }

    public boolean hasFood() {
        return has(stack -> stack.has(DataComponents.FOOD));
    }

    /** Begins (or continues) eating the first food found. @return true while eating. */
    public boolean startEating() {
        // Reports true while any item is in use, without checking that it is food.
        if (bot.isUsingItem()) return true;
        if (!bot.canEat(false) || !selectInHotbar(stack -> stack.has(DataComponents.FOOD))) return false;
        // A use duration of zero or less means the item cannot be held in use.
        if (bot.getMainHandItem().getUseDuration(bot) <= 0) return false;
        bot.startUsingItem(InteractionHand.MAIN_HAND);
        return true;
    }

    // --- Ingredient predicates ---
    public static final Predicate<ItemStack> LOG = stack -> stack.is(ItemTags.LOGS_THAT_BURN);
    public static final Predicate<ItemStack> PLANKS = stack -> stack.is(ItemTags.PLANKS);
    public static final Predicate<ItemStack> STICK = stack -> stack.is(Items.STICK);
    public static final Predicate<ItemStack> COBBLE = stack -> stack.is(ItemTags.STONE_TOOL_MATERIALS);
    public static final Predicate<ItemStack> WOOL = stack -> stack.is(ItemTags.WOOL);
    public static final Predicate<ItemStack> TORCH = stack -> stack.is(Items.TORCH);
    public static final Predicate<ItemStack> COAL = stack -> stack.is(ItemTags.COALS);
    public static final Predicate<ItemStack> DOOR = stack -> stack.is(ItemTags.WOODEN_DOORS);
    public static final Predicate<ItemStack> BED = stack -> stack.is(ItemTags.BEDS);
    public static final Predicate<ItemStack> TABLE = stack -> stack.is(Items.CRAFTING_TABLE);
    // Cheap, common building blocks.
    public static final Predicate<ItemStack> BUILDING_BLOCK =
            stack -> stack.is(ItemTags.PLANKS) || stack.is(ItemTags.STONE_TOOL_MATERIALS) || stack.is(ItemTags.DIRT);
    // Dirt or stone materials.
    public static final Predicate<ItemStack> FILLER =
            stack -> stack.is(ItemTags.DIRT) || stack.is(ItemTags.STONE_TOOL_MATERIALS);
}
