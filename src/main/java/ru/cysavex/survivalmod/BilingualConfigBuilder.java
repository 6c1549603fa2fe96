/*
 * Forge config builder that turns each comment into a bilingual one. It looks up the Russian text
 * in a JSON map that is loaded once from a classpath resource.
 */
package ru.cysavex.survivalmod;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.minecraftforge.common.ForgeConfigSpec;

/** Config builder that pairs every English comment with its Russian translation from a bundled resource. */
public final class BilingualConfigBuilder extends ForgeConfigSpec.Builder {
    /**
     * Loaded during class initialisation, so a missing resource, an unreadable one or a top level
     * that is not a JSON object makes the first use of this class fail.
     */
    private static final JsonObject RUSSIAN = load();

    private static JsonObject load() {
        InputStream input = BilingualConfigBuilder.class.getResourceAsStream("/assets/survivalmod/config-help-ru.json");
        if (input == null) throw new IllegalStateException("Missing Russian configuration help");
        try (InputStreamReader reader = new InputStreamReader(input, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException exception) {
            throw new IllegalStateException("Cannot read Russian configuration help", exception);
        }
    }

    @Override
    public ForgeConfigSpec.Builder comment(String... lines) {
        // Joins the lines with newlines and routes them through the single-string override, so
        // they get the same treatment.
        return comment(String.join("\n", lines));
    }

    @Override
    public ForgeConfigSpec.Builder comment(String english) {
        // Range and Default lines get fixed bilingual labels without a lookup; 7 and 9 are the
        // lengths of the English prefixes being cut.
        if (english.startsWith("Range: ")) {
            return super.comment("Диапазон / Range: " + english.substring(7));
        }
        if (english.startsWith("Default: ")) {
            return super.comment("По умолчанию / Default: " + english.substring(9));
        }
        // Whitespace runs are collapsed and the ends trimmed to form the key, so "Hunger  rate\n
        // per tick " looks up "Hunger rate per tick". A comment without an entry throws.
        JsonElement russian = RUSSIAN.get(english.replaceAll("\\s+", " ").trim());
        if (russian == null) {
            throw new IllegalArgumentException("Missing Russian config translation: " + english);
        }
        return super.comment("RU: " + russian.getAsString() + "\n\nEN: " + english);
    }
}
