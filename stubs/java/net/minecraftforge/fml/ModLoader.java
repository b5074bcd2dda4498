// Stand-in for the host (Forge 47 / Minecraft 1.20.1), not its real code: loads a mod class as Forge does.
package net.minecraftforge.fml;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public final class ModLoader {
    private ModLoader() {}

    /** Reads the modId from @Mod, constructs the mod in its loading context, then posts setup on its bus. */
    public static Object load(Class<?> modClass) throws ReflectiveOperationException {
        ModLoadingContext.get().setActiveNamespace(modClass.getAnnotation(Mod.class).value());
        Object mod = modClass.getDeclaredConstructor().newInstance();
        FMLJavaModLoadingContext.get().getModEventBus().post(new FMLCommonSetupEvent());
        return mod;
    }
}
