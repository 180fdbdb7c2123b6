/*
 * Holds one test case as parsed from a server case line: an id, a name and a type, all kept as raw
 * strings with no checks. The id is what the download request sends and what extracted file names
 * are matched against.
 */
package com.chinamobile.ots.saga.synccases.entity;

public class SyncCaseBean {
    private String caseId;

    private String caseName;

    private String caseType;

    public SyncCaseBean(String caseId, String caseName, String caseType) {
        this.caseId = caseId;
        this.caseName = caseName;
        this.caseType = caseType;
    }

    public String getCaseId()
    {
        return caseId;
    }

    public String getCaseName()
    {
        return caseName;
    }

    public String getCaseType()
    {
        return caseType;
    }

    public void setCaseId(String caseId)
    {
        this.caseId = caseId;
    }

    public void setCaseName(String caseName)
    {
        this.caseName = caseName;
    }

    public void setCaseType(String caseType)
    {
        this.caseType = caseType;
    }

    @Override
    public final String toString()
    {
        return "CaseBean [caseId=" + caseId + ", caseName=" + caseName + ", caseType=" + caseType
                + "]";
    }
}
