// Stand-in for Minecraft's StructurePieceSerializationContext: what piece loading needs.
package net.minecraft.world.level.levelgen.structure.pieces;

import net.minecraft.core.*;
import net.minecraft.server.level.*;
import net.minecraft.server.packs.resources.*;
import net.minecraft.world.level.levelgen.structure.templatesystem.*;

public record StructurePieceSerializationContext(ResourceManager resourceManager, RegistryAccess registryAccess, StructureTemplateManager structureTemplateManager) {
    public static StructurePieceSerializationContext fromLevel(ServerLevel level) {
        return new StructurePieceSerializationContext(level.getServer().getResourceManager(), level.registryAccess(), level.getServer().getStructureManager());
    }
}
