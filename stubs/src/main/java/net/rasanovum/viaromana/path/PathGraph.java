// Replacement for the road mod's road graph: one per level, nodes by position, linked both ways.
package net.rasanovum.viaromana.path;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

public class PathGraph {
    private static final Map<ServerLevel, PathGraph> GRAPHS = new WeakHashMap<>();

    private final Map<Long, Node> nodes = new LinkedHashMap<>();

    public static PathGraph getInstance(ServerLevel level) {
        return GRAPHS.computeIfAbsent(level, ignored -> new PathGraph());
    }

    public Optional<Node> getNodeAt(BlockPos pos) {
        return Optional.ofNullable(nodes.get(pos.asLong()));
    }

    /** The nearest node within both ranges of the position that passes the filter. */
    public Optional<Node> getNearestNode(BlockPos pos, double horizontalRange, double verticalRange, Predicate<Node> filter) {
        return nodes.values().stream()
                .filter(node -> horizontalDistance(node.getBlockPos(), pos) <= horizontalRange
                        && Math.abs(node.getBlockPos().getY() - pos.getY()) <= verticalRange)
                .filter(filter)
                .min(Comparator.comparingDouble(node -> Math.hypot(horizontalDistance(node.getBlockPos(), pos),
                        node.getBlockPos().getY() - pos.getY())));
    }

    public Node addNode(BlockPos pos) {
        return nodes.computeIfAbsent(pos.asLong(), Node::new);
    }

    public void link(Node first, Node second) {
        first.connectedNodes.add(second.getPos());
        second.connectedNodes.add(first.getPos());
    }

    private static double horizontalDistance(BlockPos a, BlockPos b) {
        return Math.hypot(a.getX() - b.getX(), a.getZ() - b.getZ());
    }
}
