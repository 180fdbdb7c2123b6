/*
 * Declares a class with no fields, methods or constructors of its own.
 */
package com.evrerel.ots.plugin.dns.utils;

public class DNSDao {
}
