// Stand-in for Minecraft's block position: whole-block coordinates, packed losslessly into one long.
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {
    private static final long XZ_MASK = (1L << 26) - 1;
    private static final long Y_MASK = (1L << 12) - 1;

    public static BlockPos of(long packed) {
        return new BlockPos((int) (packed >> 38), (int) (packed << 26 >> 52), (int) (packed << 38 >> 38));
    }

    public long asLong() {
        // Unlike Minecraft, which puts y lowest, y sits above z here.
        return (x & XZ_MASK) << 38 | (y & Y_MASK) << 26 | (z & XZ_MASK);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }
}
