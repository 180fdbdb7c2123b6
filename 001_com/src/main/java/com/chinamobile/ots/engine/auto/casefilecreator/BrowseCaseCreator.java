/*
 * Supplies the BROWSE case (capacity 02001) to CaseBaseCreator. Its parameter JSON is built from a
 * list of URLs and a run count.
 */
package com.chinamobile.ots.engine.auto.casefilecreator;

public class BrowseCaseCreator extends CaseBaseCreator {
    /**
     * Stays "" until one of the setters runs, and getParamJson returns it as is.
     */
    private String paramJsonStr = "";

    public BrowseCaseCreator() {
    }

    public String getParamJson() {
        return this.paramJsonStr;
    }

    public CaseJsonDescriptor getCaseFileJsonBean() {
        CaseJsonDescriptor caseFileJson = new CaseJsonDescriptor();
        caseFileJson.setCapacityID("02001");
        caseFileJson.setCapacityName("BROWSE");
        caseFileJson.setCaseID("00000000");
        caseFileJson.setCaseName("BROWSE测试");
        return caseFileJson;
    }

    /**
     * Joins the URLs by appending a comma after each and dropping the last character, so "a","b"
     * gives linkname "a,b". An empty array makes substring(0, -1) throw. runtime is written as a
     * quoted string.
     */
    public void setBrowseParamJsonStrWithUrl(int runtime,String ... urls) {
        StringBuffer insertTableSql = new StringBuffer();
        for(int i = 0 ; i <urls.length ; i ++){
            insertTableSql.append(urls[i]+",");
        }
        String str = insertTableSql.toString();
        this.paramJsonStr = "{\"taskitemid\":\"02001\",\"taskitemname\":\"BROWSE\",\"taskitempara\": {\"addrtype\":\"0\",\"linkname\":\"" + str.substring(0,str.length() - 1) + "\",\"runtime\":\""+runtime+"\"}}";
    }

    /**
     * Builds the same JSON as setBrowseParamJsonStrWithUrl, but takes the run count as a string.
     */
    public void setParamJsonStr(String [] browseurl, String num){
        StringBuffer insertTableSql = new StringBuffer();
        for(int i = 0 ; i <browseurl.length ; i ++){
            insertTableSql.append(browseurl[i]+",");
        }
        String str = insertTableSql.toString();
        this.paramJsonStr = "{\"taskitemid\":\"02001\",\"taskitemname\":\"BROWSE\",\"taskitempara\": {\"addrtype\":\"0\",\"linkname\":\"" + str.substring(0,str.length() - 1) + "\",\"runtime\":\""+num+"\"}}";
    }
}
