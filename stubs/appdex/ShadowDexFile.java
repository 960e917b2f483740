// Stand-in: the device's dex files (ART's native side of dalvik.system.DexFile), as a Robolectric shadow.
package appdex;

import dalvik.system.DexFile;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URI;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.stream.Stream;

/**
 * An installed app's package holds its classes as dex, which the app can open and list (DexFile.entries);
 * Robolectric, the app's host here, runs the app from its compiled classes and has no dex. This shadow gives the
 * package's code: the classes the build compiled for the app, in the class-path folder (or jar) that holds this
 * stand-in (build/prepare.sh compiles stubs/ beside the app and the AARs' classes), each listed by its binary name
 * as a dex lists it. A file that does not exist can't be opened, as on a device. robolectric.properties names it,
 * so the start and every test run with it.
 */
@Implements(DexFile.class)
public class ShadowDexFile {
    private static String[] classNames;

    /** Opens the file: its cookie is the list of the package's classes. */
    @Implementation
    protected static Object openDexFileNative(String sourceName, String outputName, int flags, ClassLoader loader,
            @ClassName("[Ldalvik.system.DexPathList$Element;") Object elements) throws Exception {
        if (!new File(sourceName).exists()) throw new FileNotFoundException(sourceName);
        return classNames();
    }

    @Implementation
    protected static String[] getClassNameList(Object cookie) {
        return ((String[]) cookie).clone();
    }

    @Implementation
    protected static boolean closeDexFile(Object cookie) {
        return true;
    }

    /** The classes of the folder (or jar) that holds this class, read once. */
    private static synchronized String[] classNames() throws Exception {
        if (classNames != null) return classNames;
        URI here = ShadowDexFile.class.getResource(ShadowDexFile.class.getSimpleName() + ".class").toURI();
        if (here.getScheme().equals("jar")) FileSystems.newFileSystem(here, Map.of());
        Path root = Path.of(here).getParent().getParent();
        try (Stream<Path> files = Files.walk(root)) {
            classNames = files.map(file -> root.relativize(file).toString())
                    .filter(name -> name.endsWith(".class") && !name.startsWith("META-INF"))
                    .map(name -> name.substring(0, name.length() - ".class".length()).replace(root.getFileSystem().getSeparator(), "."))
                    .toArray(String[]::new);
        }
        return classNames;
    }
}
