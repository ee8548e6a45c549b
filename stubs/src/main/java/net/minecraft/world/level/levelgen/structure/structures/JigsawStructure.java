// Stand-in for Minecraft's JigsawStructure: villages (no jigsaw assembly here).
package net.minecraft.world.level.levelgen.structure.structures;

import java.util.*;
import com.mojang.serialization.*;
import net.minecraft.world.level.levelgen.structure.*;

public final class JigsawStructure extends Structure {
    public static final MapCodec<JigsawStructure> CODEC = simpleCodec(JigsawStructure::new);

    public JigsawStructure(StructureSettings settings) { super(settings); }
    @Override protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) { return Optional.empty(); }
    @Override public StructureType<?> type() { return StructureType.JIGSAW; }
}
