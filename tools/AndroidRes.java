// Build step run by Maven (exec:exec, generate-sources) with the JDK's single-file launcher.
// It does what the Android Gradle plugin would: unpacks the AAR libraries (their classes go to
// target/classes, where javac and kotlinc see them), makes their resources readable by Debian's
// aapt v1, packages the app's and the libraries' resources into one apk, writes the R classes,
// and tells Robolectric where the manifest and the apk are.
//
// Arguments: <basedir> <framework-res.apk> <app package> <extra R packages, comma separated>
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidRes {
    /**
     * All three are set once at the start of main and read by the helpers; each AAR unpacks into a
     * folder under aars named after its file without ".aar".
     */
    static Path base, target, aars;
    /**
     * Holds "type/name" keys such as "attr/theme". readFrameworkPublic must fill it before any
     * rewrite runs, or every android: attribute would count as absent and be stripped.
     */
    static Set<String> publicFramework = new HashSet<>();
    /**
     * Macro name to trimmed body, taken from every library before any is rewritten, so a reference
     * can resolve to another library's definition; a repeated name keeps the last one read.
     */
    static Map<String, String> macros = new HashMap<>();
    /**
     * Each stripped or replaced framework reference adds a line here; the lines go to
     * rewritten-framework-refs.txt once all libraries are rewritten.
     */
    static List<String> log = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        String framework = args[1];
        String appPackage = args[2];
        // A missing or blank fourth argument gives no extra packages; "a.b,c.d" gives two, later
        // joined with ':' for --extra-packages.
        List<String> extraPackages = args.length > 3 && !args[3].isBlank()
                ? Arrays.asList(args[3].split(",")) : List.of();
        target = base.resolve("target");
        aars = target.resolve("aars");
        Path classes = target.resolve("classes");
        Files.createDirectories(classes);

        List<Path> aarFiles = new ArrayList<>();
        // Entries are split on the platform path separator, and only those ending in ".aar" are
        // used, so plain jars listed there are skipped.
        for (String p : Files.readString(target.resolve("aar-classpath.txt")).trim().split(File.pathSeparator)) {
            if (p.endsWith(".aar")) aarFiles.add(Paths.get(p));
        }
        List<Path> libDirs = new ArrayList<>();
        for (Path aar : aarFiles) {
            Path dir = aars.resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
            // ".done" is written only after unzip returns, so an interrupted unpack is redone on
            // the next run while a finished one is reused; classes are still copied on every run.
            if (!Files.exists(dir.resolve(".done"))) {
                unzip(aar, dir);
                Files.writeString(dir.resolve(".done"), "");
            }
            libDirs.add(dir);
            // Classes from classes.jar and from each jar under libs share one folder, so a class
            // file present in two jars ends up as whichever was copied last.
            if (Files.exists(dir.resolve("classes.jar"))) unzipClasses(dir.resolve("classes.jar"), classes);
            Path libs = dir.resolve("libs");
            if (Files.isDirectory(libs)) {
                try (Stream<Path> s = Files.list(libs)) {
                    for (Path jar : s.filter(f -> f.toString().endsWith(".jar")).collect(Collectors.toList())) {
                        unzipClasses(jar, classes);
                    }
                }
            }
        }

        readFrameworkPublic(framework);
        List<Path> resDirs = new ArrayList<>();
        // The app's res folder is passed to aapt as the first -S folder, ahead of every library
        // folder.
        resDirs.add(base.resolve("src/main/res"));
        for (Path dir : libDirs) {
            // A first pass over all libraries collects macros, so the second pass can expand a
            // reference whatever order the libraries come in.
            if (Files.isDirectory(dir.resolve("res"))) collectMacros(dir.resolve("res"));
        }
        for (Path dir : libDirs) {
            Path res = dir.resolve("res");
            if (!Files.isDirectory(res)) continue;
            Path out = dir.resolve("res-aapt1");
            // The rewritten copy is rebuilt each run, so files removed from res don't linger; the
            // unpacked res itself is never changed.
            deleteTree(out);
            rewriteRes(res, out);
            // rewriteRes creates out only when res holds at least one regular file, so an empty
            // res adds no -S folder.
            if (Files.isDirectory(out)) resDirs.add(out);
        }
        Files.write(aars.resolve("rewritten-framework-refs.txt"), log);

        Path gen = target.resolve("generated-sources/r");
        // Clearing the generated tree drops R classes of libraries no longer on the classpath.
        deleteTree(gen);
        Files.createDirectories(gen);
        Path apk = target.resolve("resources.ap_");
        // -m creates package folders under the -J folder, -f overwrites an existing apk, -I links
        // against the framework apk, and --auto-add-overlay lets later -S folders add resources no
        // earlier one declares.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", framework,
                "-J", gen.toString(), "-F", apk.toString()));
        if (!extraPackages.isEmpty()) {
            cmd.add("--extra-packages");
            cmd.add(String.join(":", extraPackages));
        }
        for (Path r : resDirs) {
            cmd.add("-S");
            cmd.add(r.toString());
        }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) {
            cmd.add("-A");
            cmd.add(assets.toString());
        }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A non-zero exit stops the build; aapt's messages have already reached the console
        // through inheritIO.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        Path appR = gen.resolve(appPackage.replace('.', '/')).resolve("R.java");
        // The app's R.java carries the ids aapt assigned to every resource, library ones included,
        // so each library R copies its values from here.
        Map<String, Map<String, String>> symbols = parseR(Files.readString(appR));
        List<String> missing = new ArrayList<>();
        // Seeding with the app and extra packages keeps a library from overwriting an R that aapt
        // wrote; add returning false also skips a later library with a package already written.
        Set<String> written = new HashSet<>(extraPackages);
        written.add(appPackage);
        for (Path dir : libDirs) {
            Path rtxt = dir.resolve("R.txt");
            // A library without R.txt, or with an empty one, gets no R class.
            if (!Files.exists(rtxt) || Files.size(rtxt) == 0) continue;
            String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
            if (pkg == null || !written.add(pkg)) continue;
            writeLibraryR(gen, pkg, rtxt, symbols, missing);
        }
        // Each library symbol absent from the app's R is listed as "package type field" and
        // written with value 0 or an empty array.
        Files.write(aars.resolve("missing-r-symbols.txt"), missing);

        Path config = target.resolve("generated-test-resources/robolectric/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // base was made absolute, so these paths are absolute and hold wherever the tests run
        // from.
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + apk + "\n"
                + "android_custom_package=" + appPackage + "\n");
    }

    /**
     * The folder is wiped first so files from an earlier unpack can't remain; an entry whose
     * normalised path leaves dir, such as "../x", is skipped.
     */
    static void unzip(Path zip, Path dir) throws IOException {
        deleteTree(dir);
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = dir.resolve(e.getName()).normalize();
                if (!out.startsWith(dir)) continue;
                if (e.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    Files.createDirectories(out.getParent());
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /**
     * Signature files, the jar manifest and module-info.class are skipped because the target
     * folder merges many jars; the same escape check as unzip applies.
     */
    static void unzipClasses(Path jar, Path classes) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String name = e.getName();
                if (e.isDirectory() || name.endsWith(".SF") || name.endsWith(".RSA") || name.endsWith(".DSA")
                        || name.equals("META-INF/MANIFEST.MF") || name.equals("module-info.class")) continue;
                Path out = classes.resolve(name).normalize();
                if (!out.startsWith(classes)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts each file ahead of the folder holding it, so every folder is
            // empty by the time it is deleted.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }

    /** The framework resources that API 29's framework-res.apk makes public, as "type/name". */
    static void readFrameworkPublic(String framework) throws Exception {
        // redirectErrorStream merges stderr into the one stream read below, so the process can't
        // stall on an unread error pipe.
        Process p = new ProcessBuilder("aapt", "dump", "resources", framework).redirectErrorStream(true).start();
        // A line such as "spec resource 0x… android:attr/theme: flags=0x40000000" adds
        // "attr/theme"; lines with other flags add nothing.
        Pattern spec = Pattern.compile("spec resource 0x\\w+ android:(\\w+)/(\\S+): flags=0x40000000");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                Matcher m = spec.matcher(line);
                if (m.find()) publicFramework.add(m.group(1) + "/" + m.group(2));
            }
        }
        p.waitFor();
    }

    /**
     * The reluctant body with DOTALL lets a macro span lines yet stop at its own closing tag
     * rather than the last one in the file.
     */
    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);

    static void collectMacros(Path res) throws IOException {
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(x -> x.toString().endsWith(".xml")).collect(Collectors.toList())) {
                // Only files whose folder name starts with "values" (values, values-v21 and the
                // like) are searched.
                if (!f.getParent().getFileName().toString().startsWith("values")) continue;
                Matcher m = MACRO.matcher(Files.readString(f));
                while (m.find()) macros.put(m.group(1), m.group(2).trim());
            }
        }
    }

    static void rewriteRes(Path res, Path out) throws IOException {
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                // The destination keeps the source's relative path, so qualifier folders such as
                // layout-land stay intact.
                Path dest = out.resolve(res.relativize(f).toString());
                Files.createDirectories(dest.getParent());
                if (!f.toString().endsWith(".xml")) {
                    Files.copy(f, dest);
                    continue;
                }
                boolean values = f.getParent().getFileName().toString().startsWith("values");
                Files.writeString(dest, rewriteXml(Files.readString(f), values, res.relativize(f).toString()));
            }
        }
    }

    static String rewriteXml(String xml, boolean values, String name) {
        // Definitions are removed from the output; their bodies already sit in macros.
        xml = MACRO.matcher(xml).replaceAll("");
        // Up to five rounds let a body that names another macro resolve: @macro/a -> @macro/b ->
        // text takes two. An unknown name stays, so xml still holds "@macro/" and all five rounds
        // run.
        for (int i = 0; i < 5 && xml.contains("@macro/"); i++) {
            Matcher m = Pattern.compile("@macro/([\\w.]+)").matcher(xml);
            StringBuilder sb = new StringBuilder();
            while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
            m.appendTail(sb);
            xml = sb.toString();
        }
        if (values) {
            // A bare <id name="x"/> becomes an id item, and a dimen whose text ends in '%', such
            // as 50%, becomes a fraction item.
            xml = xml.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            xml = xml.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>([^<]*%)</dimen>",
                    "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
            xml = rewriteStyleables(xml);
            // style items on framework attributes that API 29 lacks
            Matcher m = Pattern.compile("\\s*<item\\s+name=\"android:(\\w+)\"[^>]*>.*?</item>", Pattern.DOTALL).matcher(xml);
            StringBuilder sb = new StringBuilder();
            while (m.find()) {
                boolean keep = publicFramework.contains("attr/" + m.group(1));
                if (!keep) log.add(name + ": style item android:" + m.group(1));
                m.appendReplacement(sb, keep ? Matcher.quoteReplacement(m.group()) : "");
            }
            m.appendTail(sb);
            xml = sb.toString();
        } else {
            // Outside values, "@id/x" becomes "@+id/x", so aapt creates the id when no file
            // declares it.
            xml = xml.replace("\"@id/", "\"@+id/");
            // XML attributes android:X that API 29 lacks
            Matcher m = Pattern.compile("\\s+android:(\\w+)=\"[^\"]*\"").matcher(xml);
            StringBuilder sb = new StringBuilder();
            while (m.find()) {
                boolean keep = publicFramework.contains("attr/" + m.group(1));
                if (!keep) log.add(name + ": attribute android:" + m.group(1));
                m.appendReplacement(sb, keep ? Matcher.quoteReplacement(m.group()) : "");
            }
            m.appendTail(sb);
            xml = sb.toString();
        }
        // references to framework values that API 29 lacks
        Matcher m = Pattern.compile("([@?])android:(?:attr/)?((color|dimen|attr)/)?(\\w+)").matcher(xml);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String type = m.group(3) != null ? m.group(3) : "attr";
            // "@android:drawable/x" matches only "drawable" with group 3 null and is kept as it
            // is; any other match is kept when the framework makes it public.
            if (m.group(1).equals("@") && m.group(3) == null || publicFramework.contains(type + "/" + m.group(4))) {
                m.appendReplacement(sb, Matcher.quoteReplacement(m.group()));
                continue;
            }
            String replacement = type.equals("dimen") ? "0dp" : type.equals("color") ? "#FF808080" : null;
            if (replacement == null) {
                m.appendReplacement(sb, Matcher.quoteReplacement(m.group()));
                continue;
            }
            log.add(name + ": " + m.group() + " -> " + replacement);
            m.appendReplacement(sb, replacement);
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** In declare-styleable: no format on android: attrs, no repeats, local names for attrs API 29 lacks. */
    static String rewriteStyleables(String xml) {
        // Each declare-styleable is handled on its own, so seen is per styleable and one name may
        // appear in several.
        Matcher m = Pattern.compile("(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)", Pattern.DOTALL).matcher(xml);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            Set<String> seen = new HashSet<>();
            Matcher a = Pattern.compile("\\s*<attr\\b([^>]*?)(/>|>.*?</attr>)", Pattern.DOTALL).matcher(m.group(2));
            StringBuilder body = new StringBuilder();
            while (a.find()) {
                Matcher n = Pattern.compile("name=\"([^\"]+)\"").matcher(a.group(1));
                // An attr with no name counts as "", so only the first nameless attr in a
                // styleable is kept.
                String attr = n.find() ? n.group(1) : "";
                String text = a.group();
                if (!seen.add(attr)) {
                    text = "";
                } else if (attr.startsWith("android:")) {
                    // 8 is the length of "android:".
                    String bare = attr.substring(8);
                    if (publicFramework.contains("attr/" + bare)) {
                        // A public framework attr is reduced to a bare reference, dropping any
                        // format and any enum or flag children.
                        text = "\n        <attr name=\"" + attr + "\"/>";
                    } else {
                        log.add("styleable attr " + attr + " -> android_" + bare);
                        // Otherwise android:foo becomes a local attr android_foo declared as
                        // float.
                        text = "\n        <attr name=\"android_" + bare + "\" format=\"float\"/>";
                    }
                }
                a.appendReplacement(body, Matcher.quoteReplacement(text));
            }
            a.appendTail(body);
            m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + body + m.group(3)));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** type -> (field -> declaration text after the name), from the app's R.java. */
    static Map<String, Map<String, String>> parseR(String java) {
        Map<String, Map<String, String>> out = new HashMap<>();
        // A class ends at a closing brace indented four spaces, the layout of aapt's R.java; a
        // value runs to the first ';', so an int[] initialiser may span lines.
        Matcher cls = Pattern.compile("public static final class (\\w+) \\{(.*?)\\n    \\}", Pattern.DOTALL).matcher(java);
        while (cls.find()) {
            Map<String, String> fields = new HashMap<>();
            Matcher f = Pattern.compile("public static final (int(?:\\[\\])?) (\\w+)\\s*=\\s*(.*?);", Pattern.DOTALL).matcher(cls.group(2));
            while (f.find()) fields.put(f.group(2), f.group(1) + " " + f.group(2) + " = " + f.group(3).trim());
            out.put(cls.group(1), fields);
        }
        return out;
    }

    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        // Takes the first package="…" anywhere in the file's text.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    static void writeLibraryR(Path gen, String pkg, Path rtxt, Map<String, Map<String, String>> symbols,
                              List<String> missing) throws IOException {
        // TreeMap keeps nested classes in type-name order, so the output is the same each run;
        // fields keep R.txt order.
        Map<String, List<String>> byType = new TreeMap<>();
        for (String line : Files.readAllLines(rtxt)) {
            // "int id title 0x…" splits into kind, type, name and value; the limit of 4 keeps a
            // spaced int[] list in one part, and blank lines have fewer than 3 parts.
            String[] parts = line.trim().split("\\s+", 4);
            if (parts.length < 3) continue;
            String type = parts[1], field = parts[2];
            // The value comes from the app's R rather than R.txt, so code compiled against this R
            // uses the ids in the packaged apk.
            String decl = symbols.getOrDefault(type, Map.of()).get(field);
            if (decl == null) {
                missing.add(pkg + " " + type + " " + field);
                // The kind decides the fallback: "int[]" gives an empty array, anything else 0.
                decl = parts[0].equals("int[]") ? "int[] " + field + " = {}" : "int " + field + " = 0";
            }
            byType.computeIfAbsent(type, k -> new ArrayList<>()).add(decl);
        }
        StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, List<String>> e : byType.entrySet()) {
            sb.append("  public static final class ").append(e.getKey()).append(" {\n");
            for (String decl : e.getValue()) sb.append("    public static final ").append(decl).append(";\n");
            sb.append("  }\n");
        }
        sb.append("}\n");
        Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, sb.toString());
    }
}
