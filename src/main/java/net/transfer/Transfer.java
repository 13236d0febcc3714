package net.transfer;

import java.io.IOException;

import net.melroro.HttpConnection;

/**
 * Hooks a download uses: how many connections to open for a file of a given size, and how to open
 * a connection to a location.
 */
public final class Transfer {

    private Transfer() {
    }

    /**
     * Picks the number of connections for one download from its id, url, path and total length.
     */
    public interface SizeClassifier {
        /**
         * Returns the number of connections to open for this download.
         */
        int classify(int version, String uid, String sku, long limit);
    }

    /**
     * Opens a new connection to the given location.
     */
    public interface ConnectionProvider {
        /**
         * Each call opens a new connection. Throws IOException when the connection cannot be
         * opened.
         */
        HttpConnection open(String location) throws IOException;
    }
}
