import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Maven puts no AAR on a class path, so this unpacks the classes of every AAR in a folder
 * (classes.jar and libs/*.jar) into a class folder. Usage: java ExplodeAars.java AAR_DIR CLASS_DIR
 */
public class ExplodeAars {
    public static void main(String[] args) throws IOException {
        File[] aars = new File(args[0]).listFiles((dir, name) -> name.endsWith(".aar"));
        if (aars == null)
            return;
        for (File aar : aars) {
            try (ZipFile zip = new ZipFile(aar)) {
                for (ZipEntry e : Collections.list(zip.entries()))
                    if (e.getName().equals("classes.jar") || e.getName().matches("libs/.*\\.jar"))
                        unjar(new ZipInputStream(zip.getInputStream(e)), Paths.get(args[1]));
            }
        }
    }

    private static void unjar(ZipInputStream jar, Path out) throws IOException {
        for (ZipEntry c; (c = jar.getNextEntry()) != null; ) {
            if (c.isDirectory() || c.getName().startsWith("META-INF/"))
                continue;
            Path target = out.resolve(c.getName());
            Files.createDirectories(target.getParent());
            Files.copy(jar, target, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
