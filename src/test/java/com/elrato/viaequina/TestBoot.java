package com.elrato.viaequina;

import com.elrato.viaequina.network.RideHudPayload;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/**
 * Boots the stand-in host once per test JVM through the same loader as the example, before any game class
 * loads, and keeps every ride HUD packet that reaches the client.
 */
public class TestBoot implements LauncherSessionListener {
    static final List<RideHudPayload> HUD_PACKETS = new ArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    public void launcherSessionOpened(LauncherSession session) {
        // The loader must boot before the client is built, because the Minecraft constructor loads
        // the mods that register the payloads read below.
        FMLLoader.boot();
        new Minecraft();
        // The HUD handler is replaced in place, keeping its version, direction and codec. Each
        // packet is recorded, then passed to the mod's own handler.
        var registration = (PayloadRegistrar.Registration<RideHudPayload>) PayloadRegistrar.REGISTERED.get(RideHudPayload.TYPE);
        PayloadRegistrar.REGISTERED.put(RideHudPayload.TYPE, new PayloadRegistrar.Registration<>(
                registration.version(), registration.toServer(), registration.codec(), (payload, context) -> {
                    HUD_PACKETS.add(payload);
                    registration.handler().handle(payload, context);
                }));
    }
}
