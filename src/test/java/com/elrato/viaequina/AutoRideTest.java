/*
 * End-to-end tests of auto-ride, each on a fresh RideWorld: keys are pressed on the client, server
 * and client then tick in pairs, and results are read from chat messages, the distance tick()
 * returns, the HUD packets TestBoot records and ViaEquinaHud. Chat is compared as exact strings
 * with their section-sign colour codes, so any change in wording breaks these tests. Road tests
 * loop until the end-of-road message and use the HUD packet count, one per tick, as the guard
 * against a ride that never stops.
 */
package com.elrato.viaequina;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_G;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_X;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_Z;

import com.elrato.viaequina.autoride.AutoRideManager;
import com.elrato.viaequina.client.ViaEquinaHud;
import com.elrato.viaequina.network.ChangeGaitPayload;
import com.elrato.viaequina.network.RideHudPayload;
import com.elrato.viaequina.network.ToggleAutoRidePayload;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.rasanovum.viaromana.path.Node;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;

class AutoRideTest {
    /**
     * Exact chat text, colour codes included; END is also the exit condition of the road-following
     * loops.
     */
    private static final String ENABLED = "§aVia Equina §7- Auto Ride Enabled";
    private static final String END = "§7Via Equina - End of Road";

    @Test
    void loadingRegistersPayloadsKeysHudLayerAndMixin() {
        var registered = PayloadRegistrar.REGISTERED;
        // All three payloads use version "1", and only RideHudPayload is sent to the client, so
        // toServer is false just for it.
        for (var type : List.of(ToggleAutoRidePayload.TYPE, ChangeGaitPayload.TYPE, RideHudPayload.TYPE)) {
            assertEquals("1", registered.get(type).version());
            assertEquals(type != RideHudPayload.TYPE, registered.get(type).toServer());
        }
        Minecraft minecraft = Minecraft.getInstance();
        // skip(1) drops the jump key that Options puts first, so the mod must register its three
        // mappings in the order G, Z, X.
        assertEquals(List.of(GLFW_KEY_G, GLFW_KEY_Z, GLFW_KEY_X),
                minecraft.options.keyMappings.stream().skip(1).map(KeyMapping::getKey).toList());
        List<ResourceLocation> layers = minecraft.gui.ids();
        // The stamina layer must sit directly after the experience bar, at the next index.
        assertEquals(layers.indexOf(VanillaGuiLayers.EXPERIENCE_BAR) + 1,
                layers.indexOf(ResourceLocation.fromNamespaceAndPath("viaequina", "ride_stamina")));
        // The mixin counts as applied when any declared method of AbstractHorse carries
        // MixinMerged.
        assertTrue(Stream.of(AbstractHorse.class.getDeclaredMethods()).anyMatch(m -> m.isAnnotationPresent(MixinMerged.class)));
    }

    @Test
    void gTogglesTheRide() {
        RideWorld world = new RideWorld();
        world.horseAt(world.straightRoad(4)[0].getBlockPos(), 0.7);
        world.press(GLFW_KEY_G);
        assertEquals(ENABLED, world.lastMessage());
        // A positive distance shows the very first tick after enabling already moves the horse.
        assertTrue(world.tick() > 0);
        world.press(GLFW_KEY_G);
        assertEquals("§cVia Equina §7- Auto Ride Disabled", world.lastMessage());
        assertFalse(ViaEquinaHud.isActive());
        // Once disabled, a tick moves the player by exactly zero.
        assertEquals(0, world.tick());
    }

    @Test
    void clientRefusesWithoutASupportedMountAndSendsNothing() {
        RideWorld world = new RideWorld();
        Node start = world.straightRoad(4)[0];
        world.press(GLFW_KEY_G);
        // A plain LivingEntity is a mount but not a supported one, which gives the second,
        // different refusal.
        world.ride(new LivingEntity(world.server.overworld()), start.getBlockPos());
        world.press(GLFW_KEY_G);
        // The exact list proves no other message came back, so neither refusal reached the server.
        assertEquals(List.of("§cVia Equina §7- You must be mounted.", "§cVia Equina §7- This mount is not supported yet."),
                world.player.getMessages());
    }

    @Test
    void serverRefusesWithoutARoadInRangeOrAForwardPath() {
        RideWorld world = new RideWorld();
        world.road(0, 20, 0, 28);
        // The nearest node is at z 20, about 13 blocks away, and counts as out of range; at z 9
        // below it is about 11 away and is found.
        world.horseAt(new BlockPos(0, 64, 7), 0.7);
        world.press(GLFW_KEY_G);
        assertEquals("§cVia Equina §7- No Via Romana road nearby.", world.lastMessage());
        world.horseAt(new BlockPos(0, 64, 9), 0.7);
        // Yaw 180 looks along -Z, away from both nodes, so a road is found but nothing ahead of
        // the look.
        world.player.setYRot(180);
        world.press(GLFW_KEY_G);
        assertEquals("§cVia Equina §7- Road found, but no forward path was found.", world.lastMessage());
        assertEquals(0, world.tick());
    }

    /** A bend at B and C, then a junction at D with E east and F straight on. */
    private static Node[] bendAndJunction(RideWorld world) {
        Node[] road = world.road(0, 0, 0, 16, 16, 32, 16, 48, 32, 48);
        // F at (16, 64) is linked to D but left out of the returned array, so the last element is
        // E.
        world.graph.link(road[3], world.graph.addNode(new BlockPos(16, 64, 64)));
        world.horseAt(road[0].getBlockPos(), 0.7);
        world.press(GLFW_KEY_G);
        return road;
    }

    @Test
    void followsBendsByTravelAndJunctionsByLookUntilTheRoadEnds() {
        RideWorld world = new RideWorld();
        Node[] road = bendAndJunction(world);
        // Yaw -90 looks along +X, so at D the look picks E over F, while the bends at B and C are
        // followed by travel direction whatever the look.
        world.player.setYRot(-90);
        int next = 1;
        float yaw = world.player.getVehicle().getYRot();
        while (!world.lastMessage().equals(END)) {
            // Every tick moves exactly 0.6 of SPEED, the trot input, bends included.
            assertEquals(0.6 * AbstractHorse.SPEED, world.tick(), 1e-9);
            float turn = world.player.getVehicle().getYRot() - yaw;
            yaw += turn;
            // Heading changes by at most 8 degrees per tick; the extra 0.0001 absorbs float error.
            assertTrue(Math.abs(turn) <= 8.0001, "turned " + turn);
            Vec3 offset = Vec3.atCenterOf(road[next].getBlockPos()).subtract(world.player.position());
            // A node counts as reached within 1.6 blocks horizontally; next then moves on, so
            // reaching B, C, D and E in order leaves it at 5.
            if (new Vec3(offset.x, 0, offset.z).length() < 1.6) next++;
            // One HUD packet arrives per tick, so 400 packets means the ride did not end.
            assertTrue(world.hud.size() < 400);
        }
        assertEquals(road.length, next);
        assertFalse(ViaEquinaHud.isActive());
    }

    @Test
    void junctionNeverTurnsBack() {
        RideWorld world = new RideWorld();
        Node[] road = bendAndJunction(world);
        // Yaw 180 looks back toward C; with the way it came excluded, E lies 90 degrees and F 180
        // degrees from the look, so the ride is expected to end at D.
        world.player.setYRot(180);
        while (!world.lastMessage().equals(END)) {
            world.tick();
            assertTrue(world.hud.size() < 400);
        }
        assertTrue(Vec3.atCenterOf(road[3].getBlockPos()).subtract(world.player.position()).length() < 1.6);
    }

    @Test
    void dismountingDropsTheRide() {
        RideWorld world = new RideWorld();
        world.horseAt(world.straightRoad(4)[0].getBlockPos(), 0.7);
        world.press(GLFW_KEY_G);
        world.tick();
        // Only a dismount, no G press: the next server tick must drop the ride on its own.
        world.player.stopRiding();
        world.tick();
        assertFalse(AutoRideManager.isAutoRiding(world.player));
    }

    @Test
    void gaitKeysStepTheForwardInputBetweenWalkAndGallop() {
        RideWorld world = new RideWorld();
        // Pressed before any ride exists; the first tick still moves at 0.60, so this press has no
        // effect.
        world.press(GLFW_KEY_X);
        world.horseAt(world.straightRoad(4)[0].getBlockPos(), 0.7);
        world.press(GLFW_KEY_G);
        assertEquals(0.60 * AbstractHorse.SPEED, world.tick(), 1e-9);
        int[] keys = {GLFW_KEY_X, GLFW_KEY_X, GLFW_KEY_X, GLFW_KEY_Z, GLFW_KEY_Z, GLFW_KEY_Z, GLFW_KEY_Z};
        // X steps up and Z down through 0.35, 0.60, 0.95 and 1.30, clamping at each end, so the
        // third X stays at 1.30 and the fourth Z at 0.35.
        double[] inputs = {0.95, 1.30, 1.30, 0.95, 0.60, 0.35, 0.35};
        for (int i = 0; i < keys.length; i++) {
            world.press(keys[i]);
            assertEquals(inputs[i] * AbstractHorse.SPEED, world.tick(), 1e-9);
        }
    }
}
