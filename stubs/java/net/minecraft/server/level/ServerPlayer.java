// Stand-in for the host (Minecraft 1.20.1), not its real code: a player on the server. All that it gets is kept in {@link #received}.
package net.minecraft.server.level;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;

public class ServerPlayer {
    /** connection */
    public final ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl(this);
    /**
     * In order: each system message (a Component), packet, effect added (a MobEffectInstance) and
     * effect removed (a MobEffect).
     */
    public final List<Object> received = new CopyOnWriteArrayList<>();
    private final MinecraftServer server;
    private final GameProfile profile;
    private final boolean creative;

    public ServerPlayer(MinecraftServer server, GameProfile profile, boolean creative) {
        this.server = server;
        this.profile = profile;
        this.creative = creative;
    }

    /** getUUID */
    public UUID m_20148_() {
        return profile.getId();
    }

    /** getGameProfile */
    public GameProfile m_36316_() {
        return profile;
    }

    /** getServer */
    public MinecraftServer m_20194_() {
        return server;
    }

    /** level */
    public ServerLevel m_9236_() {
        return server.m_129783_();
    }

    /** isCreative */
    public boolean m_7500_() {
        return creative;
    }

    /** getX */
    public double m_20185_() {
        return 0.5;
    }

    /** getY */
    public double m_20186_() {
        return 64.0;
    }

    /** getZ */
    public double m_20189_() {
        return 0.5;
    }

    /** sendSystemMessage */
    public void m_213846_(Component message) {
        received.add(message);
    }

    /** addEffect */
    public boolean m_7292_(MobEffectInstance effect) {
        received.add(effect);
        return true;
    }

    /** removeEffect */
    public boolean m_21195_(MobEffect effect) {
        // Always true here, even without that effect; the real removeEffect returns false when the
        // player lacks it.
        received.add(effect);
        return true;
    }
}
