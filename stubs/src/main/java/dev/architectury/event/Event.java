// Stand-in for Architectury's Event<T>: listeners registered in order; invoker() calls them.
package dev.architectury.event;

/**
 * Architectury's Event also has unregister, isRegistered and clearListeners.
 */
public interface Event<T> {
    T invoker();

    void register(T listener);
}
