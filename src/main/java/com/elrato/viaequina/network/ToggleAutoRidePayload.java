/*
 * Serverbound signal with no data, asking the server to start or stop auto-riding; its arrival is
 * the whole message.
 */
package com.elrato.viaequina.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ToggleAutoRidePayload()
    implements CustomPacketPayload {

    public static final Type<ToggleAutoRidePayload> TYPE =
        new Type<>(
            ResourceLocation.fromNamespaceAndPath(
                "viaequina",
                "toggle_auto_ride"
            )
        );

    /**
     * A unit codec writes no bytes and decodes to this one instance, which works because all
     * instances of a record with no fields are equal.
     */
    public static final
    StreamCodec<FriendlyByteBuf, ToggleAutoRidePayload>
    STREAM_CODEC =
        StreamCodec.unit(
            new ToggleAutoRidePayload()
        );

    @Override
    public Type<? extends CustomPacketPayload>
    type() {
        return TYPE;
    }
}
