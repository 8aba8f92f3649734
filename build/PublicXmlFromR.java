/*
 * Builds a map of the resource names that the app's res folder and the AARs' R.txt files define.
 * It then reads the given R.java one line at a time, remembering the inner class last opened as
 * the resource type. Each entry with a hex value then becomes an XML line. The map is filled
 * completely before R.java is read, because every non-id entry is looked up in it. The file is
 * rewritten only when its text differs, and a one-line count is printed at the end.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Build helper: turns the given R.java into a public.xml, so that aapt gives every resource the project
 * defines the number that R.java gives it. Ids are declared as well as pinned (aapt applies the public
 * order before it reads the layouts' @+id); other types are pinned only where the app's res or an AAR's
 * R.txt defines the name.
 * Arguments: the given R.java, the app's res folder, the folder of the unpacked AARs, the public.xml to write.
 */
public class PublicXmlFromR {
    private static final Pattern CLASS = Pattern.compile("public static final class (\\w+)");
    private static final Pattern ENTRY = Pattern.compile("public static final int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+);");
    /**
     * Three alternatives. Groups 1 and 2 match a typed tag such as <string name="x">. Groups 3 and
     * 4 match an <item> whose type comes before its name. Groups 5 and 6 match an <item> whose
     * name comes first.
     */
    private static final Pattern VALUE = Pattern.compile(
            "<(string|color|dimen|style|attr|bool|integer|array|string-array|integer-array|plurals|drawable)\\s+name=\"([^\"]+)\""
            + "|<item[^>]*\\stype=\"(\\w+)\"[^>]*\\sname=\"([^\"]+)\"|<item[^>]*\\sname=\"([^\"]+)\"[^>]*\\stype=\"(\\w+)\"");
    /**
     * Matches only lines that begin with "int ", so "int[] styleable" lines of R.txt never match.
     */
    private static final Pattern SYMBOL = Pattern.compile("^int (\\w+) (\\w+) ", Pattern.MULTILINE);

    public static void main(String[] args) throws IOException {
        // For example, a style defined as "Theme.App" is keyed "style/Theme_App" with the value
        // "Theme.App".
        Map<String, String> defined = new TreeMap<>(); // type/name as in R -> name as defined
        Path res = Paths.get(args[1]);
        if (Files.isDirectory(res)) {
            try (Stream<Path> files = Files.walk(res)) {
                for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                    String dir = f.getParent().getFileName().toString();
                    // The type is the folder name up to its first "-", so "drawable-hdpi" gives
                    // "drawable" and "values-zh" gives "values".
                    String type = dir.split("-")[0];
                    if (type.equals("values")) {
                        Matcher m = VALUE.matcher(Files.readString(f, StandardCharsets.UTF_8));
                        while (m.find()) {
                            if (m.group(1) != null) {
                                // "string-array" and "integer-array" both end in "array", so they
                                // fold into the single R type "array".
                                String t = m.group(1).endsWith("array") ? "array" : m.group(1);
                                // Dots become underscores because the key has to match the field
                                // name in R.java, while the value keeps the defined spelling.
                                defined.put(t + "/" + m.group(2).replace('.', '_'), m.group(2));
                            } else if (m.group(3) != null) {
                                defined.put(m.group(3) + "/" + m.group(4), m.group(4));
                            } else {
                                defined.put(m.group(6) + "/" + m.group(5), m.group(5));
                            }
                        }
                    } else {
                        String name = f.getFileName().toString();
                        // The name ends at the first dot, so "icon.9.png" gives "icon".
                        name = name.substring(0, name.indexOf('.'));
                        defined.put(type + "/" + name, name);
                    }
                }
            }
        }
        Path aars = Paths.get(args[2]);
        if (Files.isDirectory(aars)) {
            try (Stream<Path> files = Files.walk(aars)) {
                for (Path f : (Iterable<Path>) files.filter(p -> p.getFileName().toString().equals("R.txt"))::iterator) {
                    Matcher m = SYMBOL.matcher(Files.readString(f, StandardCharsets.UTF_8));
                    while (m.find()) {
                        // putIfAbsent keeps a name the app's res already defined, and keeps the
                        // first R.txt walked when several AARs define the same name.
                        defined.putIfAbsent(m.group(1) + "/" + m.group(2), m.group(2));
                    }
                }
            }
        }

        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        List<String> left = new ArrayList<>();
        int ids = 0;
        int pinned = 0;
        // Entries that appear before any class header are skipped, because type is still null.
        String type = null;
        for (String line : Files.readAllLines(Paths.get(args[0]), StandardCharsets.UTF_8)) {
            Matcher c = CLASS.matcher(line);
            if (c.find()) {
                type = c.group(1);
                continue;
            }
            Matcher e = ENTRY.matcher(line);
            // Lines that are not an int with a hex value are skipped, and so is the whole
            // styleable class.
            if (!e.find() || type == null || type.equals("styleable")) {
                continue;
            }
            String name = e.group(1);
            // Ids are written without any check against the defined map, so every id in R.java is
            // both declared and pinned.
            if (type.equals("id")) {
                out.append("  <item type=\"id\" name=\"").append(name).append("\"/>\n");
                ids++;
            } else if (!defined.containsKey(type + "/" + name)) {
                // Collected only so that the closing summary can count them.
                left.add(type + "/" + name);
                continue;
            } else {
                // Switches back to the defined spelling, for example "Theme_App" to "Theme.App",
                // so that the name matches the one in the resources.
                name = defined.get(type + "/" + name);
            }
            out.append("  <public type=\"").append(type).append("\" name=\"").append(name)
                    .append("\" id=\"").append(e.group(2)).append("\"/>\n");
            pinned++;
        }
        out.append("</resources>\n");
        Path target = Paths.get(args[3]);
        Files.createDirectories(target.getParent());
        String text = out.toString();
        // When the text is unchanged, the file is not touched and its modification time stays as
        // it was.
        if (!Files.exists(target) || !Files.readString(target, StandardCharsets.UTF_8).equals(text)) {
            Files.writeString(target, text, StandardCharsets.UTF_8);
        }
        System.out.println("pinned " + pinned + " (" + ids + " ids), left out " + left.size() + " not defined");
    }
}
