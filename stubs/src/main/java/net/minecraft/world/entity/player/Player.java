// Stand-in for Minecraft's player: keeps and prints every message shown to it.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final List<String> messages = new ArrayList<>();

    public Player(Level level) {
        super(level);
    }

    /**
     * This stores the text and prints it with colour codes removed, instead of drawing it in the
     * game's chat or action bar.
     */
    public void displayClientMessage(Component message, boolean actionBar) {
        messages.add(message.getString());
        System.out.println((actionBar ? "[action bar] " : "[chat] ") + message.getString().replaceAll("§.", ""));
    }

    public List<String> getMessages() {
        return messages;
    }
}
