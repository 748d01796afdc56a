/*
 * Unit tests of RoadFollower.chooseNextNode on a centre node linked to one neighbour south and one
 * east. It should return the neighbour whose direction best matches the look vector, and nothing
 * when no neighbour is close enough to the look or the look has no horizontal part.
 */
package com.elrato.viaequina.autoride;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;
import net.rasanovum.viaromana.path.Node;
import net.rasanovum.viaromana.path.PathGraph;
import org.junit.jupiter.api.Test;

class RoadFollowerTest {
    private final PathGraph graph = PathGraph.getInstance(new ServerLevel());
    private final Node centre = graph.addNode(new BlockPos(0, 64, 0));
    private final Node south = graph.addNode(new BlockPos(0, 64, 8));
    private final Node east = graph.addNode(new BlockPos(8, 65, 0));

    RoadFollowerTest() {
        graph.link(centre, south);
        graph.link(centre, east);
    }

    @Test
    void picksTheNeighbourNearestTheLook() {
        // Neither look is normalised and the first tilts down, yet south and east are still
        // chosen.
        assertEquals(south, RoadFollower.chooseNextNode(graph, centre, new Vec3(0.3, -0.5, 1)).orElseThrow());
        assertEquals(east, RoadFollower.chooseNextNode(graph, centre, new Vec3(1, 0, 0.3)).orElseThrow());
    }

    @Test
    void findsNothingAwayFromEveryNeighbourOrLookingStraightDown() {
        // 80 degrees from south and 170 from east: below the 0.25 threshold.
        Vec3 look = new Vec3(-Math.sin(Math.toRadians(80)), 0, Math.cos(Math.toRadians(80)));
        assertTrue(RoadFollower.chooseNextNode(graph, centre, look).isEmpty());
        // Straight down has no horizontal direction, so no neighbour is picked.
        assertTrue(RoadFollower.chooseNextNode(graph, centre, new Vec3(0, -1, 0)).isEmpty());
    }
}
