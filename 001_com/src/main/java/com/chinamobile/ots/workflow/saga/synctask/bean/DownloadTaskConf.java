package com.chinamobile.ots.workflow.saga.synctask.bean;

import java.util.List;

/**
 * Beans of a pushed task's task.conf, filled by Gson; field names are the JSON keys.
 */
public class DownloadTaskConf {

    /**
     * One execution sequence of the task; the keys match the engine's TaskObject.SequenceInfo.
     */
    public static class SequenceInfo {
        /**
         * Every field is a string as it appears in the JSON, and a missing key leaves its field
         * null.
         */
        private String caseamount;
        private String executemode;
        private String executetime;
        private String order;
        private String precaseNo;
        private String prewait;
        private List<String> caselist;

        @Override
        public String toString() {
            return "caseamount: " + caseamount + ", executemode: " + executemode + ", executetime: "
                    + executetime + ", order: " + order + ", precaseNo: " + precaseNo + ", prewait: "
                    + prewait + ", caselist: " + caselist;
        }
    }
}
