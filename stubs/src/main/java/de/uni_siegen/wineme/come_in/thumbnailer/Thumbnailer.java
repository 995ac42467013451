// Stand-in for the thumbnail library: makes a thumbnail of one file no larger than the set size.
package de.uni_siegen.wineme.come_in.thumbnailer;

import java.io.File;
import java.io.IOException;

public interface Thumbnailer {
    void generateThumbnail(File input, File output) throws IOException, ThumbnailerException;

    void setImageSize(int width, int height, int options);
}
