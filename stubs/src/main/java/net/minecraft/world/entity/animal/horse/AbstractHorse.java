// Stand-in for Minecraft's horse: a mount that turns and walks each tick as its rider directs.
package net.minecraft.world.entity.animal.horse;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class AbstractHorse extends LivingEntity {
    /** Blocks moved per tick at a forward input of 1. */
    public static final double SPEED = 0.3;

    private int pendingJump;

    public AbstractHorse(Level level) {
        super(level);
    }

    public LivingEntity getControllingPassenger() {
        return !getPassengers().isEmpty() && getPassengers().get(0) instanceof LivingEntity rider ? rider : null;
    }

    /** The rider's own movement keys; nobody presses them here. */
    protected Vec3 getRiddenInput(Player player, Vec3 travelVector) {
        return Vec3.ZERO;
    }

    protected Vec2 getRiddenRotation(LivingEntity entity) {
        return new Vec2(entity.getXRot() * 0.5F, entity.getYRot());
    }

    public void onPlayerJump(int jumpPower) {
        // Keeps the raw power and never jumps; Minecraft clamps and scales it.
        pendingJump = jumpPower;
    }

    public int getPendingJump() {
        return pendingJump;
    }

    @Override
    public void tick() {
        if (getControllingPassenger() instanceof Player rider) {
            Vec2 rotation = getRiddenRotation(rider);
            setXRot(rotation.x);
            setYRot(rotation.y);
            double step = getRiddenInput(rider, Vec3.ZERO).z * SPEED;
            double yaw = Math.toRadians(getYRot());
            setPos(position().add(new Vec3(-Math.sin(yaw) * step, 0, Math.cos(yaw) * step)));
            rider.setPos(position());
        }
    }
}
