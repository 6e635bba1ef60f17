/*
 * Runs Welsatro.main end to end, passing a UCanAccess JDBC URL and an output path, then reads the
 * written file back through json-simple. The first test parses the output and checks six tables'
 * row and key counts and one whole record, including a key whose value is null. The second test
 * checks that a failed connection, and a failed query, each replace earlier file content with
 * "[]". Both tests work only inside a JUnit temporary directory.
 */
package welsatro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WelsatroTest {

    @TempDir
    Path dir;

    @Test
    void exportsTheSixTablesInOrderWithTheirChosenColumns() throws Exception {
        // The program runs against a copy, so the file under stubs is never opened by it.
        Path db = Files.copy(Paths.get("stubs", "funds.accdb"), dir.resolve("funds.accdb"));
        Path out = dir.resolve("funds.json");

        Welsatro.main(new String[] {"jdbc:ucanaccess://" + db, out.toString()});

        JSONArray tables;
        try (Reader reader = Files.newBufferedReader(out, StandardCharsets.UTF_8)) {
            tables = (JSONArray) new JSONParser().parse(reader);
        }
        // arkan, darandegan, vijegi, tamas, modiran, moshakhasat
        int[] rowCounts = {3, 2, 2, 3, 2, 2};
        // Counts are per row, so every row of a table must carry the same number of keys, e.g. 9
        // for each arkan row, one per header below.
        int[] keyCounts = {9, 3, 14, 4, 5, 7};
        assertEquals(6, tables.size());
        for (int t = 0; t < 6; t++) {
            JSONArray rows = (JSONArray) tables.get(t);
            assertEquals(rowCounts[t], rows.size(), "rows of table " + t);
            for (Object row : rows) {
                assertEquals(keyCounts[t], ((JSONObject) row).size(), "keys of table " + t);
            }
        }

        String[] headers = {"نام صندوق", "مدیر صندوق", "متولی", "ضامن نقدشوندگی", "حسابرس",
                "مدیر ثبت", "بازارگردان", "ضامن سود", "تاریخ شروع فعالیت"};
        String[] values = {"صندوق سرمایه گذاری آرمان پایدار", "سبدگردان آرمان",
                "موسسه حسابرسی رهنمود", "بانک ملت", "موسسه حسابرسی آگاهان", "کارگزاری آرمان",
                null, null, "1398/05/12"};
        Map<String, String> expected = new HashMap<>();
        for (int i = 0; i < headers.length; i++) {
            expected.put(headers[i], values[i]);
        }
        // Comparing whole maps fails on any extra, missing or differing key.
        JSONObject firstArkan = (JSONObject) ((JSONArray) tables.get(0)).get(0);
        assertEquals(expected, firstArkan);
        // assertNull alone would also pass for an absent key, so containsKey shows the null column
        // is written as a key with a null value.
        assertTrue(firstArkan.containsKey("ضامن سود"));
        assertNull(firstArkan.get("ضامن سود"));
    }

    @Test
    void aDatabaseErrorStillWritesAnEmptyArray() throws Exception {
        // Pre-filled text proves the output file is overwritten on failure, not left as it was.
        Path out = Files.writeString(dir.resolve("funds.json"), "earlier output");

        // missing.accdb is never created, so the failure happens while connecting.
        Welsatro.main(new String[] {"jdbc:ucanaccess://" + dir.resolve("missing.accdb"), out.toString()});

        assertEquals("[]", Files.readString(out, StandardCharsets.UTF_8));

        // The database opens but lacks the tables, so a query fails after the connection is made.
        Files.writeString(out, "earlier output");
        // The URL option lets the driver create the empty file, unlike the path above.
        Welsatro.main(new String[] {"jdbc:ucanaccess://" + dir.resolve("empty.accdb")
                + ";newdatabaseversion=V2010", out.toString()});
        assertEquals("[]", Files.readString(out, StandardCharsets.UTF_8));
    }
}
