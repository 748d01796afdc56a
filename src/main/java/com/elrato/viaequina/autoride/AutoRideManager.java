/*
 * Keeps one mutable ride state per rider, keyed by the player's UUID, in a shared static map.
 * start and stop add and remove entries, and changeGait adjusts an entry's chosen gait. tick, run
 * every server level tick, does four things for each ride: it drops rides whose player is gone or
 * dismounted, applies stamina limits to the gait, sends the HUD payload, and advances along the
 * path graph once the mount reaches its target node. getDesiredYaw and getForwardInput turn that
 * state into a rate-limited heading and a forward input for the mount.
 */
package com.elrato.viaequina.autoride;

import com.elrato.viaequina.network.RideHudPayload;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.server.ServerLifecycleHooks;
import net.rasanovum.viaromana.path.Node;
import net.rasanovum.viaromana.path.PathGraph;

public class AutoRideManager {

    /**
     * Lookups use the UUID of whatever entity is passed, so they find a ride only for the player
     * entity, not for the mount it rides.
     */
    private static final Map<UUID, RideState> RIDES = new HashMap<>();

    /**
     * Lowest dot product still accepted between the travel direction and a candidate's direction;
     * 0.15 allows turns up to about 81 degrees (acos 0.15).
     */
    private static final double MIN_FORWARD_SCORE = 0.15;
    /**
     * Largest yaw change per getDesiredYaw call, so a 90-degree turn takes 12 calls (90 / 8 =
     * 11.25).
     */
    private static final float TURN_SPEED_DEGREES = 8.0F;

    /**
     * Bounds of a mount's stamina pool, mapped from jump strength in calculateMaxStamina.
     */
    private static final int MIN_STAMINA = 1000;
    private static final int MAX_STAMINA = 3000;

    /**
     * Galloping drains 3 per tick and other gaits regain 2, so a full 3000 pool lasts 1000 gallop
     * ticks and refills from empty in 1500.
     */
    private static final int GALLOP_DRAIN_PER_TICK = 3;
    private static final int STAMINA_REGEN_PER_TICK = 2;

    /**
     * Declared slowest to fastest; changeGait steps through ordinals, so the order here sets the
     * shifting order, and forwardInput is the factor getForwardInput hands out.
     */
    private enum Gait {
        WALK("Walk", 0.35),
        TROT("Trot", 0.60),
        CANTER("Canter", 0.95),
        GALLOP("Gallop", 1.30);

        final String displayName;
        final double forwardInput;

        Gait(String displayName, double forwardInput) {
            this.displayName = displayName;
            this.forwardInput = forwardInput;
        }
    }

    /**
     * selectedGait is the rider's choice, while currentGait is what tick actually applies after
     * stamina limits. The three nodes record where the ride came from, where it stands and where
     * it heads.
     */
    private static class RideState {
        Node previousNode;
        Node currentNode;
        Node targetNode;
        /**
         * Carried between getDesiredYaw calls so turning is rate-limited; it is seeded from the
         * player's facing at start.
         */
        float smoothedYaw;
        int maxStamina;
        int stamina;
        int actionBarTimer = 0;
        Gait selectedGait = Gait.TROT;
        Gait currentGait = Gait.TROT;

        RideState(Node previousNode, Node currentNode, Node targetNode, float smoothedYaw, int maxStamina) {
            this.previousNode = previousNode;
            this.currentNode = currentNode;
            this.targetNode = targetNode;
            this.smoothedYaw = smoothedYaw;
            this.maxStamina = maxStamina;
            this.stamina = maxStamina;
        }
    }

    /**
     * Replaces any existing ride for this player, resetting stamina to full and gait to trot. With
     * no vehicle, max stamina falls to MIN_STAMINA, and the null previous node makes the first
     * choice follow the look direction.
     */
    public static void start(ServerPlayer player, Node currentNode, Node targetNode) {
        int max = calculateMaxStamina(player.getVehicle());
        RIDES.put(player.getUUID(), new RideState(null, currentNode, targetNode, player.getYRot(), max));
        player.displayClientMessage(Component.literal("§aVia Equina §7- Auto Ride Enabled"), true);
    }

    /**
     * Sends an inactive HUD payload to hide the display even when no ride existed, since removing
     * a missing key does nothing.
     */
    public static void stop(ServerPlayer player) {
        RIDES.remove(player.getUUID());
        PacketDistributor.sendToPlayer(player, new RideHudPayload(false, "", 0, 1));
        player.displayClientMessage(Component.literal("§cVia Equina §7- Auto Ride Disabled"), true);
    }

    public static boolean isAutoRiding(Entity entity) {
        return RIDES.containsKey(entity.getUUID());
    }

    /**
     * Outside a ride it returns full input 1.0; during a ride it returns the gait factor, e.g.
     * 1.30 while galloping.
     */
    public static double getForwardInput(Entity entity) {
        RideState state = RIDES.get(entity.getUUID());
        return state == null ? 1.0 : state.currentGait.forwardInput;
    }

    /**
     * Steps one gait and clamps at WALK and GALLOP, e.g. TROT (ordinal 1) up gives CANTER.
     * currentGait changes at once, but the next tick may override it from stamina.
     */
    public static void changeGait(ServerPlayer player, boolean increase) {
        RideState state = RIDES.get(player.getUUID());
        if (state == null) return;

        int index = state.selectedGait.ordinal();
        if (increase) index = Math.min(index + 1, Gait.values().length - 1);
        else index = Math.max(index - 1, 0);

        state.selectedGait = Gait.values()[index];
        state.currentGait = state.selectedGait;
    }

    /**
     * Each call moves smoothedYaw up to 8 degrees toward the target node's block centre in the
     * horizontal plane, so calling it more than once per tick turns faster.
     */
    public static float getDesiredYaw(Entity entity) {
        RideState state = RIDES.get(entity.getUUID());
        if (state == null) return entity.getYRot();

        Vec3 target = Vec3.atCenterOf(state.targetNode.getBlockPos());
        Vec3 diff = target.subtract(entity.position());
        Vec3 horizontal = new Vec3(diff.x, 0, diff.z);

        // Directly over the target centre the heading is undefined, so the last smoothed yaw is
        // kept.
        if (horizontal.lengthSqr() < 0.001) return state.smoothedYaw;

        Vec3 direction = horizontal.normalize();
        // atan2 measures from +X, and subtracting 90 gives Minecraft yaw, where 0 faces +Z.
        // Example: a target due +Z gives atan2(1, 0) = 90, so yaw 0; due -X gives 180, so yaw 90.
        float targetYaw = (float)(Math.atan2(direction.z, direction.x) * 180 / Math.PI) - 90;
        state.smoothedYaw = approachAngle(state.smoothedYaw, targetYaw, TURN_SPEED_DEGREES);
        return state.smoothedYaw;
    }

    /**
     * Removal goes through the iterator, so rides can be dropped mid-loop without a concurrent
     * modification error.
     */
    public static void tick() {
        Iterator<Map.Entry<UUID, RideState>> iterator = RIDES.entrySet().iterator();
        while (iterator.hasNext()) {
            var entry = iterator.next();
            ServerPlayer player = ServerLifecycleHooks.getCurrentServer()
                    .getPlayerList().getPlayer(entry.getKey());

            if (player == null || player.getVehicle() == null) {
                iterator.remove();
                continue;
            }

            if (!(player.level() instanceof ServerLevel level)) {
                iterator.remove();
                continue;
            }

            RideState state = entry.getValue();

            // The applied gait is reset each tick so that the stamina rules below can downgrade it
            // afresh.
            state.currentGait = state.selectedGait;
            // While galloping, a pool at or below a quarter of max shows as canter but keeps
            // draining, and at zero it falls back to trot. Example: with max 2000, canter starts
            // at 500 and trot after about 667 ticks.
            if (state.selectedGait == Gait.GALLOP) {
                if (state.stamina > 0) {
                    state.stamina = Math.max(0, state.stamina - GALLOP_DRAIN_PER_TICK);
                    if (state.stamina <= 0) {
                        state.selectedGait = Gait.TROT;
                        state.currentGait = Gait.TROT;
                    } else if (state.stamina <= state.maxStamina * 0.25) {
                        state.currentGait = Gait.CANTER;
                    } else {
                        state.currentGait = Gait.GALLOP;
                    }
                } else {
                    // Reached when GALLOP is chosen with an empty pool, e.g. via changeGait right
                    // after running dry; the ride drops to trot and starts regaining.
                    state.selectedGait = Gait.TROT;
                    state.currentGait = Gait.TROT;
                    state.stamina = Math.min(state.maxStamina, state.stamina + STAMINA_REGEN_PER_TICK);
                }
            } else {
                state.currentGait = state.selectedGait;
                // Any gait below gallop regenerates, capped at max.
                state.stamina = Math.min(state.maxStamina, state.stamina + STAMINA_REGEN_PER_TICK);
            }

            // Sent every tick whether or not anything changed.
            PacketDistributor.sendToPlayer(player, new RideHudPayload(true, state.currentGait.displayName, state.stamina, state.maxStamina));

            Entity mount = player.getVehicle();
            // Arrival ignores height; only horizontal distance to the block centre counts.
            boolean reachedTarget = MountController.hasReached(mount, state.targetNode.getBlockPos());

            if (reachedTarget) {
                PathGraph graph = PathGraph.getInstance(level);

                // Nodes are shifted before choosing so the node just left is passed as previous
                // and excluded.
                state.previousNode = state.currentNode;
                state.currentNode = state.targetNode;

                // The look direction steers only at junctions or when there is no previous node.
                Vec3 look = player.getLookAngle();

                Optional<Node> next = chooseNextNodeAvoidingPrevious(
                        graph,
                        state.currentNode,
                        state.previousNode,
                        look
                );

                // With no acceptable neighbour the ride ends here, sending the same HUD-off
                // payload as stop.
                if (next.isEmpty()) {
                    iterator.remove();
                    PacketDistributor.sendToPlayer(player, new RideHudPayload(false, "", 0, 1));
                    player.displayClientMessage(Component.literal("§7Via Equina - End of Road"), true);
                    continue;
                }

                state.targetNode = next.get();
            }
        }
    }

    /**
     * Example: jump strength 0.7 normalizes to 0.5, giving 1000 + 2000 × 0.5 = 2000. Values
     * outside 0.4 to 1.0 clamp to the bounds, and non-living or null mounts get MIN_STAMINA.
     */
    private static int calculateMaxStamina(Entity mount) {
        if (mount instanceof LivingEntity living) {

            double jumpStrength = living.getAttributeValue(Attributes.JUMP_STRENGTH);

            // Normalizado aproximado:
            // 0.4 = caballo malo
            // 1.0 = caballo mejor
            double normalized = (jumpStrength - 0.4) / 0.6;
            normalized = Math.max(0.0, Math.min(1.0, normalized));

            return MIN_STAMINA + (int) Math.round((MAX_STAMINA - MIN_STAMINA) * normalized);
        }

        return MIN_STAMINA;
    }

    /**
     * Ten slots with rounded fill: 1500 of 2000 gives 7.5, which rounds to 8 filled.
     */
    private static String staminaBar(RideState state) {
        int filled = Math.round((float) state.stamina / state.maxStamina * 10);
        StringBuilder bar = new StringBuilder("[");

        for (int i = 0; i < 10; i++) {
            bar.append(i < filled ? "|" : ".");
        }

        bar.append("]");
        return bar.toString();
    }

    /**
     * Scores each linked node except previous by the dot product of its flat unit direction with a
     * flat forward direction. It returns the best one only if it reaches MIN_FORWARD_SCORE, so a
     * dead end whose only link is previous yields empty.
     */
    private static Optional<Node> chooseNextNodeAvoidingPrevious(
            PathGraph graph,
            Node current,
            Node previous,
            Vec3 lookDirection
    ) {
        Node bestNode = null;
        // Below any dot product of unit vectors, so any valid candidate replaces it; if none does,
        // the threshold check returns empty.
        double bestScore = -9999;

        Vec3 currentPos = Vec3.atCenterOf(current.getBlockPos());

        Vec3 forwardDirection;

        // Nodo de paso (dos conexiones o menos): seguir la dirección que venía desde el nodo anterior.
        if (previous != null && current.getConnectedNodes().size() <= 2) {
            Vec3 previousPos = Vec3.atCenterOf(previous.getBlockPos());
            forwardDirection = currentPos.subtract(previousPos);
        } else {
            // Sin nodo anterior o en un cruce: seguir hacia donde mira el jugador
            forwardDirection = lookDirection;
        }

        Vec3 flatLook = new Vec3(forwardDirection.x, 0, forwardDirection.z);

        // A forward vector with no horizontal part, such as looking straight up or a previous node
        // in the same column, has no heading, so the ride ends.
        if (flatLook.lengthSqr() < 0.001) {
            return Optional.empty();
        }

        flatLook = flatLook.normalize();

        // Links are packed block-position longs, compared directly with previous.getPos() and
        // unpacked with BlockPos.of.
        for (long connectedNodePos : current.getConnectedNodes()) {
            // Evitar volver atrás.
            if (previous != null && connectedNodePos == previous.getPos()) {
                continue;
            }

            // Links to positions that hold no node in the graph are skipped.
            Optional<Node> maybeNeighbor = graph.getNodeAt(BlockPos.of(connectedNodePos));

            if (maybeNeighbor.isEmpty()) {
                continue;
            }

            Node neighbor = maybeNeighbor.get();

            Vec3 neighborDirection = Vec3.atCenterOf(neighbor.getBlockPos()).subtract(currentPos);
            Vec3 flatNeighborDirection = new Vec3(neighborDirection.x, 0, neighborDirection.z);

            // A neighbour directly above or below has no horizontal direction and is skipped.
            if (flatNeighborDirection.lengthSqr() < 0.001) {
                continue;
            }

            flatNeighborDirection = flatNeighborDirection.normalize();

            // This is the cosine of the angle between the headings: 1 straight ahead, 0 sideways,
            // -1 behind.
            double score = flatNeighborDirection.dot(flatLook);

            if (score > bestScore) {
                bestScore = score;
                bestNode = neighbor;
            }
        }

        // Example: if the only neighbour lies 85 degrees off, it scores about 0.087, below 0.15,
        // so the road counts as ended.
        if (bestScore < MIN_FORWARD_SCORE) {
            return Optional.empty();
        }

        return Optional.ofNullable(bestNode);
    }

    /**
     * Takes the shortest signed difference, clamps it to ±maxStep and adds it, without rewrapping
     * the sum. Example: current 170 and target -170 give a difference of 20, clamped to 8, so the
     * result is 178.
     */
    private static float approachAngle(float current, float target, float maxStep) {
        float difference = wrapDegrees(target - current);
        if (difference > maxStep) difference = maxStep;
        if (difference < -maxStep) difference = -maxStep;
        return current + difference;
    }

    /**
     * Maps into [-180, 180). Java's % keeps the dividend's sign, so both corrections are needed:
     * 270 becomes -90, and -190 becomes 170.
     */
    private static float wrapDegrees(float degrees) {
        degrees %= 360.0F;
        if (degrees >= 180.0F) degrees -= 360.0F;
        if (degrees < -180.0F) degrees += 360.0F;
        return degrees;
    }
}
