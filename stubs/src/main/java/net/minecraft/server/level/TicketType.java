// Stand-in for Minecraft's TicketType: a named kind of chunk-loading ticket.
package net.minecraft.server.level;

import java.util.*;

public class TicketType<T> {
    private final String name;

    protected TicketType(String name) { this.name = name; }
    /**
     * The comparator is ignored.
     */
    public static <T> TicketType<T> create(String name, Comparator<T> comparator) { return new TicketType<>(name); }
    @Override public String toString() { return name; }
}
