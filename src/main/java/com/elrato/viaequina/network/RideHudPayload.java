/*
 * Server-to-client snapshot of the ride HUD: whether it shows, the gait name, and the current and
 * maximum stamina. NetworkHandler passes each field to ViaEquinaHud.setRideHud.
 */
package com.elrato.viaequina.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record RideHudPayload(
    boolean active,
    String gait,
    int stamina,
    int maxStamina
) implements CustomPacketPayload {

    public static final Type<RideHudPayload> TYPE =
        new Type<>(
            ResourceLocation.fromNamespaceAndPath(
                "viaequina",
                "ride_hud"
            )
        );

    /**
     * Fields are written and read in the same order. The string is sent as length-prefixed UTF-8
     * and the ints as VarInts, so small values such as stamina 100 take one byte each.
     */
    public static final
    StreamCodec<FriendlyByteBuf, RideHudPayload>
    STREAM_CODEC =
        StreamCodec.of(

            (buf, payload) -> {
                buf.writeBoolean(
                    payload.active()
                );

                buf.writeUtf(
                    payload.gait()
                );

                buf.writeVarInt(
                    payload.stamina()
                );

                buf.writeVarInt(
                    payload.maxStamina()
                );
            },

            buf -> new RideHudPayload(
                buf.readBoolean(),
                buf.readUtf(),
                buf.readVarInt(),
                buf.readVarInt()
            )
        );

    @Override
    public Type<? extends CustomPacketPayload>
    type() {
        return TYPE;
    }
}
