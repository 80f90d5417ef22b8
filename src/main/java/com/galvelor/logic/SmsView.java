package com.galvelor.logic;

/**
 * Purchase settings. DEBUG stays false so Tip's purchase check stays in force.
 */
public class SmsView {
	public static final boolean DEBUG = false;
}
