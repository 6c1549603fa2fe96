// Stand-in for the Forge 47 API (eventbus): the bus interface.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    <T extends Event> void addListener(Consumer<T> listener);
    <T extends Event> void addListener(EventPriority priority, Consumer<T> listener);
    /** Registers the static @SubscribeEvent methods of a class, or the instance methods of an object. */
    void register(Object target);
    /** Returns true when the event was canceled. */
    boolean post(Event event);
}
