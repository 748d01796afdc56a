/*
 * Registers the mod's three custom payloads and handles them: two requests from client to server
 * and one HUD update from server to client. Each handler defers its work with enqueueWork, so it
 * runs on the main game thread rather than the network thread. The toggle handler checks the
 * mount, finds a connected Via Romana road node near the vehicle, and picks the next node from
 * where the player is looking. Only after all of that does it start or stop auto-riding through
 * AutoRideManager.
 */
package com.elrato.viaequina.network;

import com.elrato.viaequina.autoride.AutoRideManager;
import com.elrato.viaequina.autoride.RoadFollower;
import com.elrato.viaequina.client.ViaEquinaHud;

import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.camel.Camel;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.rasanovum.viaromana.path.Node;
import net.rasanovum.viaromana.path.PathGraph;

public class NetworkHandler {

    public static void register(
    RegisterPayloadHandlersEvent event
    ) {

        // "1" is the version of this payload set; both sides must agree on it and on every id and
        // codec registered below.
        event.registrar("1")

            .playToServer(
                ToggleAutoRidePayload.TYPE,
                ToggleAutoRidePayload.STREAM_CODEC,
                NetworkHandler::handleToggleAutoRide
            )

            .playToServer(
                ChangeGaitPayload.TYPE,
                ChangeGaitPayload.STREAM_CODEC,
                NetworkHandler::handleChangeGait
            )

            .playToClient(
                RideHudPayload.TYPE,
                RideHudPayload.STREAM_CODEC,
                NetworkHandler::handleRideHud
            );
    }

    private static void handleRideHud(
        RideHudPayload payload,
        IPayloadContext context
    ) {
        // Only copies the fields into ViaEquinaHud; the clamp of maxStamina happens there.
        context.enqueueWork(() ->
            ViaEquinaHud.setRideHud(
                payload.active(),
                payload.gait(),
                payload.stamina(),
                payload.maxStamina()
            )
        );
    }

    private static void handleChangeGait(
        ChangeGaitPayload payload,
        IPayloadContext context
    ) {
        // The ServerPlayer pattern skips any other kind of player, so such a packet is ignored.
        context.enqueueWork(() -> {
            if (
            context.player()
            instanceof ServerPlayer player
            ) {
                AutoRideManager.changeGait(
                    player,
                    payload.increase()
                );
            }
        });
    }

    private static void handleToggleAutoRide(
        ToggleAutoRidePayload payload,
        IPayloadContext context
    ) {
        context.enqueueWork(() -> {
            if (
            context.player()
            instanceof ServerPlayer player
            ) {

                // The client checks the same rules, but the server decides from its own view of
                // the player's vehicle, and failures here reply through chat rather than the
                // action bar.
                Entity vehicle =
                player.getVehicle();

                if (
                vehicle == null
                ) {
                    player.sendSystemMessage(
                        Component.literal(
                            "§cVia Equina §7- You must be mounted."
                        )
                    );

                    return;
                }

                if (
                (
                !(vehicle instanceof AbstractHorse)
                )
                &&
                (
                !(vehicle instanceof Camel)
                )
                ) {

                    player.sendSystemMessage(
                        Component.literal(
                            "§cVia Equina §7- This mount is not supported yet."
                        )
                    );

                    return;
                }

                // Outside a ServerLevel nothing happens and no message is sent.
                if (
                player.level()
                instanceof ServerLevel level
                ) {
                    // The search is centred on the vehicle's block position, with the limits 12.0
                    // and 6.0; a node with no connections would give the rider nothing to move
                    // toward.
                    PathGraph graph =
                    PathGraph.getInstance(level);

                    // Only consider road nodes that connect onward
                    Optional<Node> nearest =
                    graph.getNearestNode(
                        vehicle.blockPosition(),
                        12.0,
                        6.0,
                        node ->
                        !node.getConnectedNodes()
                            .isEmpty()
                    );

                    // An empty result covers both cases: no node within the limits, or only nodes
                    // without connections.
                    if (
                    nearest.isEmpty()
                    ) {

                        player.sendSystemMessage(
                            Component.literal(
                                "§cVia Equina §7- No Via Romana road nearby."
                            )
                        );

                        return;
                    }

                    Node node =
                    nearest.get();

                    // Passes the player's look vector, not the vehicle's facing, so the direction
                    // the player looks feeds the choice of next node.
                    Optional<Node> nextNode =
                    RoadFollower.chooseNextNode(
                        graph,
                        node,
                        player.getLookAngle()
                    );

                    if (
                    nextNode.isEmpty()
                    ) {

                        player.sendSystemMessage(
                            Component.literal(
                                "§cVia Equina §7- Road found, but no forward path was found."
                            )
                        );

                        return;
                    }

                    // The toggle comes last, so stopping, like starting, happens only after the
                    // road and next-node checks pass; with no road in reach, a press sends only
                    // the message and leaves an active ride running.
                    if (
                    AutoRideManager.isAutoRiding(
                        player
                    )
                    ) {
                        AutoRideManager.stop(
                            player
                        );
                    } else {
                        // start receives both the node that was found and the next node that was
                        // chosen.
                        AutoRideManager.start(
                            player,
                            node,
                            nextNode.get()
                        );
                    }
                }
            }
        });
    }
}
