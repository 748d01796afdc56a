/*
 * Drives auto-ride from the server tick: each post-tick of a server-side level advances every
 * active ride.
 */
package com.elrato.viaequina;

import com.elrato.viaequina.autoride.AutoRideManager;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public class ServerEvents {
    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        // This event fires once per loaded level, so several server levels mean several manager
        // ticks per server tick.
        if (event.getLevel() instanceof ServerLevel) AutoRideManager.tick();
    }
}
