// Stand-in for the web browser that hosted the applets: runs one applet in a frame.
package appletviewer;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Usage: AppletViewer applet.Class name=value ... (the page parameters). Creates the applet, gives
 * it a stub with those parameters, calls init() on this thread, shows it in a frame and calls
 * start(); closing the frame calls stop() and destroy().
 */
@SuppressWarnings("removal")
public class AppletViewer {

	public static void main(String[] args) throws Exception {
		abrir(args);
	}

	/** Runs the applet as main does and returns it once started. */
	public static Applet abrir(String[] args) throws Exception {
		Map<String, String> parametros = new HashMap<>();
		for (int i = 1; i < args.length; i++) {
			int igual = args[i].indexOf('=');
			parametros.put(args[i].substring(0, igual), args[i].substring(igual + 1));
		}
		Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
		applet.setStub(new AppletStub() {
			public boolean isActive() {
				return applet.isShowing();
			}

			public URL getDocumentBase() {
				return getCodeBase();
			}

			public URL getCodeBase() {
				try {
					return new File(".").toURI().toURL();
				} catch (MalformedURLException e) {
					throw new IllegalStateException(e);
				}
			}

			public String getParameter(String name) {
				return parametros.get(name);
			}

			public AppletContext getAppletContext() {
				return null;
			}

			public void appletResize(int width, int height) {
				applet.setSize(width, height);
			}
		});
		applet.init();
		SwingUtilities.invokeAndWait(() -> {
			JFrame marco = new JFrame(args[0]);
			marco.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			marco.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					applet.stop();
					applet.destroy();
				}
			});
			marco.add(applet);
			marco.pack();
			marco.setVisible(true);
		});
		applet.start();
		return applet;
	}
}
