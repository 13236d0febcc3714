/*
 * Reports a problem with article content as a checked IOException that carries a message.
 */
package app.error;

import java.io.IOException;

public class ArticleContentException extends IOException {

    public ArticleContentException(String msg) {
        super(msg);
    }

}
