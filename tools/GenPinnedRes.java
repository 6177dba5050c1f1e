/*
 * Reads the names and numbers of R$id.java and R$drawable.java into ordered maps, then scans the
 * sources before writing anything. The scans find selector state pairs in res/drawable, ids in
 * case labels of the Java files under the package folder, and image buttons in res/layout. The
 * output loops then read those sets to pick each placeholder's colour and label.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * Build tool (generate-sources): pins the view ids of R$id.java and the drawables of R$drawable.java.
 * Usage: java GenPinnedRes.java --mkdir=DIR JAVA_PKG_DIR OUT_RES_DIR SRC_RES_DIR
 * Writes OUT_RES_DIR/values/public.xml and ids.xml, and a placeholder PNG for each pinned drawable that
 * src/main/res has no file for: a solid 48 px square, light in a colour of its own (hue from the name); the
 * drawable a selector of src/main/res shows in a state (pressed, selected, checked, enabled) is dark in the
 * opposite hue of the plain one it pairs with. An image-only button (an ImageView or ImageButton with
 * scaleType="center", or one the code handles in `case R.id.<its id>:`; a centerCrop picture is none) gets
 * one word of its drawable's name on it, e.g. back_arrow_white "back", flashlight_close "flash".
 */
public class GenPinnedRes {
    /**
     * Group 1 is the constant's name, group 2 its value, either 0x followed by hex digits or plain
     * decimal.
     */
    private static final Pattern FIELD = Pattern.compile("public static final int (\\w+) = (0x[0-9a-fA-F]+|\\d+);");

    static Map<String, Long> read(Path file) throws IOException {
        // Insertion order keeps the R file's order, so the XML entries come out in that order; a
        // repeated name overwrites its value but keeps its first place.
        Map<String, Long> out = new LinkedHashMap<>();
        Matcher m = FIELD.matcher(Files.readString(file));
        while (m.find()) {
            String v = m.group(2);
            // Parsed as long so any 32-bit hex value fits, even one past the int range; 0x1f gives
            // 31.
            out.put(m.group(1), v.startsWith("0x") ? Long.parseLong(v.substring(2), 16) : Long.parseLong(v));
        }
        return out;
    }

    static boolean hasRealDrawable(File res, String name) {
        // Qualified folders such as drawable-hdpi match too; listFiles gives null when res is no
        // directory, and then nothing counts as real.
        File[] dirs = res.listFiles((d, n) -> n.startsWith("drawable") || n.startsWith("mipmap"));
        if (dirs == null) return false;
        for (File dir : dirs) {
            File[] hits = dir.listFiles((d, n) -> n.equals(name + ".png") || n.equals(name + ".xml")
                    || n.equals(name + ".9.png") || n.equals(name + ".jpg"));
            if (hits != null && hits.length > 0) return true;
        }
        return false;
    }

    /**
     * Group 1 holds the attributes before android:drawable in the same item tag, where a state_
     * attribute marks a state item; group 2 is the drawable name.
     */
    private static final Pattern ITEM = Pattern.compile("<item([^>]*)android:drawable=\"@drawable/(\\w+)\"");
    private static final Pattern CLICK = Pattern.compile("case R\\.id\\.(\\w+)\\s*:");
    private static final Pattern IMAGE = Pattern.compile("<Image(View|Button)\\b[^>]*>");
    private static final Pattern SRC = Pattern.compile("android:src=\"@drawable/(\\w+)\"");
    private static final Pattern ID = Pattern.compile("android:id=\"@\\+?id/(\\w+)\"");
    private static final Set<String> NOISE = Set.of("icon", "ic", "btn", "arrow", "white", "black", "normal", "nor",
            "bar", "select", "selector", "state", "live");

    /** The last telling part of the name, in a state pair one the two names share; "flashlight" is cut to "flash". */
    static String word(String name, String partner) {
        String w = name;
        for (String t : name.split("_")) {
            // Strips a leading live only when four or more characters follow, so liveshare becomes
            // share while a bare live stays and is skipped as noise.
            t = t.replaceFirst("^live(?=\\w{4})", "");
            // Each surviving part replaces the last, so the last telling one wins; with a partner
            // only parts shared with it count, so flashlight_close with partner flashlight_open
            // keeps flashlight.
            if (!NOISE.contains(t) && (partner == null || Arrays.asList(partner.split("_")).contains(t))) w = t;
        }
        // If no part survives, w is still the whole name; over seven characters is cut to five, so
        // icon_white, all noise, becomes icon_.
        return w.length() > 7 ? w.substring(0, 5) : w;
    }

    public static void main(String[] args) throws IOException {
        int i = 0;
        while (args[i].startsWith("--mkdir=")) Files.createDirectories(Path.of(args[i++].substring(8)));
        Path pkg = Path.of(args[i]);
        Path out = Path.of(args[i + 1]);
        File res = new File(args[i + 2]);
        Map<String, Long> ids = read(pkg.resolve("R$id.java"));
        Map<String, Long> drawables = read(pkg.resolve("R$drawable.java"));
        Files.createDirectories(out.resolve("values"));
        Files.createDirectories(out.resolve("drawable"));
        Map<String, String> partner = new HashMap<>(); // each drawable of a selector's state pair -> the other one
        Set<String> stated = new HashSet<>();
        Map<String, Set<String>> items = new HashMap<>();
        for (File f : new File(res, "drawable").listFiles((d, n) -> n.endsWith(".xml"))) {
            Set<String> in = new HashSet<>(), states = new HashSet<>();
            String plain = null;
            // The update clause adds every matched drawable to in after the body sorts it; with
            // several stateless items, the last is the plain one.
            for (Matcher m = ITEM.matcher(Files.readString(f.toPath())); m.find(); in.add(m.group(2))) {
                if (m.group(1).contains("state_")) states.add(m.group(2));
                else plain = m.group(2);
            }
            items.put(f.getName().replace(".xml", ""), in);
            // A selector with no plain item pairs nothing; with several state items each maps to
            // the plain one, which keeps only the one the set yields last.
            if (plain != null) for (String s : states) {
                partner.put(s, plain);
                partner.put(plain, s);
                stated.add(s);
            }
        }
        Set<String> clicked = new HashSet<>(), worded = new HashSet<>();
        // The stream is closed by try-with-resources and iterated through an Iterable cast so
        // Files.readString can throw IOException out of main, which a lambda could not.
        try (var files = Files.walk(pkg)) {
            for (Path p : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".java"))::iterator)
                for (Matcher m = CLICK.matcher(Files.readString(p)); m.find(); ) clicked.add(m.group(1));
        }
        for (File f : new File(res, "layout").listFiles()) {
            for (Matcher v = IMAGE.matcher(Files.readString(f.toPath())); v.find(); ) {
                Matcher src = SRC.matcher(v.group()), id = ID.matcher(v.group());
                // && binds tighter than ||, so the id is looked up only when scaleType is not
                // center.
                boolean button = v.group().contains("scaleType=\"center\"") || id.find() && clicked.contains(id.group(1));
                // A src naming a selector labels all the drawables its items name, else the named
                // drawable alone; a tag without an @drawable src gets nothing.
                if (button && !v.group().contains("centerCrop") && src.find())
                    worded.addAll(items.getOrDefault(src.group(1), Set.of(src.group(1)))); // a selector: its drawables
            }
        }
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        StringBuilder idx = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        // Ids get their number as eight hex digits in public.xml and a declaration in ids.xml;
        // drawables below appear in public.xml only.
        for (Map.Entry<String, Long> e : ids.entrySet()) {
            pub.append(String.format("  <public type=\"id\" name=\"%s\" id=\"0x%08x\"/>%n", e.getKey(), e.getValue()));
            idx.append(String.format("  <item type=\"id\" name=\"%s\"/>%n", e.getKey()));
        }
        for (Map.Entry<String, Long> e : drawables.entrySet()) {
            pub.append(String.format("  <public type=\"drawable\" name=\"%s\" id=\"0x%08x\"/>%n", e.getKey(), e.getValue()));
            File png = out.resolve("drawable").resolve(e.getKey() + ".png").toFile();
            // With a real file present, a placeholder left by an earlier run is removed so only
            // the real drawable remains.
            if (hasRealDrawable(res, e.getKey())) {
                png.delete();
            } else {
                String n = e.getKey();
                boolean dark = stated.contains(n);
                // Masking to the low 8 bits gives 0 to 255 even for a negative hash; a dark
                // drawable hashes its plain partner's name, which the selector loop always set, so
                // the pair shares a hue.
                float hue = ((dark ? partner.get(n) : n).hashCode() & 0xff) / 255f;
                BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = img.createGraphics();
                // getHSBColor uses only the fraction of the hue, so hue + 0.5 wraps to the
                // opposite colour: a plain hue of 0.7 gives the dark one 0.2.
                g.setColor(dark ? Color.getHSBColor(hue + 0.5f, 0.9f, 0.45f) : Color.getHSBColor(hue, 0.4f, 0.9f));
                g.fillRect(0, 0, 48, 48);
                if (worded.contains(n)) {
                    String w = word(n, partner.get(n));
                    g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                    g.setColor(dark ? Color.WHITE : Color.BLACK);
                    int size = 15;
                    // The first size tried is 14; it drops by one until the word fits in 44 px,
                    // leaving 2 px each side.
                    do g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, --size)); while (g.getFontMetrics().stringWidth(w) > 44);
                    FontMetrics fm = g.getFontMetrics();
                    // The baseline at (48 + ascent - descent) / 2 centres the text band
                    // vertically: ascent 13 and descent 3 give 29.
                    g.drawString(w, (48 - fm.stringWidth(w)) / 2, (48 + fm.getAscent() - fm.getDescent()) / 2);
                }
                ImageIO.write(img, "png", png);
            }
        }
        Files.writeString(out.resolve("values/public.xml"), pub.append("</resources>\n").toString());
        Files.writeString(out.resolve("values/ids.xml"), idx.append("</resources>\n").toString());
    }
}
