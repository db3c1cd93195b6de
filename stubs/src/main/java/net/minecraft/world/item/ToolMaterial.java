// Stand-in for the host, written from what the mod calls.
package net.minecraft.world.item;

/** Tool tier (0 wood ... 3 diamond), uses before breaking and mining speed. */
public record ToolMaterial(int tier, int durability, float speed) {
    public static final ToolMaterial WOOD = new ToolMaterial(0, 59, 2.0F);
    public static final ToolMaterial STONE = new ToolMaterial(1, 131, 4.0F);
    public static final ToolMaterial IRON = new ToolMaterial(2, 250, 6.0F);
    public static final ToolMaterial DIAMOND = new ToolMaterial(3, 1561, 8.0F);
}
