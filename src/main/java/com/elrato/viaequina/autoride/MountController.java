package com.elrato.viaequina.autoride;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class MountController {

    /**
     * Reports arrival, within 1.6 blocks horizontally; it does not move the mount itself.
     */
    public static boolean hasReached(Entity mount, BlockPos targetPos) {
        Vec3 target = Vec3.atCenterOf(targetPos);
        Vec3 diff = target.subtract(mount.position());
        Vec3 horizontal = new Vec3(diff.x, 0, diff.z);
        return horizontal.length() < 1.6;
    }
}
