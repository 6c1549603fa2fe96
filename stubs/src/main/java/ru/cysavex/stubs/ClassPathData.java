// Stand-in for the Forge 47 host: finds files under a folder of every class path entry (directories and jars).
package ru.cysavex.stubs;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.JarFile;
import java.util.stream.Stream;

public final class ClassPathData {
    private ClassPathData() {}

    /** Every resource below the folder (e.g. "data") of every class path root, keyed by its path relative to the root. */
    public static Map<String, URL> list(String folder) {
        Map<String, URL> found = new TreeMap<>();
        try {
            Enumeration<URL> roots = ClassPathData.class.getClassLoader().getResources(folder);
            while (roots.hasMoreElements()) {
                String url = roots.nextElement().toString().replaceAll("/$", "");
                under(new URL(url.substring(0, url.length() - folder.length())), folder).forEach(found::putIfAbsent);
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        return found;
    }

    /** The files below the folder ("" for all) of one class path root, a directory or a jar's "jar:...!/" URL. */
    public static Map<String, URL> under(URL root, String folder) {
        Map<String, URL> found = new TreeMap<>();
        String prefix = folder.isEmpty() ? "" : folder + "/";
        try {
            if (root.getProtocol().equals("jar")) {
                URL jarUrl = ((JarURLConnection) root.openConnection()).getJarFileURL();
                try (JarFile jar = new JarFile(Path.of(jarUrl.toURI()).toFile())) {
                    for (var entry : (Iterable<java.util.jar.JarEntry>) jar.stream()::iterator)
                        if (!entry.isDirectory() && entry.getName().startsWith(prefix)) found.put(entry.getName(), new URL(root + entry.getName()));
                }
            } else {
                Path base = Path.of(root.toURI());
                try (Stream<Path> files = Files.walk(base.resolve(folder))) {
                    for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator)
                        found.put(base.relativize(file).toString().replace('\\', '/'), file.toUri().toURL());
                }
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        } catch (URISyntaxException exception) {
            throw new IllegalStateException(exception);
        }
        return found;
    }

    public static String read(URL url) {
        try (InputStream input = url.openStream()) {
            return new String(input.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
