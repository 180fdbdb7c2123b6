/*
 * Supplies the SPEEDTEST case (capacity 01001) to CaseBaseCreator. Its parameter JSON names the
 * server, the protocol and the uplink and downlink counts.
 */
package com.chinamobile.ots.engine.auto.casefilecreator;

public class SpeedtestCaseCreator extends CaseBaseCreator {

    private String paramJsonStr = "";

    public SpeedtestCaseCreator(){
    }

    @Override
    public String getParamJson() {
        return this.paramJsonStr;
    }

    @Override
    public CaseJsonDescriptor getCaseFileJsonBean() {

        CaseJsonDescriptor caseFileJson = new CaseJsonDescriptor();
        caseFileJson.setCapacityID("01001");
        caseFileJson.setCapacityName("SPEEDTEST");
        caseFileJson.setCaseID("00000000");
        caseFileJson.setCaseName("SPEEDTEST测试");

        return caseFileJson;

    }

    public void setSpeedTestParamJsonStrWithServer(String serverUrl,String protocole , int downThreadNum,int upThreadNum) {
        // The server URL fills both serveraddress and servername. packettype is 3, packetsize is
        // empty, serverid is 1 and timeduration is 30.
        this.paramJsonStr= "{\"taskitemfile\":\"\",\"taskitemid\":\"01001\",\"taskitemname\":\"SPEEDTEST\",\"taskitempara\": {\"downlinknum\":\""+downThreadNum+"\",\"packetsize\":\"\",\"packettype\":\"3\",\"protocol\":\""+protocole+"\",\"serveraddress\":\""+serverUrl+"\",\"serverid\":\"1\",\"servername\":\""+serverUrl+"\",\"timeduration\":\"30\",\"uplinknum\":\""+upThreadNum+"\"}}";
    }

    /**
     * Read the JSON keys, not the argument names. serverid fills downlinknum, ser fills uplinknum
     * and servern fills packetsize. pingaddres fills both serveraddress and servername, and tim
     * fills timeduration. packettype is 0, and the serverid key is always "1".
     */
    public void setParamJsonStr(String pingaddres,String prot,int serverid,int ser,String servern,int tim){
        this.paramJsonStr = "{\"taskitemfile\":\"\",\"taskitemid\":\"01001\",\"taskitemname\":\"SPEEDTEST\",\"taskitempara\": {\"downlinknum\":\""+serverid+"\",\"packetsize\":\""+servern+"\",\"packettype\":\"0\",\"protocol\":\""+prot+"\",\"serveraddress\":\""+pingaddres+"\",\"serverid\":\"1\",\"servername\":\""+pingaddres+"\",\"timeduration\":\""+tim+"\",\"uplinknum\":\""+ser+"\"}}";
    }
}
