/*
 * Stand-in for com.ixranor.android.task.QueuedRequest, part of a referral SDK whose sub-packages
 * and listeners are missing from the tree and served by no package registry (nor can its backend
 * be had). Plain stand-in written from the calls in Ixranor.java and ReferralReBroadcaster.java:
 * one request for the SDK's backend, with a unique tag.
 */
package com.ixranor.android.task;

/**
 * One request for the SDK's backend. Tags start at 1000 so that RequestQueue.findRequest can tell
 * a tag from a request type (1 to 9).
 */
public class QueuedRequest {

	private static long nextTag = 1000;

	private final int type;
	private final String body;
	private final long tag;

	public QueuedRequest(int type, String body) {
		this.type = type;
		this.body = body;
		synchronized (QueuedRequest.class) {
			this.tag = nextTag++;
		}
	}

	public int getType() {
		return type;
	}

	public String getBody() {
		return body;
	}

	public long getTag() {
		return tag;
	}
}
