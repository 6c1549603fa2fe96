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

    /** Every resource below the folder (e.g. "data"), keyed by its path relative to the class path root. */
    public static Map<String, URL> list(String folder) {
        Map<String, URL> found = new TreeMap<>();
        try {
            Enumeration<URL> roots = ClassPathData.class.getClassLoader().getResources(folder);
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if (root.getProtocol().equals("file")) {
                    Path base = Path.of(root.toURI());
                    Path top = base;
                    for (int i = 0; i < folder.split("/").length; i++) top = top.getParent();
                    Path rootPath = top;
                    try (Stream<Path> files = Files.walk(base)) {
                        for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator)
                            found.putIfAbsent(rootPath.relativize(file).toString().replace('\\', '/'), file.toUri().toURL());
                    }
                } else if (root.getProtocol().equals("jar")) {
                    JarURLConnection connection = (JarURLConnection) root.openConnection();
                    try (JarFile jar = new JarFile(connection.getJarFileURL().getPath())) {
                        jar.stream().filter(entry -> !entry.isDirectory() && entry.getName().startsWith(folder + "/")).forEach(entry -> {
                            try {
                                found.putIfAbsent(entry.getName(), new URL("jar:" + connection.getJarFileURL() + "!/" + entry.getName()));
                            } catch (IOException exception) {
                                throw new UncheckedIOException(exception);
                            }
                        });
                    }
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
