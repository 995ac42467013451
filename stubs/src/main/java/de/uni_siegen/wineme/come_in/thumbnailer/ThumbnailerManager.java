// Stand-in for the thumbnail library: hands each file to the registered thumbnailers until one makes its thumbnail.
package de.uni_siegen.wineme.come_in.thumbnailer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ThumbnailerManager implements Thumbnailer {
    private final List<Thumbnailer> thumbnailers = new ArrayList<Thumbnailer>();
    private File thumbnailFolder;
    private int width = 160, height = 120, options;

    public void registerThumbnailer(Thumbnailer thumbnailer) {
        thumbnailers.add(thumbnailer);
    }

    public void setThumbnailFolder(String folder) {
        thumbnailFolder = new File(folder);
    }

    public void setImageSize(int width, int height, int options) {
        this.width = width;
        this.height = height;
        this.options = options;
    }

    public void generateThumbnail(File input, File output) throws IOException, ThumbnailerException {
        for (Thumbnailer thumbnailer : thumbnailers) {
            try {
                thumbnailer.setImageSize(width, height, options);
                thumbnailer.generateThumbnail(input, output);
                return;
            } catch (ThumbnailerException e) {
                // the next thumbnailer may handle it
            }
        }
        throw new ThumbnailerException("No thumbnailer for " + input + " (thumbnail folder " + thumbnailFolder + ")");
    }
}
