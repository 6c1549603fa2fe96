// Replacement for Brigadier (com.mojang.brigadier): the error thrown when command input cannot be parsed or run.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private final String message;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message, String input, int cursor) {
        // Stack traces are always off here; Brigadier keeps them unless its static
        // ENABLE_COMMAND_STACK_TRACES flag is cleared.
        super(message, null, false, false);
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    @Override
    public String getMessage() {
        if (input == null || cursor < 0) {
            return message;
        }
        int end = Math.min(input.length(), cursor);
        StringBuilder sb = new StringBuilder(message).append(" at position ").append(cursor).append(": ");
        if (end > 10) {
            sb.append("...");
        }
        sb.append(input, Math.max(0, end - 10), end).append("<--[HERE]");
        return sb.toString();
    }

    public String getRawMessage() {
        return message;
    }

    public String getInput() {
        return input;
    }

    public int getCursor() {
        return cursor;
    }
}
