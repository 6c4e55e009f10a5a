package com.google.ads;

/** Ad stand-in for AdMob: a request for an ad; nothing is fetched. */
public class AdRequest {
	/**
	 * Empty here, unlike the SDK's ErrorCode, which has constants.
	 */
	public enum ErrorCode {
	}
}
