/*
 * Overrides horse riding while AutoRideManager reports the rider as auto-riding. Movement input
 * becomes straight ahead at a speed the manager supplies, the heading turns to the manager's yaw,
 * and the jump action is dropped. Each injection runs at the head of the vanilla method and
 * cancels it only in those cases, leaving normal riding untouched otherwise.
 */
package com.elrato.viaequina.mixin;

import com.elrato.viaequina.autoride.AutoRideManager;
import com.elrato.viaequina.client.ViaEquinaHud;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractHorse.class)
public class AbstractHorseMixin {

    @Inject(
        method = "getRiddenInput",
        at = @At("HEAD"),
        cancellable = true
    )
    private void viaequina$forceForwardInput(
        Player player,
        Vec3 travelVector,
        CallbackInfoReturnable<Vec3> cir
    ) {
        if (!AutoRideManager.isAutoRiding(player)) {
            return;
        }

        double forward =
        AutoRideManager.getForwardInput(player);

        // Sideways and vertical components are zero, so the rider's strafe input is ignored and
        // only the manager's forward value moves the horse.
        cir.setReturnValue(
            new Vec3(0.0, 0.0, forward)
        );
    }

    @Inject(
        method = "getRiddenRotation",
        at = @At("HEAD"),
        cancellable = true
    )
    private void viaequina$forceRoadRotation(
        LivingEntity entity,
        CallbackInfoReturnable<Vec2> cir
    ) {
        if (!AutoRideManager.isAutoRiding(entity)) {
            return;
        }

        AbstractHorse self =
        (AbstractHorse)(Object)this;

        float yaw =
        AutoRideManager.getDesiredYaw(entity);

        // Vec2 takes pitch first and yaw second: the horse keeps its current pitch and only its
        // heading is replaced.
        cir.setReturnValue(
            new Vec2(
                self.getXRot(),
                yaw
            )
        );
    }

    @Inject(
        method = "onPlayerJump",
        at = @At("HEAD"),
        cancellable = true
    )
    private void viaequina$disableJumpChargeDuringAutoRide(
        int jumpPower,
        CallbackInfo ci
    ) {
        AbstractHorse horse =
        (AbstractHorse)(Object)this;

        LivingEntity passenger =
        horse.getControllingPassenger();

        if (
        !(
        passenger instanceof Player player
        )
        ) {
            return;
        }

        // The HUD flag is the client's copy of the ride state, so a jump is also dropped whenever
        // that flag is set, which matches the jump-key suppression in ViaEquinaClient.
        if (
        AutoRideManager.isAutoRiding(player)
            || ViaEquinaHud.isActive()
        ) {
            ci.cancel();
        }
    }
}
