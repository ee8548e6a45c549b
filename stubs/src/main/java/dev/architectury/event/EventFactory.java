// Stand-in for Architectury's EventFactory: events whose invoker walks the registered listeners.
package dev.architectury.event;

import java.util.*;
import java.util.function.*;

public final class EventFactory {
    private EventFactory() {}

    public static <T> Event<T> of(Function<List<T>, T> function) {
        List<T> listeners = new ArrayList<>();
        T invoker = function.apply(listeners);
        return new Event<>() {
            public T invoker() { return invoker; }
            public void register(T listener) { listeners.add(listener); }
        };
    }

    public static <T> Event<Consumer<T>> createConsumerLoop() {
        return of(listeners -> value -> List.copyOf(listeners).forEach(l -> l.accept(value)));
    }

    public static <T> Event<Function<T, EventResult>> createEventResult() {
        return of(listeners -> value -> {
            for (Function<T, EventResult> l : List.copyOf(listeners)) {
                EventResult r = l.apply(value);
                if (r.interruptsFurtherEvaluation()) return r;
            }
            return EventResult.pass();
        });
    }
}
