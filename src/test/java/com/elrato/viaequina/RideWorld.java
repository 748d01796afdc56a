package com.elrato.viaequina;

import com.elrato.viaequina.client.ViaEquinaHud;
import com.elrato.viaequina.network.RideHudPayload;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.phys.Vec3;
import net.rasanovum.viaromana.path.Node;
import net.rasanovum.viaromana.path.PathGraph;

/** A fresh server with one player for each test, on the client that TestBoot started. */
class RideWorld {
    final Minecraft minecraft = Minecraft.getInstance();
    final MinecraftServer server = new MinecraftServer();
    final PathGraph graph = PathGraph.getInstance(server.overworld());
    final ServerPlayer player = new ServerPlayer(server.overworld());
    final List<RideHudPayload> hud = TestBoot.HUD_PACKETS;

    RideWorld() {
        server.getPlayerList().placeNewPlayer(player);
        minecraft.player = player;
        // The client and the packet list outlive each test, so the HUD state and the recorded
        // packets are reset here.
        ViaEquinaHud.setRideHud(false, "", 0, 1);
        hud.clear();
    }

    /** Nodes at the given x, z pairs at height 64, each linked to the one before. */
    Node[] road(int... xz) {
        // A trailing odd coordinate is ignored.
        Node[] nodes = new Node[xz.length / 2];
        for (int i = 0; i < nodes.length; i++) {
            nodes[i] = graph.addNode(new BlockPos(xz[2 * i], 64, xz[2 * i + 1]));
            if (i > 0) graph.link(nodes[i - 1], nodes[i]);
        }
        return nodes;
    }

    /** A straight road along +Z with a node every 8 blocks. */
    Node[] straightRoad(int length) {
        int[] xz = new int[2 * length];
        // x stays 0; z runs 0, 8, 16 and so on.
        for (int i = 0; i < length; i++) xz[2 * i + 1] = 8 * i;
        return road(xz);
    }

    AbstractHorse horseAt(BlockPos pos, double jumpStrength) {
        AbstractHorse horse = new AbstractHorse(server.overworld());
        horse.setAttributeValue(Attributes.JUMP_STRENGTH, jumpStrength);
        ride(horse, pos);
        return horse;
    }

    /** The player mounts the entity standing at the block, looking along +Z. */
    void ride(Entity mount, BlockPos pos) {
        mount.setPos(Vec3.atCenterOf(pos));
        player.startRiding(mount);
        player.setYRot(0);
    }

    void press(int key) {
        // A press and a release: one click is counted, but the key is not left held.
        minecraft.pressKey(key);
        minecraft.releaseKey(key);
    }

    /** Ticks server and client, and returns how far the player moved. */
    double tick() {
        Vec3 before = player.position();
        server.tickServer();
        minecraft.tick();
        // Three-dimensional distance; zero means the player did not move this tick.
        return player.position().subtract(before).length();
    }

    String lastMessage() {
        List<String> messages = player.getMessages();
        // An empty chat gives an empty string, which never equals a real message.
        return messages.isEmpty() ? "" : messages.get(messages.size() - 1);
    }

    RideHudPayload lastHud() {
        // Throws if no HUD packet has arrived yet.
        return hud.get(hud.size() - 1);
    }
}
