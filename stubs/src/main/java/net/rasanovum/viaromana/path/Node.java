// Replacement for the road mod's path node: a packed block position and the nodes linked to it.
package net.rasanovum.viaromana.path;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;

public class Node {
    private final long pos;
    final List<Long> connectedNodes = new ArrayList<>();

    Node(long pos) {
        this.pos = pos;
    }

    public long getPos() {
        return pos;
    }

    public BlockPos getBlockPos() {
        return BlockPos.of(pos);
    }

    /** Packed positions of the linked nodes, in link order. */
    public List<Long> getConnectedNodes() {
        return List.copyOf(connectedNodes);
    }
}
