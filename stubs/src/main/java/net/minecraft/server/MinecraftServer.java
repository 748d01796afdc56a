// Stand-in for Minecraft's integrated server: one level and its players; each tick posts the level tick event.
package net.minecraft.server;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class MinecraftServer {
    private final ServerLevel level = new ServerLevel();
    private final PlayerList playerList = new PlayerList();

    public MinecraftServer() {
        ServerLifecycleHooks.handleServerAboutToStart(this);
    }

    public ServerLevel overworld() {
        return level;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public void tickServer() {
        // No LevelTickEvent.Pre is posted before, unlike NeoForge.
        level.tick();
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(level));
    }
}
