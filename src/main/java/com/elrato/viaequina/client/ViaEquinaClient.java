/*
 * Client-side input for auto-riding: it registers three key bindings, turns their presses into
 * packets for the server, and suppresses jumping while the ride HUD is shown. Each KeyMapping
 * queues its presses, and onKeyInput drains them. For the auto-ride key it checks the mount
 * locally before sending a ToggleAutoRidePayload, while the gait keys send ChangeGaitPayload with
 * no local check. onClientTick reads ViaEquinaHud's active flag, which the server sets through
 * RideHudPayload, so jump suppression follows the server's view of the ride.
 */
package com.elrato.viaequina.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.elrato.viaequina.network.ChangeGaitPayload;
import com.elrato.viaequina.network.ToggleAutoRidePayload;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.camel.Camel;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;

import org.lwjgl.glfw.GLFW;

public class ViaEquinaClient {

    /**
     * Must be given the mod event bus: key mappings and GUI layers are registration events on that
     * bus, while key input and client ticks are game events on NeoForge.EVENT_BUS.
     */
    public static void register(IEventBus modEventBus) {
        modEventBus.addListener(ViaEquinaClient::registerKeys);
        NeoForge.EVENT_BUS.addListener(ViaEquinaClient::onKeyInput);
        modEventBus.addListener(ViaEquinaHud::registerGuiLayers);
        NeoForge.EVENT_BUS.addListener(ViaEquinaClient::onClientTick);
    }

        /**
         * The static block has already filled the three fields here, because the class was
         * initialized when register was called.
         */
        private static void registerKeys(RegisterKeyMappingsEvent event) {
        event.register(AUTO_RIDE_KEY);
        event.register(SLOWER_GAIT_KEY);
        event.register(FASTER_GAIT_KEY);
    }

    public static final KeyMapping AUTO_RIDE_KEY;

        public static final KeyMapping SLOWER_GAIT_KEY;

    public static final KeyMapping FASTER_GAIT_KEY;

    static {
        // Default keys are G, Z and X, and players can rebind them; the first string names the
        // binding and the last names the category the three share.
        AUTO_RIDE_KEY = new KeyMapping(
            "key.viaequina.auto_ride",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_G,
            "key.categories.viaequina"
        );

        SLOWER_GAIT_KEY = new KeyMapping(
            "key.viaequina.slower_gait",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_Z,
            "key.categories.viaequina"
        );

        FASTER_GAIT_KEY = new KeyMapping(
            "key.viaequina.faster_gait",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_X,
            "key.categories.viaequina"
        );
    }

    /**
     * Runs after each client tick; with no player, as in menus or while loading, there is nothing
     * to suppress.
     */
    private static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();

        if (mc.player == null) {
            return;
        }

        if (!ViaEquinaHud.isActive()) {
            return;
        }

        // Swallow jump presses while the ride HUD is active
        while (mc.options.keyJump.consumeClick()) {
        }

        // Clearing the held state as well as the queued clicks keeps a jump key that is still held
        // from reading as pressed; AbstractHorseMixin also cancels horse jumps while the HUD flag
        // is set.
        mc.options.keyJump.setDown(false);
    }

    private static void onKeyInput(InputEvent.Key event) {
        Minecraft minecraft = Minecraft.getInstance();

        if (minecraft.player == null) {
            return;
        }

        // Each queued press is handled once, but a failed mount check returns from the whole
        // method, so further queued clicks on all three keys wait for the next key event.
        while (AUTO_RIDE_KEY.consumeClick()) {
            Entity vehicle = minecraft.player.getVehicle();

            if (vehicle == null) {
                minecraft.player.displayClientMessage(
                    Component.literal(
                        "§cVia Equina §7- You must be mounted."
                    ),
                    true
                );

                return;
            }

            // Same mount rule as the server's toggle handler, checked here so an unsupported ride
            // is reported on the action bar without a round trip.
            if (
                !(vehicle instanceof AbstractHorse)
                && !(vehicle instanceof Camel)
            ) {
                minecraft.player.displayClientMessage(
                    Component.literal(
                        "§cVia Equina §7- This mount is not supported yet."
                    ),
                    true
                );

                return;
            }

            PacketDistributor.sendToServer(
                new ToggleAutoRidePayload()
            );
        }

        // No mount check here; true asks for a faster gait and false for a slower one.
        while (SLOWER_GAIT_KEY.consumeClick()) {
            PacketDistributor.sendToServer(
                new ChangeGaitPayload(false)
            );
        }

        while (FASTER_GAIT_KEY.consumeClick()) {
            PacketDistributor.sendToServer(
                new ChangeGaitPayload(true)
            );
        }
    }
}
