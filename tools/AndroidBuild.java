// Android build steps for a plain-JVM Maven build (no Android SDK, no Gradle). Runs on any JDK 17
// with the single-file launcher, so it needs no compile step and works on x86-64 and Arm alike:
//
//   java tools/AndroidBuild.java unpack-aars <aar list file> <aarDir> <classesDir>
//     <aar list file>: .aar paths separated by ':' or newlines (dependency:build-classpath writes it).
//     classes.jar and libs/*.jar of every AAR are unzipped into <classesDir>; res/, AndroidManifest.xml
//     and R.txt go to <aarDir>/<aar name>/ for aapt. (dependency:unpack can't: no 'aar' unarchiver.)
//     Debian's aapt is aapt1, so the aapt2-only <id name="x"/> tag is rewritten to <item type="id" .../>,
//     and a format on a framework attr in a styleable (aapt1 takes it as a redefinition) is dropped.
//
//   java tools/AndroidBuild.java aapt <manifest> <resDir> <aarDir> <frameworkDir> <genDir> <apkOut> <testConfig>
//     Runs `aapt package`: app res first, then every AAR's res (overlay), R.java for the app package and,
//     with --extra-packages, for every AAR package; compiled resources into <apkOut>; writes
//     <testConfig> (com/android/tools/test_config.properties), which is how Robolectric finds them.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidBuild {
    /**
     * Picks the subcommand from the first argument and passes the rest as paths by position. The
     * argument count is never checked, so too few arguments end in ArrayIndexOutOfBoundsException.
     * An unknown command throws IllegalArgumentException whose message is that command.
     */
    public static void main(String[] a) throws Exception {
        switch (a[0]) {
            case "unpack-aars" -> unpackAars(Path.of(a[1]), Path.of(a[2]), Path.of(a[3]));
            case "aapt" -> aapt(Path.of(a[1]), Path.of(a[2]), Path.of(a[3]), Path.of(a[4]), Path.of(a[5]), Path.of(a[6]), Path.of(a[7]));
            default -> throw new IllegalArgumentException(a[0]);
        }
    }

    // ---------------------------------------------------------------- unpack-aars
    static void unpackAars(Path listFile, Path aarDir, Path classes) throws IOException {
        // The list is trimmed before it is both compared and stored, so a trailing newline in the
        // list file never counts as a change.
        String list = Files.readString(listFile).trim();
        Path stamp = aarDir.resolve(".unpacked-from");
        // Unpacking is skipped only when the stamp matches the list exactly and the class tree
        // still exists. Any other list, even the same AARs in another order, unpacks everything
        // again.
        if (Files.exists(stamp) && Files.readString(stamp).equals(list) && Files.isDirectory(classes)) {
            System.out.println("[AndroidBuild] AARs up to date");
            return;
        }
        // The stamp lives inside aarDir, so it is deleted here. A run that fails part-way
        // therefore leaves no stamp, and the next run starts over.
        deleteTree(aarDir);
        deleteTree(classes);   // this module's classes are only the unpacked AARs: start clean
        int n = 0;
        // Splits on ':' or newline. Classpath entries that are not .aar files, such as plain jars,
        // are skipped and not counted in n.
        for (String f : list.split("[:\\n]")) {
            if (!f.trim().endsWith(".aar")) continue;
            Path aar = Path.of(f.trim());
            // The output folder is the file name without .aar, so /repo/foo-1.2.aar unpacks into
            // <aarDir>/foo-1.2/. That same name labels the AAR in duplicate warnings and renamed
            // kotlin_module files.
            String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
            Path out = aarDir.resolve(name);
            try (ZipFile z = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(z.entries())) {
                    String en = e.getName();
                    if (e.isDirectory()) continue;
                    if (en.equals("classes.jar") || (en.startsWith("libs/") && en.endsWith(".jar"))) {
                        unzipJar(z.getInputStream(e), classes, name);
                    } else if (en.startsWith("res/") || en.equals("AndroidManifest.xml") || en.equals("R.txt")) {
                        byte[] data = z.getInputStream(e).readAllBytes();
                        if (en.startsWith("res/values") && en.endsWith(".xml"))
                            data = new String(data, "UTF-8").replaceAll("<id name=\"([^\"]*)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                            .replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:").getBytes("UTF-8");
                        // The entry keeps its path under the AAR's folder, so
                        // res/values/values.xml lands at <aarDir>/<name>/res/values/values.xml.
                        // That is the res folder the aapt step adds with -S.
                        Path t = out.resolve(en);
                        Files.createDirectories(t.getParent());
                        Files.write(t, data);
                    }
                }
            }
            n++;
        }
        // The stamp is written last, so it exists only after every AAR was unpacked.
        Files.writeString(stamp, list);
        System.out.println("[AndroidBuild] " + n + " AARs: classes into " + classes + ", resources into " + aarDir);
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Sorting in reverse puts every child path before its parent, so each folder is
            // already empty when it is deleted. A missing path is a no-op.
            for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q);
        }
    }

    // Unzips one jar into the shared class tree. A class already there (from another AAR) is kept;
    // a clashing META-INF/*.kotlin_module is kept under a new name, as kotlinc needs all of them.
    static void unzipJar(InputStream jarStream, Path classes, String owner) throws IOException {
        ZipInputStream zin = new ZipInputStream(jarStream);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String en = e.getName();
            // Every jar has its own MANIFEST.MF, so copying them would raise a clash for each AAR.
            if (e.isDirectory() || en.equals("META-INF/MANIFEST.MF")) continue;
            byte[] data = zin.readAllBytes();
            Path t = classes.resolve(en);
            // A file with identical bytes is simply written again. Only differing content counts
            // as a clash.
            if (Files.exists(t) && !Arrays.equals(Files.readAllBytes(t), data)) {
                if (!(en.startsWith("META-INF/") && en.endsWith(".kotlin_module"))) {
                    System.out.println("[AndroidBuild] WARNING duplicate entry kept from first AAR: " + en + " (also in " + owner + ")");
                    continue;
                }
                // For example, META-INF/foo.kotlin_module from AAR bar-1.0 is stored as
                // META-INF/bar-1.0_foo.kotlin_module.
                t = classes.resolve("META-INF/" + owner + "_" + t.getFileName());
            }
            Files.createDirectories(t.getParent());
            Files.write(t, data);
        }
    }

    // ---------------------------------------------------------------- aapt
    static final Pattern PKG = Pattern.compile("<manifest[^>]*?\\spackage=\"([^\"]+)\"", Pattern.DOTALL);

    static String packageOf(Path manifest) throws IOException {
        Matcher m = PKG.matcher(Files.readString(manifest));
        // Gives null when the manifest has no package attribute. A library without one is then
        // left out of --extra-packages.
        return m.find() ? m.group(1) : null;
    }

    static void aapt(Path manifest, Path res, Path aarDir, Path framework, Path gen, Path apk, Path testConfig) throws Exception {
        String appPkg = packageOf(manifest);
        // -f overwrites earlier output and -m writes R.java into package folders under -J.
        // --auto-add-overlay accepts resources that appear only in an AAR.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", framework.toString(), "-J", gen.toString(), "-F", apk.toString()));
        // aapt gives the first -S folder priority on a name clash. So the app's resources win,
        // then the AARs in sorted folder-name order.
        if (Files.isDirectory(res)) { cmd.add("-S"); cmd.add(res.toString()); }
        // A TreeSet drops packages that several AARs share and keeps the command the same from run
        // to run.
        Set<String> extra = new TreeSet<>();
        List<Path> libs;
        try (Stream<Path> s = Files.isDirectory(aarDir) ? Files.list(aarDir) : Stream.empty()) { libs = s.sorted().collect(Collectors.toList()); }
        for (Path lib : libs) {
            if (Files.isDirectory(lib.resolve("res"))) { cmd.add("-S"); cmd.add(lib.resolve("res").toString()); }
            Path rtxt = lib.resolve("R.txt"), m = lib.resolve("AndroidManifest.xml");
            // An AAR with a missing or empty R.txt defines no resources, so no R class is
            // requested for its package.
            if (Files.exists(m) && Files.exists(rtxt) && Files.size(rtxt) > 0) {
                String p = packageOf(m);
                // The app's own package is excluded because -m already generates its R.java.
                if (p != null && !p.equals(appPkg)) extra.add(p);
            }
        }
        if (!extra.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", extra)); }
        Files.createDirectories(gen);
        Files.createDirectories(apk.getParent());
        Process p;
        try {
            p = new ProcessBuilder(cmd).inheritIO().start();
        } catch (IOException e) {
            throw new IllegalStateException("aapt not found: install Debian's package 'aapt' (apt-get install -y aapt)", e);
        }
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
        Files.createDirectories(testConfig.getParent());
        // Absolute paths keep the config valid whatever directory the tests run from.
        Files.writeString(testConfig,
                "android_merged_manifest=" + manifest.toAbsolutePath() + "\n" +
                "android_resource_apk=" + apk.toAbsolutePath() + "\n" +
                "android_custom_package=" + appPkg + "\n");
        System.out.println("[AndroidBuild] aapt: R.java for " + appPkg + " + " + extra.size() + " library packages, resources in " + apk);
    }
}
