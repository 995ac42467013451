// Stand-in for the outside application library: a main frame built around the panel a subclass gives.
package uk.co.telvera.util;

import java.awt.BorderLayout;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JPanel;

public abstract class UtilMainAppFrame extends JFrame {
    private static final long serialVersionUID = 1L;

    protected abstract JPanel getCenterPanel(Properties props) throws Exception;

    public void init() {
        try {
            getContentPane().add(getCenterPanel(new Properties()), BorderLayout.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        pack();
        setVisible(true);
    }

    public void stop() {
        dispose();
    }
}
