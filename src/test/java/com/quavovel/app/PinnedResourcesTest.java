/*
 * Reads the R$id and R$drawable source files as text and picks out each "public static final int
 * name = value;" line. For each one, it checks that the compiled R.id or R.drawable field of that
 * name holds the same number. It also fixes how many such lines each file must have.
 */
package com.quavovel.app;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;

/** The code holds view ids and drawables as bare numbers: R must give each name the number R$id / R$drawable pin. */
public class PinnedResourcesTest {
    private static final Pattern FIELD = Pattern.compile("public static final int (\\w+) = (0x[0-9a-fA-F]+|\\d+);");
    private static final Path PKG = Path.of("src/main/java/com/quavovel/app");

    private static int check(String file, Class<?> type) throws Exception {
        Matcher m = FIELD.matcher(Files.readString(PKG.resolve(file)));
        int n = 0;
        while (m.find()) {
            String v = m.group(2);
            // Hex goes through parseUnsignedInt, which accepts values up to 0xffffffff, where
            // parseInt would throw above 0x7fffffff.
            int pinned = v.startsWith("0x") ? Integer.parseUnsignedInt(v.substring(2), 16) : Integer.parseInt(v);
            assertEquals(m.group(1), pinned, type.getField(m.group(1)).getInt(null));
            n++;
        }
        return n;
    }

    @Test
    public void everyPinnedIdAndDrawableKeepsItsNumber() throws Exception {
        assertEquals(863, check("R$id.java", R.id.class));
        assertEquals(610, check("R$drawable.java", R.drawable.class));
    }
}
