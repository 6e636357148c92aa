/*
 * Every field is a public String, the count and times included, with no checks on the values.
 */
package com.selsafen.ui2.model;

/**
 * One call history row: a number's master log entry, or one of its detail entries.
 */
public final class CallLogEntry {
	public String phoneNumber;
	public String flag;
	public String callCount;
	public String contactName;
	public String totalTime;
	public String time;
}
