/*
 * Builds the CREATE TABLE statements for four measurement tables and returns them as a list for a
 * caller to execute in turn. Each statement uses IF NOT EXISTS, so running the list against a
 * database that already has these tables leaves them and their rows as they are. All four tables
 * share the same leading columns: an id primary key, time and type text, lat and lon as DOUBLE,
 * network, city and street text, and LTE, TD-SCDMA and GSM radio readings stored as TEXT. Only the
 * trailing result columns differ from table to table.
 */
package com.evrerel.report.map.db.util;

import java.util.ArrayList;
import java.util.List;

public class ReportMapSqlFactory {

    /**
     * These table names are also concatenated into each statement, so code that queries a table
     * should use the same constants.
     */
    public static final String T_Speedtest = "t_speedtest";
    public static final String T_Ping = "t_ping";
    public static final String T_Surfing = "t_surfing";
    public static final String T_Download = "t_download";

    /**
     * Returns a new list on every call, in the fixed order speed test, ping, surfing, download. A
     * new table's builder must be added here or its table is never created.
     */
    public static List<String> getTableCommands() {
        List<String> sqlList = new ArrayList<String>();
        sqlList.add(getSpeedtestTableCommands());
        sqlList.add(getPingTableCommands());
        sqlList.add(getSurfingTableCommands());
        sqlList.add(getDownloadTableCommands());
        return sqlList;
    }

    private static String getSpeedtestTableCommands() {
        // Because of IF NOT EXISTS, a column added to this string reaches only databases created
        // after the change and never alters an existing table. The trailing columns hold delay and
        // the maximum and average upload and download values.
        return "create table if not exists " + T_Speedtest + "(" +
                "id VARCHAR(64) PRIMARY KEY," +
                "time TEXT," +
                "type TEXT," +
                "lat DOUBLE," +
                "lon DOUBLE," +
                "network TEXT," +
                "cityInfo TEXT," +
                "streetInfo TEXT," +
                "lte_rsrp TEXT," +
                "lte_sinr TEXT," +
                "lte_ta TEXT," +
                "lte_pci TEXT," +
                "tdscdma_rscp TEXT," +
                "tdscdma_ci TEXT," +
                "tdscdma_nodeBnumber TEXT," +
                "gsm_rxlev TEXT," +
                "gsm_ci TEXT," +
                "gsm_lac TEXT," +
                "gsm_cid TEXT," +
                "delay TEXT," +
                "uploadMax TEXT," +
                "uploadAvg TEXT," +
                "downloadMax TEXT," +
                "downloadAvg TEXT" +
                ")";
    }

    private static String getPingTableCommands() {
        // Ping-specific columns follow the shared ones: the target address, the success rate, and
        // maximum, minimum and average delay.
        return "create table if not exists " + T_Ping + "(" +
                "id VARCHAR(64) PRIMARY KEY," +
                "time TEXT," +
                "type TEXT," +
                "lat DOUBLE," +
                "lon DOUBLE," +
                "network TEXT," +
                "cityInfo TEXT," +
                "streetInfo TEXT," +
                "lte_rsrp TEXT," +
                "lte_sinr TEXT," +
                "lte_ta TEXT," +
                "lte_pci TEXT," +
                "tdscdma_rscp TEXT," +
                "tdscdma_ci TEXT," +
                "tdscdma_nodeBnumber TEXT," +
                "gsm_rxlev TEXT," +
                "gsm_ci TEXT," +
                "gsm_lac TEXT," +
                "gsm_cid TEXT," +
                "pingAddress TEXT," +
                "successRate TEXT," +
                "delay_max TEXT," +
                "delay_min TEXT," +
                "delay_avg TEXT" +
                ")";
    }

    private static String getSurfingTableCommands() {
        // Page-load columns follow the shared ones: web address, load time, success rate and
        // average speed.
        return "create table if not exists " + T_Surfing + "(" +
                "id VARCHAR(64) PRIMARY KEY," +
                "time TEXT," +
                "type TEXT," +
                "lat DOUBLE," +
                "lon DOUBLE," +
                "network TEXT," +
                "cityInfo TEXT," +
                "streetInfo TEXT," +
                "lte_rsrp TEXT," +
                "lte_sinr TEXT," +
                "lte_ta TEXT," +
                "lte_pci TEXT," +
                "tdscdma_rscp TEXT," +
                "tdscdma_ci TEXT," +
                "tdscdma_nodeBnumber TEXT," +
                "gsm_rxlev TEXT," +
                "gsm_ci TEXT," +
                "gsm_lac TEXT," +
                "gsm_cid TEXT," +
                "webAddress TEXT," +
                "loadTime TEXT," +
                "successRate TEXT," +
                "speed_avg TEXT" +
                ")";
    }

    private static String getDownloadTableCommands() {
        // Download columns follow the shared ones: web address, file size, success rate, average
        // delay, and average and maximum speed.
        return "create table if not exists " + T_Download + "(" +
                "id VARCHAR(64) PRIMARY KEY," +
                "time TEXT," +
                "type TEXT," +
                "lat DOUBLE," +
                "lon DOUBLE," +
                "network TEXT," +
                "cityInfo TEXT," +
                "streetInfo TEXT," +
                "lte_rsrp TEXT," +
                "lte_sinr TEXT," +
                "lte_ta TEXT," +
                "lte_pci TEXT," +
                "tdscdma_rscp TEXT," +
                "tdscdma_ci TEXT," +
                "tdscdma_nodeBnumber TEXT," +
                "gsm_rxlev TEXT," +
                "gsm_ci TEXT," +
                "gsm_lac TEXT," +
                "gsm_cid TEXT," +
                "webAddress TEXT," +
                "fileSize TEXT," +
                "successRate TEXT," +
                "delay_avg TEXT," +
                "speed_avg TEXT," +
                "speed_max TEXT" +
                ")";
    }
}
