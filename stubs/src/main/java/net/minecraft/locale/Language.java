// Stand-in for the Minecraft 1.20.1 API: en_us texts read from every assets/*/lang/en_us.json on the class path.
package net.minecraft.locale;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class Language {
    private static Language instance;
    private final Map<String, String> texts = new HashMap<>();

    public static synchronized Language m_128107_() {
        if (instance == null) instance = new Language();
        return instance;
    }

    private Language() {
        try {
            for (String namespace : new String[] { "minecraft", "survivalmod" }) {
                Enumeration<URL> files = Language.class.getClassLoader().getResources("assets/" + namespace + "/lang/en_us.json");
                while (files.hasMoreElements()) {
                    try (var reader = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                        JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                        json.entrySet().forEach(entry -> texts.put(entry.getKey(), entry.getValue().getAsString()));
                    }
                }
            }
        } catch (java.io.IOException exception) {
            // Any unreadable file stops loading with an IllegalStateException in this stub,
            // whereas the game logs the error and keeps the texts it could read.
            throw new IllegalStateException(exception);
        }
    }

    public String m_6834_(String key) { return texts.getOrDefault(key, key); }
    public boolean m_6722_(String key) { return texts.containsKey(key); }
}
