/*
 * Tests of stamina, the ride HUD and jumping while auto-riding, each built on RideWorld. Stamina
 * is checked through the HUD packets TestBoot records, one per tick, so hud.get(i) holds the state
 * after tick i + 1. Rendering is checked on frames from the stub client by counting pixels of the
 * bar's orange and sampling the gait icon. Jump tests hold the space key across ticks and read the
 * horse's pending jump.
 */
package com.elrato.viaequina;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_G;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_SPACE;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_X;

import com.elrato.viaequina.autoride.AutoRideManager;
import com.elrato.viaequina.network.RideHudPayload;
import java.awt.image.BufferedImage;
import java.io.IOException;
import javax.imageio.ImageIO;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.rasanovum.viaromana.path.Node;
import org.junit.jupiter.api.Test;

class StaminaHudJumpTest {
    @Test
    void maximumStaminaFollowsJumpStrengthAndTrotKeepsItFull() {
        // With 1000 at strength 0.4 in the later tests, these points rise by 1000 for each 0.3 of
        // jump strength.
        double[] jumpStrengths = {0.7, 1.0};
        int[] maximums = {2000, 3000};
        for (int i = 0; i < jumpStrengths.length; i++) {
            RideWorld world = new RideWorld();
            world.horseAt(world.straightRoad(4)[0].getBlockPos(), jumpStrengths[i]);
            world.press(GLFW_KEY_G);
            world.tick();
            // Stamina starts at the maximum and one trot tick leaves it there.
            assertEquals(new RideHudPayload(true, "Trot", maximums[i], maximums[i]), world.lastHud());
        }
        RideWorld world = new RideWorld();
        Node[] road = world.straightRoad(4);
        // A plain Entity fails the client's mount check, so the ride is started directly; such a
        // mount gets a maximum of 1000.
        world.ride(new Entity(world.server.overworld()), road[0].getBlockPos());
        AutoRideManager.start(world.player, road[0], road[1]);
        world.tick();
        assertEquals(1000, world.lastHud().maxStamina());
    }

    @Test
    void gallopDrainsToCanterAtAQuarterAndFallsBackToTrotAtZero() {
        RideWorld world = new RideWorld();
        world.horseAt(world.straightRoad(40)[0].getBlockPos(), 0.4);
        world.press(GLFW_KEY_G);
        world.press(GLFW_KEY_X);
        world.press(GLFW_KEY_X);
        for (int i = 0; i < 334; i++) world.tick();
        // After tick 334 stamina has just reached 0, which draws no orange at all.
        assertEquals(0, orangePixels(world.minecraft.renderFrame()));
        world.tick();
        // Gallop costs 3 per tick: 1000 - 3 = 997 after tick 1 and 1000 - 3 * 249 = 253 after tick
        // 249.
        assertEquals(new RideHudPayload(true, "Gallop", 997, 1000), world.hud.get(0));
        assertEquals(new RideHudPayload(true, "Gallop", 253, 1000), world.hud.get(248));
        // Tick 250 reaches exactly 250, a quarter of 1000, and the gait drops to Canter, which
        // still drains 3 per tick: 250 - 3 * 83 = 1 after tick 333.
        assertEquals(new RideHudPayload(true, "Canter", 250, 1000), world.hud.get(249));
        assertEquals(new RideHudPayload(true, "Canter", 1, 1000), world.hud.get(332));
        // The next drain would pass 0, so stamina stops at 0 and the gait falls to Trot, which
        // then refills 2 per tick.
        assertEquals(new RideHudPayload(true, "Trot", 0, 1000), world.hud.get(333));
        assertEquals(new RideHudPayload(true, "Trot", 2, 1000), world.hud.get(334));
    }

    @Test
    void frameShowsStaminaBarAndGaitIconOnlyWhileRiding() throws IOException {
        RideWorld world = new RideWorld();
        world.horseAt(world.straightRoad(10)[0].getBlockPos(), 0.4);
        // Mounted but not auto-riding, so the bar is not drawn.
        assertEquals(0, orangePixels(world.minecraft.renderFrame()));
        world.press(GLFW_KEY_G);
        world.press(GLFW_KEY_X);
        world.press(GLFW_KEY_X);
        for (int i = 0; i < 100; i++) world.tick();
        // Exactly one HUD packet per tick while riding.
        assertEquals(100, world.hud.size());

        // 700 of 1000 fills 127 of 182 pixels, less one at each end, in three rows.
        BufferedImage frame = world.minecraft.renderFrame();
        // A hundred gallop ticks at 3 each give the 1000 - 300 = 700 used above.
        assertEquals(125 * 3, orangePixels(frame));
        BufferedImage gallop = ImageIO.read(getClass().getResource("/assets/viaequina/textures/gui/gaits/horsegallop.png"));
        // (160, 192) is the gait icon's top-left corner, so it must match the gallop texture's
        // first pixel.
        assertEquals(gallop.getRGB(0, 0), frame.getRGB(160, 192));

        world.player.stopRiding();
        // Dismounting hides the bar at once, with no tick in between.
        assertEquals(0, orangePixels(world.minecraft.renderFrame()));
    }

    /**
     * Counts pixels of exactly opaque 0xFFFFAA00, the bar's fill; the experience bar's green is
     * never counted.
     */
    private static int orangePixels(BufferedImage frame) {
        int count = 0;
        for (int x = 0; x < frame.getWidth(); x++) {
            for (int y = 0; y < frame.getHeight(); y++) {
                if (frame.getRGB(x, y) == 0xFFFFAA00) count++;
            }
        }
        return count;
    }

    @Test
    void jumpIsHeldBackWhileAutoRidingOnly() {
        RideWorld world = new RideWorld();
        AbstractHorse horse = world.horseAt(world.straightRoad(10)[0].getBlockPos(), 0.7);
        world.press(GLFW_KEY_G);
        world.tick();
        world.minecraft.pressKey(GLFW_KEY_SPACE);
        world.tick();
        // While auto-riding the held jump is cleared, so neither the held state nor a click
        // remains.
        assertFalse(world.minecraft.options.keyJump.isDown());
        assertFalse(world.minecraft.options.keyJump.consumeClick());
        world.tick();
        // With the key cleared, the client's release path never runs and no jump is pending.
        assertEquals(0, horse.getPendingJump());

        world.press(GLFW_KEY_G);
        world.minecraft.pressKey(GLFW_KEY_SPACE);
        world.tick();
        world.minecraft.releaseKey(GLFW_KEY_SPACE);
        world.tick();
        // With the ride off, one held tick and then a release give 1 * 10 = 10 jump power in the
        // stub client.
        assertEquals(10, horse.getPendingJump());
    }
}
