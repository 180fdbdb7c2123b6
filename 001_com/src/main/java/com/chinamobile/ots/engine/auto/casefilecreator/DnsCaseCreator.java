/*
 * Supplies the DNS case (capacity 04003) to CaseBaseCreator. Its parameter JSON lists the
 * addresses plus repeat, interval, timeout and port values.
 */
package com.chinamobile.ots.engine.auto.casefilecreator;

public class DnsCaseCreator extends CaseBaseCreator {
    /**
     * Null until setParamJsonStr runs, so getParamJson returns null before that.
     */
    private String paramJsonStr;

    @Override
    public String getParamJson() {
        return this.paramJsonStr;
    }

    @Override
    public CaseJsonDescriptor getCaseFileJsonBean() {
        CaseJsonDescriptor caseFileJson = new CaseJsonDescriptor();
        caseFileJson.setCapacityID("04003");
        caseFileJson.setCapacityName("DNS");
        caseFileJson.setCaseID("00000000");
        caseFileJson.setCaseName("DNS测试");
        return caseFileJson;
    }

    /**
     * Addresses are comma-joined and at least one is required.
     */
    public void setParamJsonStr(String [] dnsaddress,String repeat,String taskinterval,String timeout,String port){
            StringBuffer insertTableSql = new StringBuffer();
            // Each address gets a trailing comma, which substring drops below; with no addresses,
            // substring(0, -1) throws.
            for(int i = 0 ; i <dnsaddress.length ; i ++){
                insertTableSql.append(dnsaddress[i]+",");
            }
            String str = insertTableSql.toString();
            // addrtype is fixed at "0" and taskitemfile is empty. The other four values are
            // written as quoted strings exactly as given.
            this.paramJsonStr = "{\"taskitemfile\":\"\",\"taskitemid\":\"04003\",\"taskitemname\":\"DNS\",\"taskitempara\": {\"addr\":\"" + str.substring(0,str.length() - 1) + "\",\"addrtype\":\"0\",\"repeat\":\""+repeat+"\",\"taskinterval\":\""+taskinterval+"\",\"timeout\":\""+timeout+"\",\"port\":\""+port+"\"}}";

    }
}
