import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * Build tool (generate-sources): pins the view ids of R$id.java and the drawables of R$drawable.java.
 * Usage: java GenPinnedRes.java --mkdir=DIR JAVA_PKG_DIR OUT_RES_DIR SRC_RES_DIR
 * Writes OUT_RES_DIR/values/public.xml and ids.xml, and a small solid placeholder PNG for each pinned
 * drawable that src/main/res has no file for.
 */
public class GenPinnedRes {
    private static final Pattern FIELD = Pattern.compile("public static final int (\\w+) = (0x[0-9a-fA-F]+|\\d+);");

    static Map<String, Long> read(Path file) throws IOException {
        Map<String, Long> out = new LinkedHashMap<>();
        Matcher m = FIELD.matcher(Files.readString(file));
        while (m.find()) {
            String v = m.group(2);
            out.put(m.group(1), v.startsWith("0x") ? Long.parseLong(v.substring(2), 16) : Long.parseLong(v));
        }
        return out;
    }

    static boolean hasRealDrawable(File res, String name) {
        File[] dirs = res.listFiles((d, n) -> n.startsWith("drawable") || n.startsWith("mipmap"));
        if (dirs == null) return false;
        for (File dir : dirs) {
            File[] hits = dir.listFiles((d, n) -> n.equals(name + ".png") || n.equals(name + ".xml")
                    || n.equals(name + ".9.png") || n.equals(name + ".jpg"));
            if (hits != null && hits.length > 0) return true;
        }
        return false;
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
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        StringBuilder idx = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (Map.Entry<String, Long> e : ids.entrySet()) {
            pub.append(String.format("  <public type=\"id\" name=\"%s\" id=\"0x%08x\"/>%n", e.getKey(), e.getValue()));
            idx.append(String.format("  <item type=\"id\" name=\"%s\"/>%n", e.getKey()));
        }
        for (Map.Entry<String, Long> e : drawables.entrySet()) {
            pub.append(String.format("  <public type=\"drawable\" name=\"%s\" id=\"0x%08x\"/>%n", e.getKey(), e.getValue()));
            File png = out.resolve("drawable").resolve(e.getKey() + ".png").toFile();
            if (hasRealDrawable(res, e.getKey())) {
                png.delete();
            } else if (!png.exists()) {
                BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
                Color c = Color.getHSBColor((e.getKey().hashCode() & 0xff) / 255f, 0.35f, 0.75f);
                for (int x = 0; x < 8; x++) for (int y = 0; y < 8; y++) img.setRGB(x, y, c.getRGB());
                ImageIO.write(img, "png", png);
            }
        }
        Files.writeString(out.resolve("values/public.xml"), pub.append("</resources>\n").toString());
        Files.writeString(out.resolve("values/ids.xml"), idx.append("</resources>\n").toString());
    }
}
