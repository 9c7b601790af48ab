package com.belratix.base.pal.util;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * A wrapper class to imitate NSURL. 
 *
 */
public class NSURL {
    /**
     * url stays null when the text does not parse. Every accessor then returns the raw urlString.
     */
    private URL url;
    private String urlString; // store the url text for the case where it is not a valid URL
    
    public NSURL(String urlString) {
        try {
            url = new URL(urlString);
        } catch (MalformedURLException e) {
            ;
        }
        this.urlString = urlString;
    }
    
    public String getFileName() {
        return (url == null)? urlString : url.getFile();
    }
    
    public String path() {
        return (url == null)? urlString : url.getPath();
    }
    
    public String query() {
        // A parsed URL without '?' gives null. An unparsed one gives the whole raw string.
        return (url == null)? urlString : url.getQuery();
    }
    
    /**
     * Returns a string representation of this url.
     */
    public String getUrlString() {
        return urlString;
    }
    
    public String absoluteString() {
        return getUrlString();
    }

    /**
     * Get url with local file path.
     */
    public static NSURL fileURLWithPath(String fileName) {
        return new NSURL(fileName);
    }
    
    public static NSURL URLWithString(String url) {
        return new NSURL(url);
    }
}
