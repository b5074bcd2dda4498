// Stand-in for the host (Forge 47 / Minecraft 1.20.1), not its real code: the base of every event.
package net.minecraftforge.eventbus.api;

public class Event {
}
