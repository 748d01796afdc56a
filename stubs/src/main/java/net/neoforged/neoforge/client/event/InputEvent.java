// Stand-in for NeoForge's input events: a key was pressed or released.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class InputEvent extends Event {
    /**
     * Carries no key, scan code, action or modifiers, unlike NeoForge's.
     */
    public static class Key extends InputEvent {
    }
}
