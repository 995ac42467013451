// Stand-in for the thumbnail library: thumbnails of the images ImageIO reads, scaled to fit the set size, written as PNG.
package de.uni_siegen.wineme.come_in.thumbnailer.thumbnailers;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import de.uni_siegen.wineme.come_in.thumbnailer.Thumbnailer;
import de.uni_siegen.wineme.come_in.thumbnailer.ThumbnailerException;

public class NativeImageThumbnailer implements Thumbnailer {
    private int width = 160, height = 120;

    public void setImageSize(int width, int height, int options) {
        this.width = width;
        this.height = height;
    }

    public void generateThumbnail(File input, File output) throws IOException, ThumbnailerException {
        BufferedImage in = ImageIO.read(input);
        if (in == null) {
            throw new ThumbnailerException("Not an image: " + input);
        }
        double scale = Math.min((double) width / in.getWidth(), (double) height / in.getHeight());
        int w = Math.max(1, (int) Math.round(in.getWidth() * scale));
        int h = Math.max(1, (int) Math.round(in.getHeight() * scale));
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(in, 0, 0, w, h, null);
        g.dispose();
        ImageIO.write(out, "png", output);
    }
}
