// Stand-in for Farm and Charm's client event setup: init() records the thread it ran on.
package net.satisfy.farm_and_charm.client.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ClientEventHandler {
    public static final List<String> INIT_THREADS = new CopyOnWriteArrayList<>();

    public static void init() { INIT_THREADS.add(Thread.currentThread().getName()); }
}
