// Stand-in for brigadier's SimpleCommandExceptionType: makes CommandSyntaxExceptions with a fixed message.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.*;

public record SimpleCommandExceptionType(Message message) implements CommandExceptionType {
    public static SimpleCommandExceptionType of(String text) { return new SimpleCommandExceptionType(new LiteralMessage(text)); }

    public CommandSyntaxException create() { return new CommandSyntaxException(this, message); }

    public CommandSyntaxException createWithContext(StringReader reader) {
        return new CommandSyntaxException(this, message, reader.getString(), reader.getCursor());
    }
}
