// Stand-in for FML's net.neoforged.fml.event.IModBusEvent: marker for events posted on the mod bus.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
