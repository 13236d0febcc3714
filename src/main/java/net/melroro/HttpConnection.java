/*
 * Contract for one HTTP exchange: set headers and method, execute, then read the status, response
 * headers and body stream; disconnect releases it.
 */
package net.melroro;

import java.io.IOException;
import java.io.InputStream;
import java.net.ProtocolException;
import java.util.List;
import java.util.Map;

public interface HttpConnection {
	boolean isWithinLimit( String uid, long limit );
	void addHeader( String header, String value );
	String getHeader( String name );
	void disconnect();
	boolean setMethod( String method ) throws ProtocolException;
	Map< String,List<String> > getRequestProperties();
	void execute() throws IOException;
	Map< String,List<String> > getHeaderFields();
	InputStream getInputStream() throws IOException;
	int getResponseCode() throws IOException;

}
