// Stand-in for brigadier's CommandSyntaxException: a parse or execution error with its message and input position.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    private final Message message;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(CommandExceptionType type, Message message) { this(type, message, null, -1); }

    public CommandSyntaxException(CommandExceptionType type, Message message, String input, int cursor) {
        super(message.getString(), null, false, false);
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    /**
     * Appends the whole input; brigadier shows up to ten characters before the cursor.
     */
    @Override
    public String getMessage() { return input == null ? message.getString() : message.getString() + " at position " + cursor + ": " + input; }

    public Message getRawMessage() { return message; }
}
