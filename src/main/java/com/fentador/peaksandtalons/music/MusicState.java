/*
 * Carries one boolean from server to client, whether the receiving player is in a battle, encoded
 * as a single byte by the BOOL codec.
 */
package com.fentador.peaksandtalons.music;

import java.util.function.Consumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record MusicState(boolean battle) implements CustomPacketPayload {
	public static final Type<MusicState> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("peaksandtalons", "music_state"));
	public static final StreamCodec<RegistryFriendlyByteBuf, MusicState> CODEC =
			StreamCodec.composite(ByteBufCodecs.BOOL, MusicState::battle, MusicState::new);

	/**
	 * MusicPlayback's static initializer replaces this on the client, and values received before
	 * then are dropped.
	 */
	public static Consumer<Boolean> receiver = ignored -> {
	};

	@Override
	public Type<MusicState> type() {
		return TYPE;
	}
}
