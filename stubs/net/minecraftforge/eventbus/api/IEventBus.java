/* Stand-in for Forge's IEventBus. */
package net.minecraftforge.eventbus.api;

public interface IEventBus {

    /** A class registers its static @SubscribeEvent methods, an object its instance ones. */
    void register(Object target);

    /** Calls every registered listener whose parameter takes the event. */
    boolean post(Event event);
}
