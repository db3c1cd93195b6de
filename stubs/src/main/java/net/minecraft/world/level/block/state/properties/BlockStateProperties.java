// Stand-in for the host, written from what the mod calls.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public final class BlockStateProperties {
    private BlockStateProperties() {}

    public static final BooleanProperty OPEN = BooleanProperty.create("open");
    public static final BooleanProperty EYE = BooleanProperty.create("eye");
    public static final EnumProperty<Direction> HORIZONTAL_FACING =
            EnumProperty.create("facing", Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST);
    public static final EnumProperty<DoubleBlockHalf> DOUBLE_BLOCK_HALF = EnumProperty.create("half", DoubleBlockHalf.values());
    public static final EnumProperty<BedPart> BED_PART = EnumProperty.create("part", BedPart.values());
    public static final IntegerProperty LEVEL = IntegerProperty.create("level", 0, 15);
}
