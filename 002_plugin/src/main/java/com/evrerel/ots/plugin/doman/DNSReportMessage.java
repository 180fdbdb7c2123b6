/*
 * Empty class that declares no fields or methods, so instances carry no data.
 */
package com.evrerel.ots.plugin.doman;

public class DNSReportMessage {

}
