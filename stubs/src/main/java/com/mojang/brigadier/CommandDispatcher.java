// Stand-in for brigadier's CommandDispatcher: holds the command tree, parses input against it and runs the matched command.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.tree.*;
import java.util.*;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public RootCommandNode<S> getRoot() { return root; }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> built = command.build();
        root.addChild(built);
        return built;
    }

    /**
     * This takes the first complete path found depth-first, trying literals before arguments; real
     * brigadier weighs all parse results and also follows redirects and forks, which this stub
     * does not.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        CommandSyntaxException[] error = new CommandSyntaxException[1];
        CommandNode<S> end = parse(root, reader, source, arguments, error);
        if (end == null) {
            throw error[0] != null ? error[0] : SimpleCommandExceptionType.of("Unknown or incomplete command, see below for error").createWithContext(reader);
        }
        return end.getCommand().run(new CommandContext<>(source, input, arguments));
    }

    private CommandNode<S> parse(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments, CommandSyntaxException[] error) {
        if (!reader.canRead()) return node != root && node.getCommand() != null ? node : null;
        int start = reader.getCursor();
        if (node != root) {
            if (reader.peek() != ' ') return null;
            reader.skip();
        }
        int from = reader.getCursor();
        List<CommandNode<S>> children = new ArrayList<>(node.getChildren());
        children.sort(Comparator.comparing(c -> !(c instanceof LiteralCommandNode)));
        for (CommandNode<S> child : children) {
            if (!child.canUse(source)) continue;
            reader.setCursor(from);
            Map<String, Object> parsed = new HashMap<>(arguments);
            try {
                child.parse(reader, parsed);
                if (reader.canRead() && reader.peek() != ' ') {
                    throw SimpleCommandExceptionType.of("Expected whitespace to end one argument, but found trailing data").createWithContext(reader);
                }
            } catch (CommandSyntaxException e) {
                if (!(child instanceof LiteralCommandNode)) error[0] = e;
                continue;
            }
            CommandNode<S> end = parse(child, reader, source, parsed, error);
            if (end != null) {
                arguments.putAll(parsed);
                return end;
            }
        }
        reader.setCursor(start);
        return null;
    }
}
