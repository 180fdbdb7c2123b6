/*
 * Declares no members, so it adds no behavior; marked deprecated.
 */
package com.chinamobile.ots.videotest;

@Deprecated
public class FloatService {
}
