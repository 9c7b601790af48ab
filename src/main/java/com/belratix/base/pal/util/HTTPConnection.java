/*
 * Performs one HTTP GET or form POST with Apache HttpClient and hands the result to a delegate on
 * the main thread. HTTPRequest wraps the request object with a priority, a timeout and a map of
 * caller data. HTTPConnection builds its client at construction from that timeout. send, run on a
 * shared ten-thread pool, executes the request and fills an HTTPResponse with the status and body
 * bytes or with the exception. It then shuts the client down, wakes any synchronous waiter and
 * posts the callback. A connection serves one send, since its client is shut down afterwards.
 */
package com.belratix.base.pal.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;

public class HTTPConnection implements Runnable
{
	public interface HTTPConnectionDelegate
	{
		void connectionGetResponse(HTTPConnection connection, HTTPResponse response);
	}

	public static class HTTPRequest
	{
		/**
		 * Caller values travel with the request and come back through response.request();
		 * HTTPQueue keeps its delegate here.
		 */
		private StormHashMap reservedData;
		private HttpPost postRequest;
		private HttpUriRequest nsRequest;
		private double timeoutInterval;
		private int priority;

		private HTTPRequest(String urlString, boolean usingGet)
		{
			this.reservedData = new StormHashMap();

			if (usingGet)
			{
				this.nsRequest = new HttpGet(urlString);
				this.postRequest = null;
			}
			else
			{
				this.postRequest = new HttpPost(urlString);
				// For POST, nsRequest is the same object as postRequest, so headers set through
				// setHeaderValue apply to the POST too.
				this.nsRequest = this.postRequest;
			}
		}

		public static HTTPRequest requestForGetWithURL(String urlString)
		{
			return new HTTPRequest(urlString, true);
		}

		public static HTTPRequest requestForPostWithURL(String urlString)
		{
			return new HTTPRequest(urlString, false);
		}

		public void setPriority(int newPriority)
		{
			this.priority = newPriority;
		}

		public int priority()
		{
			return this.priority;
		}

		public void setHeaderValue(String name, String value)
		{
			this.nsRequest.setHeader(name, value);
		}

		public void setBodyForm(StormHashMap form)
		{
			// GET requests ignore the form. Otherwise each value is read with getString and the
			// pairs are sent url-encoded as UTF-8.
			if (this.postRequest != null)
			{
				List<NameValuePair> body = new ArrayList<NameValuePair>(form.size());

				for (String name : form.keySet())
				{
					String value = form.getString(name);
					body.add(new BasicNameValuePair(name, value));
				}

				try
				{
					this.postRequest.setEntity(new UrlEncodedFormEntity(body, "UTF-8"));
				}

				catch (UnsupportedEncodingException e)
				{
					LogPal.e("", e);
				}
			}
		}

		public void setRangeHeader(int range)
		{
			// Asks for bytes from offset range to the end, e.g. 1024 gives "bytes=1024-".
			this.setHeaderValue("range", "bytes=" + range + "-");
		}

		/**
		 * In seconds. The connection constructor multiplies it by 1000 and reads it once as the
		 * connect timeout, so set it before creating the connection.
		 */
		public void setTimeoutInterval(double interval)
		{
			this.timeoutInterval = interval;
		}

		public void setReservedDataValue(String name, Object value)
		{
			this.reservedData.put(name, value);
		}

		public Object getReservedData(String name)
		{
			return this.reservedData.get(name);
		}
	}

	public static class HTTPResponse
	{
		public String errorMessage;
		private int errorCode;
		public HttpResponse nsResponse;
		private boolean hasError;
		private NSData responseData;
		private int statusCode;
		private Exception error;
		private HTTPRequest request;

		private HTTPResponse(HTTPRequest r)
		{
			this.hasError = false;
			this.request = r;
		}

		public String error()
		{
			// Throws NullPointerException if no error was recorded; check hasError first.
			return this.error.toString();
		}

		public int statusCode()
		{
			return this.statusCode;
		}

		public boolean hasError()
		{
			return this.hasError;
		}

		public HTTPRequest request()
		{
			return this.request;
		}

		public int errorCode()
		{
			return this.errorCode;
		}

		public NSData responseData()
		{
			return this.responseData;
		}

		private void setResponse(HttpResponse r)
		{
			this.hasError = false;
			this.nsResponse = r;
			// The status is taken before the body is read; a failure while reading then replaces
			// it with 400 in setError.
			this.statusCode = r.getStatusLine().getStatusCode();

			HttpEntity entity = r.getEntity();
			Header encoding = entity.getContentEncoding();

			try
			{
				InputStream stream = entity.getContent();

				// Only gzip and deflate are decoded; any other encoding leaves the bytes raw.
				if (encoding != null)
				{
					if (encoding.getValue().equals("gzip") == true)
					{
						stream = new BufferedInputStream(new GZIPInputStream(stream));
					}

					else if (encoding.getValue().equals("deflate") == true)
					{
						stream = new BufferedInputStream(new InflaterInputStream(stream));
					}
				}

				ByteArrayOutputStream os = new ByteArrayOutputStream();

				// The declared length only sizes the read buffer, e.g. a 100-byte body fits one
				// chunk. The loop still reads until read returns 0 or -1, because a decoded body
				// can exceed that length.
				int bufferSize = (int)entity.getContentLength();

				// Unknown content length
				if (bufferSize < 0)
				{
					bufferSize = 8192;
				}

				byte[] buffer = new byte[bufferSize];
				int length = 0;

				while ((length = stream.read(buffer, 0, bufferSize)) > 0)
				{
					os.write(buffer, 0, length);
				}

				this.responseData = new NSData(os.toByteArray());
			}

			catch (IllegalStateException e)
			{
				this.setError(e);
			}

			catch (IOException e)
			{
				this.setError(e);
			}
		}

		private void setError(Exception e)
		{
			this.hasError = true;
			this.error = e;
			// errorCode comes from the exception's hashCode, not from the server or the network
			// stack.
			this.errorCode = e.hashCode();
			this.errorMessage = e.getMessage();
			// Every failure reports status 400, even when no response arrived at all.
			this.statusCode = 400;
		}
	}

	/**
	 * Shared by all HTTPConnection instances in the process, so beyond ten concurrent sends the
	 * rest wait in the pool's queue.
	 */
	private static ExecutorService executor = Executors.newFixedThreadPool(10);

	private HTTPConnectionDelegate delegate;
	private HttpClient nsConnection;
	private HTTPResponse response;
	/**
	 * Monitor that pairs sendSynchronously's wait with the notify at the end of send.
	 */
	private Object blocker = new Object();

	private HTTPConnection(HTTPRequest r, HTTPConnectionDelegate d)
	{
		this.response = new HTTPResponse(r);
		this.nsConnection = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(this.nsConnection.getParams(), (int)(r.timeoutInterval*1000.0));
		this.delegate = d;
	}

	public static HTTPConnection connectionWithRequestDelegate(HTTPRequest r, HTTPConnectionDelegate d)
	{
		return new HTTPConnection(r, d);
	}

	public void dealloc()
	{
		this.response = null;
		this.nsConnection = null;
		this.delegate = null;
	}

	private void send()
	{
		try
		{
			HttpResponse httpResponse = this.nsConnection.execute(this.response.request.nsRequest);
			this.response.setResponse(httpResponse);
		}

		catch (ClientProtocolException e)
		{
			e.printStackTrace();
			this.response.setError(e);
		}

		catch (IOException e)
		{
			e.printStackTrace();
			this.response.setError(e);
		}

		catch (Exception e)
		{
			e.printStackTrace();
			this.response.setError(e);
		}

		// Releases the client's connections, so this connection cannot execute again.
		this.nsConnection.getConnectionManager().shutdown();

		// Wake up a caller waiting in sendSynchronously
		synchronized(this.blocker)
		{
			// The notify runs after the response is filled in, so a synchronous caller wakes to a
			// finished response.
			this.blocker.notify();
		}

		// The delegate is still called, on the main thread, even after sendSynchronously.
		ThreadUtilPal.runOnMainThread(new Runnable()
		{
			@Override
			public void run()
			{
				delegate.connectionGetResponse(HTTPConnection.this, response);
			}
		});
	}

	public void sendSynchronously()
	{
		try
		{
			// The lock is taken before submitting, so the worker cannot notify before wait starts.
			// wait releases the lock, letting send's synchronized block run.
			synchronized(this.blocker)
			{
				executor.execute(this);
				this.blocker.wait();
			}
		}

		catch (InterruptedException e)
		{
			e.printStackTrace();
			// Restores the interrupt flag. The request keeps running on the pool and its callback
			// still fires.
			Thread.currentThread().interrupt();
		}
	}

	public void sendAsynchronously()
	{
		executor.execute(this);
	}

	@Override
	public void run()
	{
		this.send();
	}
}
