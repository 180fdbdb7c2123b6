/*
 * Supplies the PING case (capacity 04002) to CaseBaseCreator. Both setters write the address list
 * comma-joined under addr, with addrtype 0 and execution mode "Ping任务". One setter takes only a
 * repeat count and fixes the other values. The other takes every value as a string.
 */
package com.chinamobile.ots.engine.auto.casefilecreator;

public class PingCaseCreator extends CaseBaseCreator {
    private String paramJsonStr = "";

    public PingCaseCreator() {
    }
    @Override
    public String getParamJson() {
        return this.paramJsonStr;
    }

    @Override
    public CaseJsonDescriptor getCaseFileJsonBean() {
        CaseJsonDescriptor caseFileJson = new CaseJsonDescriptor();
        caseFileJson.setCapacityID("04002");
        caseFileJson.setCapacityName("PING");
        caseFileJson.setCaseID("00000000");
        caseFileJson.setCaseName("PING测试");
        return caseFileJson;
    }

    /**
     * Fixes packetsize 64, taskinterval 1, timeout 60 and ttl 32; only repeat comes from the
     * caller. Addresses "x","y" give addr "x,y".
     */
    public void setPingParamJsonStrWithAddr(int repeat,String ... pingaddress) {
        StringBuffer insertTableSql = new StringBuffer();
        for(int i = 0 ; i <pingaddress.length ; i ++){
            // Each address gets a trailing comma, which substring drops below. At least one
            // address is required, or substring(0, -1) throws.
            insertTableSql.append(pingaddress[i]+",");
        }
        String str = insertTableSql.toString();
        this.paramJsonStr = "{\"taskitemfile\":\"\",\"taskitemid\":\"04002\",\"taskitemname\":\"PING\",\"taskitempara\": {\"addr\":\"" + str.substring(0,str.length() - 1) + "\",\"addrtype\":\"0\",\"packetsize\":\"64\",\"pingExecutionMode\":\"Ping任务\",\"repeat\":\""+repeat+"\",\"taskinterval\":\"1\",\"timeout\":\"60\",\"ttl\":\"32\"}}";
    }


    public void setParamJsonStr(String [] pingaddress,String packets,String repe,String taskinter,String timeou,String tt) {
        StringBuffer insertTableSql = new StringBuffer();
        for(int i = 0 ; i <pingaddress.length ; i ++){
            insertTableSql.append(pingaddress[i]+",");
        }
        String str = insertTableSql.toString();
        // packets, repe, taskinter, timeou and tt fill packetsize, repeat, taskinterval, timeout
        // and ttl, each as a quoted string.
        this.paramJsonStr = "{\"taskitemfile\":\"\",\"taskitemid\":\"04002\",\"taskitemname\":\"PING\",\"taskitempara\": {\"addr\":\"" + str.substring(0,str.length() - 1) + "\",\"addrtype\":\"0\",\"packetsize\":\"" + packets + "\",\"pingExecutionMode\":\"Ping任务\",\"repeat\":\"" + repe + "\",\"taskinterval\":\"" + taskinter + "\",\"timeout\":\"" + timeou + "\",\"ttl\":\"" + tt + "\"}}";
    }
}
