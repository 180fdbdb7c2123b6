/*
 * Declares a report type that adds no members to DetailReportManipulate.
 */
package com.evrerel.ots.plugin.dns.report;

public class DNSReportInfo extends DetailReportManipulate{
}
