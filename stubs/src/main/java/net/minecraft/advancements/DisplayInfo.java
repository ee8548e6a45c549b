// Stand-in for Minecraft's DisplayInfo: how an advancement is shown (title, frame, chat announcement).
package net.minecraft.advancements;

import net.minecraft.network.chat.Component;

public record DisplayInfo(Component getTitle, AdvancementType getType, boolean shouldAnnounceChat) {}
