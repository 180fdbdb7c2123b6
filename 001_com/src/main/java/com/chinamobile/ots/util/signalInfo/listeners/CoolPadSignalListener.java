/*
 * Declares an empty public class that has no members of its own.
 */
package com.chinamobile.ots.util.signalInfo.listeners;

public class CoolPadSignalListener {
}
