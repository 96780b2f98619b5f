/*
 * Tests that App.main turns an XML coverage report into a one-line JSON summary at a given path.
 * They check the exact output text, creation of missing parent folders, overwriting of a longer
 * existing file, reading the output back through Jackson, and how absent counters are handled.
 * Each test writes into the JUnit temporary folder except one, which writes a bare file name into
 * the working folder and deletes it afterwards.
 */
package com.velsazo.test.extractor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AppTest {

    /**
     * Relative path, resolved against the working folder, so the tests expect to run from the
     * project root.
     */
    static final String REPORT = "src/test/resources/report.xml";

    // Report-level counters only: INSTRUCTION 2 of 3, LINE 9 of 12, BRANCH 1 of 3.
    static final String EXPECTED = "{\"coverage_pct\":66,\"lines_total\":12,\"lines_covered\":9,"
            + "\"branch_pct\":33,\"branches_covered\":1,\"branches_total\":3}";

    @TempDir
    Path dir;

    @Test
    void writesReportJsonUnderNewFolders() throws Exception {
        Path out = dir.resolve("a/b/coverage.json");
        // Folders a and b do not exist yet, so main has to create them before writing.
        App.main(new String[] {REPORT, out.toString()});
        // The percentages match 2*100/3 and 1*100/3 with the fraction dropped, and the exact
        // string comparison also fixes the key order.
        assertEquals(EXPECTED, Files.readString(out));

        // With only one argument, main throws instead of writing.
        RuntimeException e = assertThrows(RuntimeException.class, () -> App.main(new String[] {REPORT}));
        assertEquals("Both XML file path and JSON file path required", e.getMessage());
    }

    @Test
    void writesBareFileNameInWorkingFolder() throws Exception {
        // A bare name has no parent folder, so the writer must work without creating one.
        Path out = Path.of("AppTest-coverage.json");
        try {
            App.main(new String[] {REPORT, out.toString()});
            assertEquals(EXPECTED, Files.readString(out));
        } finally {
            Files.deleteIfExists(out);
        }
    }

    @Test
    void truncatesLongerExistingFile() throws Exception {
        Path out = dir.resolve("coverage.json");
        // Twice the expected text would leave trailing bytes if the write did not truncate.
        Files.writeString(out, EXPECTED + EXPECTED);
        App.main(new String[] {REPORT, out.toString()});
        assertEquals(EXPECTED, Files.readString(out));
    }

    @Test
    void writtenJsonReadsBack() throws Exception {
        Path out = dir.resolve("coverage.json");
        App.main(new String[] {REPORT, out.toString()});
        JSONCoverageReport report = new ObjectMapper().readValue(out.toFile(), JSONCoverageReport.class);
        assertEquals(66, report.getCoveragePercentage());
        assertEquals(12, report.getLinesTotal());
        assertEquals(9, report.getLinesCovered());
        assertEquals(33, report.getBranchPercentage());
        assertEquals(1, report.getBranchesCovered());
        assertEquals(3, report.getBranchesTotal());
    }

    @Test
    void missingCounters() throws Exception {
        Path xml = dir.resolve("report.xml");
        // Without the BRANCH counter, branch totals become 0 and branch_pct becomes 100.
        Files.writeString(xml, Files.readString(Path.of(REPORT)).replace("<counter type=\"BRANCH\" missed=\"2\" covered=\"1\"/>", ""));
        Path out = dir.resolve("coverage.json");
        App.main(new String[] {xml.toString(), out.toString()});
        assertEquals(EXPECTED.replace("\"branch_pct\":33,\"branches_covered\":1,\"branches_total\":3",
                "\"branch_pct\":100,\"branches_covered\":0,\"branches_total\":0"), Files.readString(out));

        // Without the LINE counter, the extractor returns null rather than a report.
        Files.writeString(xml, Files.readString(Path.of(REPORT)).replace("<counter type=\"LINE\" missed=\"3\" covered=\"9\"/>", ""));
        assertNull(new TestReportJSONExtractor().generateJSONAggregateReport(xml.toString()));
    }
}
