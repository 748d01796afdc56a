// Stand-in for Minecraft's server-side player.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    /**
     * The message is only stored and printed locally as a chat line, and no packet goes to a
     * client.
     */
    public void sendSystemMessage(Component message) {
        displayClientMessage(message, false);
    }
}
