// Replacement for Brigadier (com.mojang.brigadier): makes syntax errors whose message depends on one value.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.StringReader;
import java.util.function.Function;

public class DynamicCommandExceptionType {
    private final Function<Object, String> message;

    public DynamicCommandExceptionType(Function<Object, String> message) {
        this.message = message;
    }

    public CommandSyntaxException create(Object arg) {
        return new CommandSyntaxException(message.apply(arg), null, -1);
    }

    public CommandSyntaxException createWithContext(StringReader reader, Object arg) {
        return new CommandSyntaxException(message.apply(arg), reader.getString(), reader.getCursor());
    }
}
