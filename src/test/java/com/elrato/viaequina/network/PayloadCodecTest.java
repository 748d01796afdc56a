/*
 * Checks the wire format of the three payload codecs over FriendlyByteBuf: RideHudPayload writes
 * its flag, gait name and two var-ints in that order with nothing after, and the other two read
 * back equal to what they wrote.
 */
package com.elrato.viaequina.network;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.netty.buffer.Unpooled;
import net.minecraft.network.FriendlyByteBuf;
import org.junit.jupiter.api.Test;

class PayloadCodecTest {
    @Test
    void rideHudWritesActiveGaitStaminaMaxInThatOrder() {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        RideHudPayload.STREAM_CODEC.encode(buf, new RideHudPayload(true, "Canter", 700, 3000));
        assertEquals(true, buf.readBoolean());
        assertEquals("Canter", buf.readUtf());
        assertEquals(700, buf.readVarInt());
        assertEquals(3000, buf.readVarInt());
        // No bytes left, so the four fields make up the whole payload.
        assertEquals(0, buf.readableBytes());

        RideHudPayload.STREAM_CODEC.encode(buf, new RideHudPayload(false, "Trot", 5, 1000));
        // The buffer was drained above, so decode reads only this second payload.
        assertEquals(new RideHudPayload(false, "Trot", 5, 1000), RideHudPayload.STREAM_CODEC.decode(buf));
    }

    @Test
    void requestsReadBackWhatTheyWrite() {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        ChangeGaitPayload.STREAM_CODEC.encode(buf, new ChangeGaitPayload(true));
        assertEquals(new ChangeGaitPayload(true), ChangeGaitPayload.STREAM_CODEC.decode(buf));

        ToggleAutoRidePayload.STREAM_CODEC.encode(buf, new ToggleAutoRidePayload());
        // ToggleAutoRidePayload writes no bytes, yet decoding still gives an equal payload.
        assertEquals(0, buf.readableBytes());
        assertEquals(new ToggleAutoRidePayload(), ToggleAutoRidePayload.STREAM_CODEC.decode(buf));
    }
}
