// Stand-in for the game's start, playing the README's example: a player on a horse at the start of a road
// presses G, then X twice, and the server and client tick until the ride ends.
package net.minecraft.client.main;

import java.io.File;
import java.io.IOException;
import javax.imageio.ImageIO;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.phys.Vec3;
import net.rasanovum.viaromana.path.Node;
import net.rasanovum.viaromana.path.PathGraph;
import org.lwjgl.glfw.GLFW;

public class Main {
    private static final int MAX_TICKS = 2000;

    /**
     * args are ignored, unlike the game's Main, which parses its launch options.
     */
    public static void main(String[] args) throws IOException {
        Minecraft minecraft = new Minecraft();
        MinecraftServer server = new MinecraftServer();

        // A road south along +Z, a node every 8 blocks, with a branch east at the ninth node.
        PathGraph graph = PathGraph.getInstance(server.overworld());
        Node first = graph.addNode(new BlockPos(0, 64, 0));
        Node previous = first;
        for (int i = 1; i < 20; i++) {
            Node node = graph.addNode(new BlockPos(0, 64, 8 * i));
            graph.link(previous, node);
            previous = node;
        }
        graph.link(graph.getNodeAt(new BlockPos(0, 64, 64)).orElseThrow(), graph.addNode(new BlockPos(8, 64, 66)));
        System.out.println("Road: 20 nodes from (0, 64, 0) to (0, 64, 152), a junction at (0, 64, 64) branching east");

        ServerPlayer player = new ServerPlayer(server.overworld());
        server.getPlayerList().placeNewPlayer(player);
        minecraft.player = player;
        AbstractHorse horse = new AbstractHorse(server.overworld());
        horse.setAttributeValue(Attributes.JUMP_STRENGTH, 0.4);
        horse.setPos(Vec3.atCenterOf(first.getBlockPos()));
        player.startRiding(horse);

        press(minecraft, GLFW.GLFW_KEY_G);
        for (int tick = 1; tick <= MAX_TICKS; tick++) {
            if (tick == 21) {
                press(minecraft, GLFW.GLFW_KEY_X);
                press(minecraft, GLFW.GLFW_KEY_X);
            }
            Vec3 before = horse.position();
            server.tickServer();
            minecraft.tick();
            double moved = horse.position().subtract(before).length();
            if (tick % 20 == 0) System.out.printf("tick %d: horse at %s, %.3f blocks per tick%n", tick, horse.position(), moved);
            if (tick == 150) {
                File frame = new File("target", "ride-frame.png");
                frame.getParentFile().mkdirs();
                ImageIO.write(minecraft.renderFrame(), "png", frame);
                System.out.println("GUI frame saved to " + frame.getAbsolutePath());
            }
            if (moved == 0) {
                System.out.println("The horse stopped at " + horse.position() + " after " + tick + " ticks");
                return;
            }
        }
        System.out.println("Still riding after " + MAX_TICKS + " ticks");
    }

    private static void press(Minecraft minecraft, int key) {
        minecraft.pressKey(key);
        minecraft.releaseKey(key);
    }
}
