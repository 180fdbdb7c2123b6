/*
 * Plain holder for one case's description: the capability ID and name and the case ID and name,
 * each a string with a getter and setter and no checks, so unset fields stay null.
 */
package com.chinamobile.ots.engine.auto.casefilecreator;

/**
 * 用例描述：能力ID、能力名称、用例ID、用例名称，由CaseBaseCreator写入case.json
 */
public class CaseJsonDescriptor {
    private String capacityID;
    private String capacityName;
    private String caseID;
    private String caseName;

    public String getCapacityID() {
        return capacityID;
    }

    public void setCapacityID(String capacityID) {
        this.capacityID = capacityID;
    }

    public String getCapacityName() {
        return capacityName;
    }

    public void setCapacityName(String capacityName) {
        this.capacityName = capacityName;
    }

    public String getCaseID() {
        return caseID;
    }

    public void setCaseID(String caseID) {
        this.caseID = caseID;
    }

    public String getCaseName() {
        return caseName;
    }

    public void setCaseName(String caseName) {
        this.caseName = caseName;
    }
}
