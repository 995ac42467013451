/*
 * Drives the calvoVan applets end to end against one StatisticsService on a loopback port, shared
 * by every test, checking results in the database through leer. Each test reseeds document 6002
 * with sembrar, opens applets through abrir so cerrar can close their windows afterwards, and
 * reads the message a click shows with cerrarDialogo. The print tests run only where printing is
 * unavailable, and the tree test runs the viewer in its own JVM with a scripted desktop editor.
 */
package calvoVan;

import static ixtaria.ecological.paper.StatisticsServiceTest.leer;
import static ixtaria.ecological.paper.StatisticsServiceTest.sembrar;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.applet.Applet;
import java.awt.Desktop;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;

import javax.imageio.ImageIO;
import javax.print.PrintException;
import javax.print.PrintServiceLookup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import appletviewer.AppletViewer;
import ixtaria.ecological.paper.StatisticsService;

/** The applets in the browser stand-in, against the document service on 127.0.0.1 and MariaDB. */
@SuppressWarnings("removal")
class DynamicAppletsTest {

	/**
	 * Started once in iniciar and stopped in parar, so every test talks to the same server.
	 */
	static StatisticsService servicio;
	static String endPoint;
	/**
	 * Applets opened by the current test; JUnit makes a new instance per test, so the list starts
	 * empty each time.
	 */
	final List<Applet> abiertos = new ArrayList<>();

	@BeforeAll
	static void iniciar() throws Exception {
		// Port 0 lets the system pick a free port, which start then returns.
		servicio = new StatisticsService("127.0.0.1", 0);
		endPoint = "endPoint=http://127.0.0.1:" + servicio.start();
	}

	@AfterAll
	static void parar() {
		servicio.stop();
	}

	@BeforeEach
	void datos() throws Exception {
		// Seeds the rows of document 6002 before each test, since tests upload to them and change
		// print states.
		sembrar(6002);
	}

	@AfterEach
	void cerrar() throws Exception {
		for (Applet applet : abiertos) {
			Window marco = SwingUtilities.getWindowAncestor(applet);
			// WINDOW_CLOSING runs the frame's own close handling, and invokeAndWait makes it
			// finish before the next test seeds data.
			SwingUtilities.invokeAndWait(() -> marco.dispatchEvent(new WindowEvent(marco, WindowEvent.WINDOW_CLOSING)));
		}
	}

	Applet abrir(String... args) throws Exception {
		// Every applet goes through here so that cerrar finds it.
		Applet applet = AppletViewer.abrir(args);
		abiertos.add(applet);
		return applet;
	}

	/** Closes the message dialog that a click opens and returns its text. */
	static String cerrarDialogo() throws Exception {
		// Polls 100 times at 100 ms, about ten seconds, and gives null when no dialog showed.
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					// Takes the dialog's first content component to be the JOptionPane that holds
					// the message.
					JOptionPane panel = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
					String texto = String.valueOf(panel.getMessage());
					// The text is already read, so disposing later on the event thread is enough.
					SwingUtilities.invokeLater(w::dispose);
					return texto;
				}
			}
			Thread.sleep(100);
		}
		return null;
	}

	@Test
	void acercaDeShowsTheLogoPanel() throws Exception {
		Applet applet = abrir("calvoVan.DynamicAcercaDeApplet", "paramInt=6002", endPoint);
		DynamicAcercaDePanel panel = (DynamicAcercaDePanel) ((DynamicAcercaDeApplet) applet).getContentPane();
		assertTrue(panel.isShowing());
		assertNotNull(((JLabel) panel.getComponent(0)).getIcon());
	}

	/** No default printer here: the copies fail, the click shows it and marks nothing printed. */
	@Test
	void impFetchesTheDocumentAndAFailedPrintIsNotReported() throws Exception {
		assumeTrue(PrintServiceLookup.lookupDefaultPrintService() == null);
		// Where no default printer exists, the direct print call must throw before the applet is
		// even opened.
		assertThrows(PrintException.class, () -> DynamicAcercaDePanel.imprimir(2));
		DynamicImpApplet applet = (DynamicImpApplet) abrir("calvoVan.DynamicImpApplet", "paramInt=6002",
				"swBdpostgres=true", endPoint, "tabla=publicadosusucoment", "usuarioid=7", "numCopias=2",
				"solicitudimpresion=6002", "user_logueado=7");
		DynamicImpPanel panel = applet.getNewContentPane();
		// The fetched document is named after paramInt, and the file at getRutaFile holds the
		// seeded bytes.
		assertEquals("6002.txt", panel.getFileCodigo());
		assertArrayEquals("t7".getBytes(), Files.readAllBytes(new File(panel.getRutaFile()).toPath()));
		// invokeLater keeps the test thread free to find and close the dialog the click shows.
		SwingUtilities.invokeLater(panel.getAddButton()::doClick);
		assertTrue(cerrarDialogo().contains("impresora"));
		// The row keyed by the solicitudimpresion and user_logueado parameters must still read 1
		// after the failed copies.
		assertEquals("1", leer("SELECT estado FROM SolicitudImpPart WHERE solicitudimpresion=? AND USUARIO=?", 6002, 7));
		// The button must be enabled again after the failure.
		assertTrue(panel.getAddButton().isEnabled());
	}

	@Test
	void impOneCopyFailingOnTheDesktopReportsNothing() throws Exception {
		// Only where the desktop cannot PRINT, so the single copy fails and the dialog names that
		// action.
		assumeFalse(Desktop.getDesktop().isSupported(Desktop.Action.PRINT));
		DynamicImpApplet applet = (DynamicImpApplet) abrir("calvoVan.DynamicImpApplet", "paramInt=6002", endPoint,
				"numCopias=1", "solicitudimpresion=6002", "user_logueado=7");
		DynamicImpPanel panel = applet.getNewContentPane();
		SwingUtilities.invokeLater(panel.getAddButton()::doClick);
		assertTrue(cerrarDialogo().contains("PRINT"));
		assertEquals("1", leer("SELECT estado FROM SolicitudImpPart WHERE solicitudimpresion=? AND USUARIO=?", 6002, 7));
		assertTrue(panel.getAddButton().isEnabled());
	}

	/** As the README starts it, with an editor registered for text that appends to the file. */
	@Test
	void treeOpensTheDocumentInTheDesktopEditorAndUploadsTheEdit() throws Exception {
		// Builds a private XDG setup under target/arbol: a shell script, registered as the default
		// application for text/plain, that waits two seconds and appends ' editado' to the file it
		// is given.
		File dir = new File("target/arbol").getAbsoluteFile();
		new File(dir, "applications").mkdirs();
		File editor = new File(dir, "editor.sh");
		Files.writeString(editor.toPath(), "#!/bin/sh\nsleep 2; printf ' editado' >> \"$1\"\n");
		editor.setExecutable(true);
		Files.writeString(new File(dir, "applications/editor-prueba.desktop").toPath(),
				"[Desktop Entry]\nType=Application\nName=Editor\nExec=" + editor + " %f\nMimeType=text/plain;\n");
		Files.writeString(new File(dir, "mimeapps.list").toPath(), "[Default Applications]\ntext/plain=editor-prueba.desktop\n");
		// A separate JVM is needed so that its XDG_DATA_HOME, XDG_CONFIG_HOME and java.io.tmpdir
		// all point at dir and the desktop opens the fetched file with the script.
		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), "-Djava.io.tmpdir=" + dir, "appletviewer.AppletViewer",
				"calvoVan.DynamicTreeApplet", "paramInt=6002", "swBdpostgres=false", endPoint);
		pb.directory(dir).redirectErrorStream(true).redirectOutput(new File(dir, "salida.txt"));
		pb.environment().put("XDG_DATA_HOME", dir.getPath());
		pb.environment().put("XDG_CONFIG_HOME", dir.getPath());
		Process proceso = pb.start();
		try {
			String dato = null;
			// Polls 200 times at 100 ms for the upload of the edited file; the seeded 'dd' plus
			// the appended text gives 'dd editado'.
			for (int i = 0; i < 200 && !"dd editado".equals(dato); i++) {
				Thread.sleep(100);
				dato = leer("SELECT data_doc FROM doc_detalle WHERE codigo=?", 6002);
			}
			assertEquals("dd editado", dato);
		} finally {
			// destroy and waitFor end the viewer even when the assertion fails.
			proceso.destroy();
			proceso.waitFor();
		}
	}

	@Test
	void scannerButtonScansAPageAndStoresItAsANewRowOfTabla() throws Exception {
		File paginas = Files.createTempDirectory("paginas").toFile();
		// One 30 by 20 PNG in the directory named by scanner.pages is the page to scan.
		ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", new File(paginas, "p1.png"));
		System.setProperty("scanner.pages", paginas.getPath());
		DynamicScannerApplet applet = (DynamicScannerApplet) abrir("calvoVan.DynamicScannerApplet", "paramInt=6002",
				endPoint, "tabla=publicadosusucoment", "usuarioid=7", "codigoExtra=6002", "tmp=pagina.png");
		JButton boton = applet.getNewContentPane().getAddButton();
		SwingUtilities.invokeAndWait(boton::doClick);
		String mensaje = cerrarDialogo();
		// Disabled by hand, so the last check shows that the finished scan enables it again.
		boton.setEnabled(false);
		// The output file is read only after the scanner has exited.
		DynamicScannerPanel.app.scanner.waitToExit();
		byte[] png = Files.readAllBytes(new File(System.getProperty("java.io.tmpdir"), "documento.png").toPath());
		// The message carries the byte count of documento.png, e.g. Finished. BYTES=1234 for a
		// 1234-byte file.
		assertEquals("Finished. BYTES=" + png.length, mensaje);
		// HEX gives upper-case digits, so the file bytes are formatted the same way; the row is
		// matched by tree 6002, usuario 7 and comentario scanner.
		assertEquals(HexFormat.of().withUpperCase().formatHex(png), leer("SELECT HEX(data_doc) FROM publicadosusucoment"
				+ " WHERE tree=? AND usuario=? AND comentario=?", 6002, 7, "scanner"));
		assertTrue(boton.isEnabled());
	}
}
