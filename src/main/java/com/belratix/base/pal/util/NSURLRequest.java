package com.belratix.base.pal.util;

// Class to imitate iOS's NSURLRequest object.
public class NSURLRequest {
	String urlRequest;
	
	// Constructor.
	public NSURLRequest(String urlRequest) {
		this.urlRequest = urlRequest;
	}
	
	// Static function to create NSURLRequest with URL (String version).
	public static NSURLRequest requestWithURL(String url) {
		return new NSURLRequest(url);		
	}

	// Static function to create NSURLRequest with URL (NSURL version).
	public static NSURLRequest requestWithURL(NSURL url) {
		// url must not be null. Only its string is kept.
		return new NSURLRequest(url.getUrlString());
	}
	
	// Returns the url string used to create this NSURLRequest.
	public String getUrlRequest() {
		return urlRequest;
	}
	
	// Returns the url.
	public NSURL URL()
	{
		// Builds a new NSURL from the stored string on every call.
		return new NSURL(urlRequest);
	}
}
