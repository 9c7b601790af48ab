/*
 * Runs HTTP requests in priority order with a cap on simultaneous connections, and can be paused.
 * Pending requests sit in a list sorted by descending priority. sendNextRequest takes from the
 * tail while fewer than the limit are active and no hold is in force. Each response callback,
 * posted to the main thread by HTTPConnection, forwards the response to the request's own
 * delegate, drops the finished connection and starts the next request.
 */
package com.belratix.base.pal.util;

import com.belratix.base.pal.util.HTTPConnection.HTTPRequest;
import com.belratix.base.pal.util.HTTPConnection.HTTPResponse;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HTTPQueue implements HTTPConnection.HTTPConnectionDelegate
{
	public interface HTTPQueueDelegate extends HTTPConnection.HTTPConnectionDelegate
	{
		void queueWillSendRequest(HTTPQueue queue, HTTPRequest request);
	}

	/**
	 * Reserved-data key under which each request carries its queue delegate.
	 */
	public static final String RESERVE_DELEGATE_KEY = "HTTPQueueDelegate";

	private int requestConnectionLimit;
	private LinkedList<HTTPRequest> requestQueue;
	private Set<HTTPConnection> connectingRequests;
	private int holdingCount;
	private ExecutorService executor;

	public static HTTPQueue queue()
	{
		return HTTPQueue.queueWithConnectionLimit(1);
	}

	public static HTTPQueue queueWithConnectionLimit(int limit)
	{
		if (limit <= 0)
		{
			limit = 1;
		}

		return new HTTPQueue(limit);
	}

	private HTTPQueue(int limit)
	{
		this.requestConnectionLimit = limit;
		this.requestQueue = new LinkedList<HTTPRequest>();
		this.connectingRequests = new HashSet<HTTPConnection>();
		this.holdingCount = 0;
		// The pool gets exactly limit threads, matching the connection cap.
		this.executor = Executors.newFixedThreadPool(limit);
	}

	public void dealloc()
	{
		this.requestQueue = null;
		this.connectingRequests = null;
		this.executor.shutdown();
	}

	public void addRequestWithDelegate(HTTPRequest request, HTTPQueueDelegate delegate)
	{
		if (delegate != null)
		{
			request.setReservedDataValue(RESERVE_DELEGATE_KEY, delegate);
		}

		int i = 0;

		// Insert before the first request whose priority is not higher
		for (HTTPRequest r : this.requestQueue)
		{
			if (r.priority() > request.priority())
			{
				i++;
			}

			else
			{
				break;
			}
		}

		// Example: with priorities [5,3,1], a new 3 gives i=1 and the list becomes [5,new 3,3,1].
		// Among equal priorities, newer entries sit nearer the head.
		this.requestQueue.add(i, request);
		this.sendNextRequest();
	}

	public void sendNextRequest()
	{
		// Starts at most one request per call.
		if ((this.holdingCount <= 0) && (this.requestQueue.size() != 0) && (this.connectingRequests.size() < this.requestConnectionLimit))
		{
			// The tail holds the lowest priority value and, among equals, the earliest added
			// request.
			HTTPRequest request = this.requestQueue.removeLast();
			HTTPQueueDelegate delegate = (HTTPQueueDelegate)request.getReservedData(RESERVE_DELEGATE_KEY);
			delegate.queueWillSendRequest(this, request);
			HTTPConnection connection = HTTPConnection.connectionWithRequestDelegate(request, this);
			this.connectingRequests.add(connection);
			this.executor.execute(connection);
		}
	}

	public void hold()
	{
		// Holds nest: each hold needs a matching resume before sending restarts.
		this.holdingCount++;
	}

	public void resume()
	{
		this.holdingCount--;

		if (this.holdingCount <= 0)
		{
			// Clamped so that extra resume calls cannot leave a negative count.
			this.holdingCount = 0;
			this.sendNextRequest();
		}
	}

	@Override
	public void connectionGetResponse(HTTPConnection connection, HTTPResponse response)
	{
		HTTPQueueDelegate delegate = (HTTPQueueDelegate)response.request().getReservedData(RESERVE_DELEGATE_KEY);
		delegate.connectionGetResponse(connection, response);

		// After dealloc the set is null; the response is still forwarded, but nothing more is
		// sent.
		if (this.connectingRequests == null)
		{
			return;
		}

		this.connectingRequests.remove(connection);

		this.sendNextRequest();
	}

	public StormArray getRequestQueue()
	{
		return new StormArray(this.requestQueue);
	}

	public void clearQueue()
	{
		// Drops only pending requests; connections already running continue and still report.
		this.requestQueue.clear();
	}
}
