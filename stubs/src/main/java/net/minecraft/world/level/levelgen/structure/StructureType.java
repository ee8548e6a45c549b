// Stand-in for Minecraft's StructureType: names a structure codec.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.world.level.levelgen.structure.structures.*;

public interface StructureType<S extends Structure> {
    /**
     * Only jigsaw is registered; Minecraft registers many types.
     */
    StructureType<JigsawStructure> JIGSAW = register("jigsaw", JigsawStructure.CODEC);

    MapCodec<S> codec();

    private static <S extends Structure> StructureType<S> register(String name, MapCodec<S> codec) {
        return Registry.register(BuiltInRegistries.STRUCTURE_TYPE, name, () -> codec);
    }
}
