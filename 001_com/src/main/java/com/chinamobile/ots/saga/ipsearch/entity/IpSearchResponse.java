/*
 * Data holder that Gson fills from the look-up reply: the JSON object under local maps by field
 * name onto LocalEntity, whose fields are all kept as strings.
 */
package com.chinamobile.ots.saga.ipsearch.entity;

/** 
 * ip查询响应实体
 * 
 */
public class IpSearchResponse {

    public LocalEntity local;

    /** 
     * @return String
     */
    @Override
    public final String toString() {
        // Embeds LocalEntity.toString, or the text null when local was absent from the reply.
        return "IpSearch [local=" + this.local + "]";
    }

    public static class LocalEntity {
        public String detail;
        public String country;
        public String city;
        public String province;
        public String isp;
        public String ip;
        public String update;
        public String port;

        @Override
        public final String toString() {
            return "LocalEntity [detail=" + this.detail + ", country=" + this.country + ", city="
                    + this.city + ", province=" + this.province + ", isp=" + this.isp + ", ip="
                    + this.ip + ", update=" + this.update + ", port=" + this.port + "]";
        }
    }
}
