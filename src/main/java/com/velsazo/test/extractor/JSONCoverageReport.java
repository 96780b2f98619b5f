/*
 * Holds one coverage summary as six Integer fields that Jackson writes under the snake_case keys
 * named by @JsonProperty. TestReportJSONExtractor fills it through the six-argument constructor
 * and serialises it with ObjectMapper.
 */
package com.velsazo.test.extractor;

import com.fasterxml.jackson.annotation.JsonProperty;

public class JSONCoverageReport {

    @JsonProperty("coverage_pct")
    private Integer coveragePercentage;

    @JsonProperty("lines_total")
    private Integer linesTotal;

    @JsonProperty("lines_covered")
    private Integer linesCovered;

    @JsonProperty("branch_pct")
    private Integer branchPercentage;

    @JsonProperty("branches_covered")
    private Integer branchesCovered;

    @JsonProperty("branches_total")
    private Integer branchesTotal;

    /**
     * The getters carry no annotation. Jackson links them to the annotated fields by property
     * name, so the JSON holds only the six snake_case keys and no extra camelCase ones.
     */
    public Integer getCoveragePercentage() {
        return coveragePercentage;
    }
    public Integer getLinesTotal() {
        return linesTotal;
    }
    public Integer getLinesCovered() {
        return linesCovered;
    }
    public Integer getBranchPercentage() {
        return branchPercentage;
    }
    public Integer getBranchesCovered() {
        return branchesCovered;
    }
    public Integer getBranchesTotal() {
        return branchesTotal;
    }

    @JsonProperty("coverage_pct")
    public void setCoveragePercentage(Integer coveragePercentage) {
        this.coveragePercentage = coveragePercentage;
    }

    @JsonProperty("lines_total")
    public void setLinesTotal(Integer linesTotal) {
        this.linesTotal = linesTotal;
    }

    @JsonProperty("lines_covered")
    public void setLinesCovered(Integer linesCovered) {
        this.linesCovered = linesCovered;
    }

    @JsonProperty("branch_pct")
    public void setBranchPercentage(Integer branchPercentage) {
        this.branchPercentage = branchPercentage;
    }

    @JsonProperty("branches_covered")
    public void setBranchesCovered(Integer branchesCovered) {
        this.branchesCovered = branchesCovered;
    }

    @JsonProperty("branches_total")
    public void setBranchesTotal(Integer branchesTotal) {
        this.branchesTotal = branchesTotal;
    }

    /**
     * Leaves every field null. Jackson needs this constructor to build an instance when reading
     * JSON, and then fills it through the annotated setters.
     */
    public JSONCoverageReport(){

    }

    /**
     * All six parameters are Integer, so the compiler cannot catch swapped arguments. Note that
     * linesTotal comes before linesCovered, while branchesCovered comes before branchesTotal.
     */
    public JSONCoverageReport(Integer coveragePercentage,
                              Integer linesTotal, Integer linesCovered,
                              Integer branchPercentage, Integer branchesCovered, Integer branchesTotal) {
        this.coveragePercentage = coveragePercentage;
        this.linesTotal = linesTotal;
        this.linesCovered = linesCovered;
        this.branchPercentage = branchPercentage;
        this.branchesCovered = branchesCovered;
        this.branchesTotal = branchesTotal;
    }
}
