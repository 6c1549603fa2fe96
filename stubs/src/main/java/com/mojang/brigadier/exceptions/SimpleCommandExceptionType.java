// Replacement for Brigadier (com.mojang.brigadier): makes syntax errors with a fixed message.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.StringReader;
import java.util.function.Supplier;

public class SimpleCommandExceptionType {
    private final Supplier<String> message;

    public SimpleCommandExceptionType(Supplier<String> message) {
        this.message = message;
    }

    public CommandSyntaxException create() {
        return new CommandSyntaxException(message.get(), null, -1);
    }

    public CommandSyntaxException createWithContext(StringReader reader) {
        return new CommandSyntaxException(message.get(), reader.getString(), reader.getCursor());
    }
}
