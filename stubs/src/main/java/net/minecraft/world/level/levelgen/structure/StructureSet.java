// Stand-in for Minecraft's StructureSet: structures sharing one placement.
package net.minecraft.world.level.levelgen.structure;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.world.level.levelgen.structure.placement.*;

public record StructureSet(List<StructureSelectionEntry> structures, StructurePlacement placement) {
    public record StructureSelectionEntry(Holder<Structure> structure, int weight) {}
}
