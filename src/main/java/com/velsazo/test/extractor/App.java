/*
 * Command-line entry point: takes a coverage XML path and a JSON destination path from the
 * arguments, has TestReportJSONExtractor turn the XML into JSON, and writes that JSON to the
 * destination.
 */
package com.velsazo.test.extractor;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class App {

    public static void main( String[] args ) throws IOException {
        TestReportJSONExtractor testReportJSONExtractor = new TestReportJSONExtractor();
        if(args.length<2) {
            throw new RuntimeException("Both XML file path and JSON file path required");
        }

        String xmlFile = args[0];
        String jsonDestination = args[1];

        String jsonReport = testReportJSONExtractor.generateJSONAggregateReport(xmlFile);
        writeToFile(jsonDestination, jsonReport);

        System.out.println("JSON generated successfully");
    }

    private static void writeToFile(String jsonDestination, String jsonReport) throws IOException {
        File file = new File(jsonDestination);

        Path dest_path= Paths.get(jsonDestination);
        // Parent directories are created only when the destination file is missing, because an
        // existing file already has them. Files.write then creates the file or overwrites it.
        if(!file.exists()) {
            Files.createDirectories(dest_path.toAbsolutePath().getParent());
        }

        Files.write(dest_path, jsonReport.getBytes());
    }
}
