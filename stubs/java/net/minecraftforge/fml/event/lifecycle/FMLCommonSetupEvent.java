// Stand-in for the host (Forge 47 / Minecraft 1.20.1), not its real code: posted on the mod bus once the mods are constructed.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

public class FMLCommonSetupEvent extends Event {
}
