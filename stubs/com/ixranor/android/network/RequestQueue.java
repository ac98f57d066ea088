/*
 * Stand-in for com.ixranor.android.network.RequestQueue, part of a referral SDK whose sub-packages
 * and listeners are missing from the tree and served by no package registry (nor can its backend
 * be had). Plain stand-in written from the calls in Ixranor.java and ReferralReBroadcaster.java:
 * the in-memory queue of pending SDK requests.
 */
package com.ixranor.android.network;

import android.content.Context;

import com.ixranor.android.task.QueuedRequest;

import java.util.ArrayList;
import java.util.List;

/** The SDK's pending requests, in memory, oldest first. */
public class RequestQueue {

	private static RequestQueue instance;

	private final List<QueuedRequest> requests = new ArrayList<QueuedRequest>();

	public static synchronized RequestQueue getInstance(Context context) {
		if (instance == null) {
			instance = new RequestQueue();
		}
		return instance;
	}

	public synchronized void add(QueuedRequest request) {
		requests.add(request);
	}

	/** The tag of the first pending request of this type, or 0 when there is none. */
	public synchronized long getTagForType(int type) {
		for (QueuedRequest request : requests) {
			if (request.getType() == type) {
				return request.getTag();
			}
		}
		return 0;
	}

	/** The request with this tag, else the first request of this type (tags never equal a type). */
	public synchronized QueuedRequest findRequest(int tagOrType) {
		for (QueuedRequest request : requests) {
			if (request.getTag() == tagOrType) {
				return request;
			}
		}
		for (QueuedRequest request : requests) {
			if (request.getType() == tagOrType) {
				return request;
			}
		}
		return null;
	}

	public synchronized void remove(long tag) {
		for (int i = 0; i < requests.size(); i++) {
			if (requests.get(i).getTag() == tag) {
				requests.remove(i);
				return;
			}
		}
	}

	/** The oldest pending request, or null. */
	public synchronized QueuedRequest peek() {
		return requests.isEmpty() ? null : requests.get(0);
	}

	public synchronized int size() {
		return requests.size();
	}
}
