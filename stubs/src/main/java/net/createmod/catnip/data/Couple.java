// Stand-in for catnip's Couple: an ordered pair of two values of the same type.
package net.createmod.catnip.data;

public record Couple<T>(T getFirst, T getSecond) {
    public static <T> Couple<T> create(T first, T second) { return new Couple<>(first, second); }
}
