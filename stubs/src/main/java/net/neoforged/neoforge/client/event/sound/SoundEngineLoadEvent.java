// Stand-in for NeoForge's SoundEngineLoadEvent (mod bus): posted by SoundEngine when it (re)loads.
package net.neoforged.neoforge.client.event.sound;

import net.minecraft.client.sounds.SoundEngine;
import net.neoforged.fml.event.IModBusEvent;

public class SoundEngineLoadEvent extends SoundEvent implements IModBusEvent {
    public SoundEngineLoadEvent(SoundEngine manager) {
        super(manager);
    }
}
