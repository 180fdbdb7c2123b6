/*
 * Abstract base with no members, extended by DNSReportInfo in this package.
 */
package com.evrerel.ots.plugin.dns.report;

public abstract class DetailReportManipulate {
	
}
