// Stand-in for NeoForge's NeoForgeMod: NeoForge's own attributes (swim speed), registered in BuiltInRegistries.ATTRIBUTE.
package net.neoforged.neoforge.common;

import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.*;

public class NeoForgeMod {
    public static final Holder<Attribute> SWIM_SPEED = Registry.registerForHolder(BuiltInRegistries.ATTRIBUTE,
            ResourceLocation.fromNamespaceAndPath("neoforge", "swim_speed"),
            new RangedAttribute("neoforge.swim_speed", 1.0D, 0.0D, 1024.0D).setSyncable(true));
}
