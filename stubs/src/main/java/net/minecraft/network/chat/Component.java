// Stand-in for the Minecraft 1.20.1 API: chat text, literal or translatable (rendered through Language).
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.List;

import net.minecraft.locale.Language;

public final class Component {
    private final String text;
    private final String key;
    private final Object[] args;

    private Component(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public static Component m_237113_(String text) { return new Component(text, null, new Object[0]); }
    public static Component m_237115_(String key) { return new Component(null, key, new Object[0]); }
    public static Component m_237110_(String key, Object... args) { return new Component(null, key, args); }
    public static Component m_237117_(String key) { return new Component(null, key, new Object[0]); }

    private net.minecraft.ChatFormatting style;

    /** Colours the text; returns this component. */
    public Component m_130940_(net.minecraft.ChatFormatting style) {
        this.style = style;
        return this;
    }

    public net.minecraft.ChatFormatting style() { return style; }

    /** The translation key, or null for literal text. */
    public String key() { return key; }
    public List<Object> args() { return Arrays.asList(args); }

    /**
     * Formats with String.format, which takes any Java conversion such as %d; the game's
     * translations only understand %s, %1$s and %%.
     */
    public String getString() {
        if (text != null) return text;
        Object[] shown = Arrays.stream(args).map(arg -> arg instanceof Component c ? c.getString() : arg).toArray();
        String pattern = Language.m_128107_().m_6834_(key);
        try {
            return String.format(pattern, shown);
        } catch (java.util.IllegalFormatException exception) {
            return pattern;
        }
    }

    @Override public String toString() { return text != null ? text : key + Arrays.toString(args); }
}
