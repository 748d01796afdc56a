/*
 * Picks the linked path node whose horizontal direction from the current node best matches the
 * given look direction, without excluding the node just left. It returns empty when the look has
 * no horizontal part, when no linked node exists in the graph, or when the best match scores under
 * 0.25.
 */
package com.elrato.viaequina.autoride;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;
import net.rasanovum.viaromana.path.Node;
import net.rasanovum.viaromana.path.PathGraph;

public class RoadFollower {

    public static Optional<Node> chooseNextNode(PathGraph graph, Node current, Vec3 lookDirection) {
        Node bestNode = null;
        // This starting score is below any dot product of unit vectors, so the first valid
        // neighbour always replaces it.
        double bestScore = -9999;
        Vec3 currentPos = Vec3.atCenterOf(current.getBlockPos());
        Vec3 flatLook = new Vec3(lookDirection.x, 0, lookDirection.z);

        if (flatLook.lengthSqr() < 0.001) return Optional.empty();
        flatLook = flatLook.normalize();

        for (long connectedNodePos : current.getConnectedNodes()) {
            Optional<Node> maybeNeighbor = graph.getNodeAt(BlockPos.of(connectedNodePos));
            if (maybeNeighbor.isEmpty()) continue;

            Node neighbor = maybeNeighbor.get();
            Vec3 neighborDirection = Vec3.atCenterOf(neighbor.getBlockPos()).subtract(currentPos);
            Vec3 flatNeighborDirection = new Vec3(neighborDirection.x, 0, neighborDirection.z);
            // Neighbours straight above or below have no heading and are skipped.
            if (flatNeighborDirection.lengthSqr() < 0.001) continue;

            flatNeighborDirection = flatNeighborDirection.normalize();
            double score = flatNeighborDirection.dot(flatLook);
            if (score > bestScore) {
                bestScore = score;
                bestNode = neighbor;
            }
        }

        // A threshold of 0.25 accepts neighbours up to about 75.5 degrees off the look (acos
        // 0.25).
        if (bestScore < 0.25) return Optional.empty();
        return Optional.ofNullable(bestNode);
    }
}
