// Stand-in for Minecraft's Advancement: parent, optional display and the criteria requirements (loaded from data JSON).
package net.minecraft.advancements;

import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public record Advancement(Optional<ResourceLocation> parent, Optional<DisplayInfo> display, AdvancementRequirements requirements) {
}
