/*
 * Supplies the HTTP case (capacity 03001) to CaseBaseCreator. Its parameter JSON names a file
 * address and sets how the request runs.
 */
package com.chinamobile.ots.engine.auto.casefilecreator;

public class HttpCaseCreator extends CaseBaseCreator {
    private String paramJsonStr = "";

    public HttpCaseCreator(){
    }

    /**
     * Writes each argument as a quoted string; buffersize is fixed at 1048576 and postserver is
     * always empty. Each argument fills the JSON key its name begins with, e.g. runti fills
     * runtime.
     */
    public void setParamJsonStr(String addrtyp,String filestr,String requesttyp,String runti,String sav,String threadnu){
        this.paramJsonStr = "{\"taskitemid\":\"03001\",\"taskitemname\":\"HTTP\",\"taskitempara\": {\"addrtype\":\""+addrtyp+"\",\"buffersize\":\"1048576\",\"filename\":\""+filestr+"\",\"postserver\":\"\", \"requesttype\":\""+requesttyp+"\",\"runtime\":\""+runti+"\",\"save\":\""+sav+"\",\"threadnum\":\""+threadnu+"\"}}";
    }

    public void setDownloadParamJsonStrWithUrl(String downloadPath) {

        // A preset form of setParamJsonStr: addrtype 0, requesttype 0, runtime 1, save 1 and
        // threadnum 1, with downloadPath as the filename.
        this.paramJsonStr = "{\"taskitemid\":\"03001\",\"taskitemname\":\"HTTP\",\"taskitempara\": {\"addrtype\":\"0\",\"buffersize\":\"1048576\",\"filename\":\""+downloadPath+"\",\"postserver\":\"\",\"requesttype\":\"0\",\"runtime\":\"1\",\"save\":\"1\",\"threadnum\":\"1\"}}";
    }

    public CaseJsonDescriptor getCaseFileJsonBean() {

        CaseJsonDescriptor caseFileJson = new CaseJsonDescriptor();
        caseFileJson.setCapacityID("03001");
        caseFileJson.setCapacityName("HTTP");
        caseFileJson.setCaseID("00000000");
        caseFileJson.setCaseName("HTTP测试");

        return caseFileJson;

    }

    public String getParamJson() {
        return this.paramJsonStr;
    }

}
