// Stand-in for the host (Forge 47 / Minecraft 1.20.1), not its real code: an event bus.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** Hands each posted event to the target's @SubscribeEvent methods whose parameter type fits. */
    void register(Object target);

    <T extends Event> void addListener(Consumer<T> listener);

    void post(Event event);
}
