/*
 * Fetches a URL in one blocking call, so Android needs it kept off the main thread.
 */
package com.fenrenix.demo_railway;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONArray;

/**
 * Asks a URL with a plain GET and reads the whole body as one JSON array. No answer, an error
 * status or a body that is no array reaches the caller as an exception.
 */
public class JSONParser {

	public JSONArray getJSONFromUrl(String url) throws Exception {
		InputStream is=new URL(url).openStream();
		try {
			// The \\A delimiter makes the whole body one token; an empty body makes next() throw
			// NoSuchElementException.
			return new JSONArray(new Scanner(is,"UTF-8").useDelimiter("\\A").next());
		} finally {
			is.close();
		}
	}
}
