// Stand-in for Create 6's ContraptionType: a registered factory of contraptions (looked up when reading NBT).
package com.simibubi.create.api.contraption;

import com.simibubi.create.content.contraptions.Contraption;
import java.util.function.Supplier;

public record ContraptionType(Supplier<? extends Contraption> factory) {}
