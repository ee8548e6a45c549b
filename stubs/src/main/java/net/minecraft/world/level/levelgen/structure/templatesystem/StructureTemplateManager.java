// Stand-in for Minecraft's StructureTemplateManager: templates from data/<ns>/structure/<path>.nbt, cached.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.io.*;
import java.util.*;
import java.util.concurrent.*;
import net.minecraft.core.registries.*;
import net.minecraft.nbt.*;
import net.minecraft.resources.*;
import net.minecraft.server.packs.resources.*;

public class StructureTemplateManager {
    private final Map<ResourceLocation, Optional<StructureTemplate>> structureRepository = new ConcurrentHashMap<>();
    private final ResourceManager resourceManager;

    public StructureTemplateManager(ResourceManager resourceManager) { this.resourceManager = resourceManager; }
    /**
     * A miss gives a fresh empty template each time without caching it, unlike Minecraft, which
     * stores the new template so later calls share it.
     */
    public StructureTemplate getOrCreate(ResourceLocation id) { return get(id).orElseGet(StructureTemplate::new); }
    public Optional<StructureTemplate> get(ResourceLocation id) { return structureRepository.computeIfAbsent(id, this::tryLoad); }

    /**
     * Skips the DataVersion upgrade that Minecraft applies before loading.
     */
    public StructureTemplate readStructure(CompoundTag tag) {
        StructureTemplate template = new StructureTemplate();
        template.load(BuiltInRegistries.BLOCK.asLookup(), tag);
        return template;
    }

    private Optional<StructureTemplate> tryLoad(ResourceLocation id) {
        Optional<Resource> resource = resourceManager.getResource(ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "structure/" + id.getPath() + ".nbt"));
        if (resource.isEmpty()) return Optional.empty();
        try (InputStream in = resource.get().open()) {
            return Optional.of(readStructure(NbtIo.readCompressed(in, NbtAccounter.unlimitedHeap())));
        } catch (IOException e) {
            return Optional.empty();
        }
    }
}
