/*
 * Serverbound request to move the auto-ride gait one step; true means faster, as sent by the
 * faster-gait key, and false means slower.
 */
package com.elrato.viaequina.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ChangeGaitPayload(
    boolean increase
) implements CustomPacketPayload {

    public static final Type<ChangeGaitPayload> TYPE =
        new Type<>(
            ResourceLocation.fromNamespaceAndPath(
                "viaequina",
                "change_gait"
            )
        );

    /**
     * Encodes as a single boolean, the record's only field, and decodes it back in the same
     * position.
     */
    public static final
    StreamCodec<FriendlyByteBuf, ChangeGaitPayload>
    STREAM_CODEC =
        StreamCodec.of(
            (buf, payload) ->
                buf.writeBoolean(
                    payload.increase()
                ),

            buf ->
                new ChangeGaitPayload(
                    buf.readBoolean()
                )
        );

    @Override
    public Type<? extends CustomPacketPayload>
    type() {
        return TYPE;
    }
}
