/*
 * Parses a coverage report in XML and reduces it to a JSON summary. It reads the missed and
 * covered attributes of the report-level INSTRUCTION, LINE and BRANCH counters through XPath,
 * derives totals and percentages into a JSONCoverageReport, and serialises that with the shared
 * ObjectMapper.
 */
package com.velsazo.test.extractor;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class TestReportJSONExtractor {

    /**
     * Shared by every getDocument call. Its features are set once, in the static block, before any
     * instance uses it.
     */
    static final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

    static final ObjectMapper mapper = new ObjectMapper();

    static {
        try {
            dbf.setValidating(false);
            dbf.setNamespaceAware(true);
            dbf.setFeature("http://xml.org/sax/features/namespaces", false);
            dbf.setFeature("http://xml.org/sax/features/validation", false);
            // With DTD grammar and external DTD loading off, a DOCTYPE that points at a DTD file
            // is not fetched while parsing.
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-dtd-grammar", false);
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null if any step throws. This includes an unreadable file, a missing INSTRUCTION or
     * LINE counter or attribute, and a zero instruction total, which makes the division throw.
     */
    public String generateJSONAggregateReport(String xmlFilePath) {

        try {
            Document document = getDocument(xmlFilePath);

            // The pattern //report/counter matches only counters that are direct children of a
            // report element, which are the whole-report totals. Counters nested deeper in the
            // tree are not matched.
            NodeList instructionNode = getNodeListByXPath(document, "//report/counter[@type='INSTRUCTION']");
            Integer missedInstruction = getAttributeValue(instructionNode, "missed");
            Integer coveredInstruction = getAttributeValue(instructionNode, "covered");

            NodeList lineNode = getNodeListByXPath(document, "//report/counter[@type='LINE']");
            Integer missedLines = getAttributeValue(lineNode, "missed");
            Integer coveredLines = getAttributeValue(lineNode, "covered");

            // A report without branches has no BRANCH counter: it counts as 0 of 0.
            NodeList branchNode = getNodeListByXPath(document, "//report/counter[@type='BRANCH']");
            boolean hasBranches = branchNode.getLength() > 0;
            Integer missedBranches = hasBranches ? getAttributeValue(branchNode, "missed") : 0;
            Integer coveredBranches = hasBranches ? getAttributeValue(branchNode, "covered") : 0;

            // The coverage percentage comes from instruction counters, not lines. Integer division
            // truncates: 2 covered and 1 missed gives 200/3 = 66. The branch percentage truncates
            // the same way, and is 100 when there are no branches.
            JSONCoverageReport jsonCoverageReport = new JSONCoverageReport(
                    coveredInstruction*100/(coveredInstruction+missedInstruction),
                    missedLines+coveredLines, coveredLines, missedBranches+coveredBranches == 0 ? 100 : coveredBranches*100/(missedBranches+coveredBranches), coveredBranches,
                    missedBranches+coveredBranches
            );

            // Jackson writes the fields under their snake_case keys. For example, 4 missed and 6
            // covered lines give lines_total 10 and lines_covered 6.
            return mapper.writeValueAsString(jsonCoverageReport);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static Integer getAttributeValue(NodeList nodeList, String attribute) {
        // Only the first matching node is read. An empty list or a missing attribute throws
        // NullPointerException, and a non-numeric value throws NumberFormatException.
        return Integer.parseInt(nodeList.item(0).getAttributes().getNamedItem(attribute).getNodeValue());
    }

    public NodeList getNodeListByXPath(Document document, String expression) throws XPathExpressionException {
        // A new XPath is made on each call. Because NODESET is requested, the result is a
        // NodeList, and it is empty rather than null when nothing matches.
        return (NodeList) XPathFactory.newInstance().newXPath().evaluate(expression, document, XPathConstants.NODESET);
    }

    public Document getDocument(String filePath) throws ParserConfigurationException, IOException, SAXException {
        // The path string is handed to parse as a URI, with a new DocumentBuilder taken from the
        // shared factory on each call.
        return dbf.newDocumentBuilder().parse(filePath);
    }
}
