// Stand-in for Minecraft's JigsawStructure (villages etc.): settings only; jigsaw assembly is not simulated, so it
// never starts by itself (tests place its starts through StructureManager.setStartForStructure).
package net.minecraft.world.level.levelgen.structure.structures;

import java.util.Optional;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

public final class JigsawStructure extends Structure {
    public static final MapCodec<JigsawStructure> CODEC = simpleCodec(JigsawStructure::new);

    public JigsawStructure(StructureSettings settings) {
        super(settings);
    }

    @Override
    protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        return Optional.empty();
    }

    @Override
    public StructureType<?> type() {
        return StructureType.JIGSAW;
    }
}
