// Stand-in for catnip's Couple: an ordered pair of two values of the same type.
package net.createmod.catnip.data;

public class Couple<T> {
    private T first;
    private T second;

    protected Couple(T first, T second) {
        this.first = first;
        this.second = second;
    }

    public static <T> Couple<T> create(T first, T second) {
        return new Couple<>(first, second);
    }

    public T getFirst() {
        return first;
    }

    public T getSecond() {
        return second;
    }
}
