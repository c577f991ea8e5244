// Stand-in for Forge's SimpleChannel: each message is encoded with its registered encoder into bytes, decoded by the decoder registered under the id it carries, and handed to the handler on the other side of the integrated game.
package net.minecraftforge.network.simple;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<M>(int id, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private final Map<Integer, Message<?>> byId = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        Message<M> message = new Message<>(id, encoder, decoder, handler);
        if (byId.putIfAbsent(id, message) != null || byType.putIfAbsent(type, message) != null) {
            throw new IllegalStateException("Message " + type.getSimpleName() + " or id " + id + " registered twice on " + name);
        }
    }

    /** To a player: delivered when that player is the client's; other players have no client here. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        ByteBuf bytes = encode(message);
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ != null && minecraft.f_91074_.source() == target.player()) {
            // Forge sends the bytes over the connection; here they are decoded and handled at once
            // on the calling thread, and a message for any other player is dropped.
            receive(bytes, null);
        }
    }

    public <M> void sendToServer(M message) {
        ByteBuf bytes = encode(message);
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ != null) {
            receive(bytes, minecraft.f_91074_.source());
        }
    }

    @SuppressWarnings("unchecked")
    private <M> ByteBuf encode(M message) {
        Message<M> registered = (Message<M>) byType.get(message.getClass());
        if (registered == null) {
            throw new IllegalArgumentException("Message " + message.getClass().getName() + " is not registered on " + name);
        }
        ByteBuf bytes = Unpooled.buffer();
        FriendlyByteBuf buffer = new FriendlyByteBuf(bytes);
        buffer.m_130130_(registered.id());
        registered.encoder().accept(message, buffer);
        return bytes;
    }

    @SuppressWarnings("unchecked")
    private <M> void receive(ByteBuf bytes, ServerPlayer sender) {
        FriendlyByteBuf buffer = new FriendlyByteBuf(bytes);
        Message<M> registered = (Message<M>) byId.get(buffer.m_130242_());
        M message = registered.decoder().apply(buffer);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        registered.handler().accept(message, () -> context);
    }
}
