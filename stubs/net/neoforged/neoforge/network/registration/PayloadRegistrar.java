// Stand-in for NeoForge's PayloadRegistrar (the host is not rebuilt here).
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
	/** Every payload type registered so far, by id: what the host's connection can carry. */
	public static final Map<ResourceLocation, Registration<?>> REGISTERED = new HashMap<>();
	private final String version;

	/**
	 * The version only shows up in duplicate errors here; NeoForge also checks it against the
	 * other side's during negotiation.
	 */
	public PayloadRegistrar(String version) {
		this.version = version;
	}

	public <T extends CustomPacketPayload> PayloadRegistrar playBidirectional(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
		if (REGISTERED.containsKey(type.id()))
			throw new IllegalStateException("Duplicate payload type " + type.id() + " (version " + version + ")");
		REGISTERED.put(type.id(), new Registration<>(codec, handler));
		return this;
	}

	public record Registration<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
	}
}
