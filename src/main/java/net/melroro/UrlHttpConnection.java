/*
 * Adapts a java.net URLConnection to HttpConnection, and its nested factory opens one per location
 * for the transfer layer. Headers and method must be set before execute connects; calls that only
 * make sense for HTTP return false or 0 on other connection types.
 */
package net.melroro;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import net.transfer.Transfer;

public class UrlHttpConnection implements HttpConnection {

	// Wraps a URLConnection to look like a HttpConnection so they can be managed the same.
	protected URLConnection connection;

	public static class ConnectionFactory implements Transfer.ConnectionProvider {
		private ConnectionOptions options;

		public ConnectionFactory() { this( null ); }

		@Override
		public HttpConnection open( String location ) throws IOException {
			return new UrlHttpConnection( location, options );
		}

		public ConnectionFactory( ConnectionOptions options ) {
		}
	}

	public static class ConnectionOptions {
	}

	public UrlHttpConnection( String location, ConnectionOptions options ) throws IOException {
		this( new URL( location ), options );
	}

	public UrlHttpConnection( URL location, ConnectionOptions options ) throws IOException {
		// openConnection only creates the object; no network traffic happens until execute or a
		// response read.
		connection = location.openConnection();
	}

	@Override
	public void addHeader( String header, String value ) {
		connection.addRequestProperty( header, value );
	}

	public String getHeader( String name ) {
		return connection.getHeaderField( name );
	}

	public void disconnect() {
		try {
			// Releases by closing the response stream, which may itself connect first; any
			// IOException is ignored.
			connection.getInputStream().close();
		} catch ( IOException ioe ) {
		}
	}
	public boolean setMethod( String method ) throws ProtocolException {
		if ( connection instanceof HttpURLConnection ) {
			HttpURLConnection http = (HttpURLConnection) connection;
			// setRequestMethod throws ProtocolException for an unknown method or after connecting.
			http.setRequestMethod(method);
			return true;
		}

		// Non-HTTP connections, such as file: URLs, cannot take a method.
		return false;
	}

	public Map< String,List<String> > getRequestProperties() { return connection.getRequestProperties(); }

	public void execute() throws IOException { connection.connect(); }

	public Map< String,List<String> > getHeaderFields() {
		return connection.getHeaderFields();
	}

	public InputStream getInputStream() throws IOException { return connection.getInputStream(); }

    public int getResponseCode() throws IOException {
		if ( connection instanceof HttpURLConnection ) {
			HttpURLConnection http = (HttpURLConnection) connection;
			return http.getResponseCode();
		} else {
			// 0 marks a connection with no HTTP status.
			return 0;
		}
	}

	@Override
	public boolean isWithinLimit( String key, long limit ) {
		return false;
	}
}
