// Stand-in for Minecraft's StructureTemplateManager: loads and caches templates from data/<ns>/structure/<path>.nbt
// through the class-path ResourceManager (or the class path directly when none is given).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public class StructureTemplateManager {
    private final Map<ResourceLocation, Optional<StructureTemplate>> structureRepository = new ConcurrentHashMap<>();
    private final ResourceManager resourceManager;

    public StructureTemplateManager(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    public StructureTemplate getOrCreate(ResourceLocation id) {
        Optional<StructureTemplate> template = get(id);
        if (template.isPresent()) return template.get();
        StructureTemplate created = new StructureTemplate();
        structureRepository.put(id, Optional.of(created));
        return created;
    }

    public Optional<StructureTemplate> get(ResourceLocation id) {
        return structureRepository.computeIfAbsent(id, this::tryLoad);
    }

    public StructureTemplate readStructure(CompoundTag tag) {
        StructureTemplate template = new StructureTemplate();
        template.load(BuiltInRegistries.BLOCK.asLookup(), tag);
        return template;
    }

    private Optional<StructureTemplate> tryLoad(ResourceLocation id) {
        ResourceLocation file = ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "structure/" + id.getPath() + ".nbt");
        try {
            if (resourceManager != null) {
                Optional<Resource> resource = resourceManager.getResource(file);
                if (resource.isEmpty()) return Optional.empty();
                try (InputStream in = resource.get().open()) {
                    return Optional.of(readStructure(NbtIo.readCompressed(in, NbtAccounter.unlimitedHeap())));
                }
            }
            try (InputStream in = StructureTemplateManager.class.getResourceAsStream("/data/" + id.getNamespace() + "/structure/" + id.getPath() + ".nbt")) {
                return in == null ? Optional.empty() : Optional.of(readStructure(NbtIo.readCompressed(in, NbtAccounter.unlimitedHeap())));
            }
        } catch (IOException e) {
            return Optional.empty();
        }
    }
}
