// Stand-in for brigadier's CommandContext: the source, input and parsed arguments of a command being run.
package com.mojang.brigadier.context;

import java.util.Map;

public class CommandContext<S> {
    private final S source;
    private final String input;
    private final Map<String, Object> arguments;

    public CommandContext(S source, String input, Map<String, Object> arguments) {
        this.source = source;
        this.input = input;
        this.arguments = arguments;
    }

    public S getSource() { return source; }

    public String getInput() { return input; }

    /**
     * Primitive classes like int.class throw here; brigadier maps them to wrappers.
     */
    public <V> V getArgument(String name, Class<V> clazz) {
        Object value = arguments.get(name);
        if (!clazz.isInstance(value)) throw new IllegalArgumentException("No argument '" + name + "' of type " + clazz.getSimpleName());
        return clazz.cast(value);
    }
}
