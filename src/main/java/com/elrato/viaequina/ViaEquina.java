/*
 * Mod entry point. The constructor subscribes the server tick handler to the game event bus and
 * hooks packet registration onto the mod bus. It adds client setup only when running on the
 * physical client.
 */
package com.elrato.viaequina;

import com.mojang.logging.LogUtils;
import com.elrato.viaequina.client.ViaEquinaClient;
import com.elrato.viaequina.network.NetworkHandler;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

@Mod(ViaEquina.MODID)
public class ViaEquina {
    public static final String MODID = "viaequina";
    public static final Logger LOGGER = LogUtils.getLogger();

    public ViaEquina(IEventBus modEventBus) {
        NeoForge.EVENT_BUS.register(ServerEvents.class);
        modEventBus.addListener(NetworkHandler::register);
        // The physical side is checked so client-only classes are reached only on a client
        // install; a dedicated server skips them.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            ViaEquinaClient.register(modEventBus);
        }
        LOGGER.info("Via Equina loaded!");
    }
}
