// Stand-in for the thumbnail library: a file no registered thumbnailer can handle.
package de.uni_siegen.wineme.come_in.thumbnailer;

public class ThumbnailerException extends Exception {
    private static final long serialVersionUID = 1L;

    public ThumbnailerException(String message) {
        super(message);
    }
}
