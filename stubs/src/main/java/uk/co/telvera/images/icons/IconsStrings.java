// Stand-in for the outside icon library: every icon is a blank placeholder of the asked size.
package uk.co.telvera.images.icons;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

public class IconsStrings {
    public static ImageIcon getIcon(String name, int size) {
        ImageIcon icon = new ImageIcon(new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB));
        icon.setDescription(name);
        return icon;
    }
}
