/*
 * Starts one StatisticsService on loopback with port 0 for the whole class, reaches it through
 * StatisticsServiceClient, and stops it after all tests. Before each test, sembrar rewrites the
 * rows for document 6001 over JDBC, so every test starts from the same data. Keys given to the
 * client are pipe-separated: codigo, a switch that picks the postgres-side column, then an
 * optional tabla and usuario. Tests download through llamarPathFile, upload temp files through
 * sendFile, and read the saved column back with leer.
 */
package ixtaria.ecological.paper;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import calvoVan.StatisticsServiceClient;
import ixtaria.ecological.paper.bd.ConectarBD;
import ixtaria.ecological.paper.bd.JDBCUtils;
import sample.bd.excepciones.ErrorDeAplicaqcion;

/** The document service on 127.0.0.1 against MariaDB, through its client. Test documents: 6001, 6002. */
public class StatisticsServiceTest {

	static StatisticsService servicio;
	static StatisticsServiceClient cliente;

	@BeforeAll
	static void iniciar() throws Exception {
		servicio = new StatisticsService("127.0.0.1", 0);
		// start is expected to return the bound port, which builds the client URL.
		cliente = new StatisticsServiceClient("http://127.0.0.1:" + servicio.start());
	}

	@AfterAll
	static void parar() {
		servicio.stop();
	}

	@BeforeEach
	void datos() throws Exception {
		sembrar(6001);
	}

	/** Document codigo "inf.txt": "dd", in doc_datapostgres "dp", in publicadosusucoment "t7", both of usuario 7. */
	public static void sembrar(int codigo) throws Exception {
		// Deletes run before the inserts so a repeated seed meets no duplicate keys;
		// publicadosusucoment rows are also removed by tree, which clears scans added by earlier
		// uploads.
		sql("DELETE FROM doc_detalle WHERE codigo=?", codigo);
		sql("DELETE FROM doc_datapostgres WHERE doc_detalle=?", codigo);
		sql("DELETE FROM publicadosusucoment WHERE doc_detalle=? OR tree=?", codigo, codigo);
		sql("DELETE FROM SolicitudImpPart WHERE solicitudimpresion=?", codigo);
		// INSERT IGNORE leaves an existing master row 60 alone, so seeding twice does not fail on
		// it.
		sql("INSERT IGNORE INTO doc_maestro (codigo, nombre) VALUES (?, ?)", 60, "Pruebas");
		sql("INSERT INTO doc_detalle (codigo, doc_maestro, namefile, data_doc) VALUES (?, ?, ?, ?)", codigo, 60, "inf.txt", "dd");
		sql("INSERT INTO doc_datapostgres (doc_detalle, usuario, data_doc_postgres) VALUES (?, ?, ?)", codigo, 7, "dp");
		sql("INSERT INTO publicadosusucoment (codigo, doc_detalle, usuario, data_doc, data_doc_postgres)"
				+ " VALUES (?, ?, ?, ?, ?)", codigo * 10, codigo, 7, "t7", "t7");
		sql("INSERT INTO SolicitudImpPart (solicitudimpresion, USUARIO, estado) VALUES (?, ?, ?)", codigo, 7, 1);
	}

	/**
	 * Binds the values to the ? markers in order, starting at index 1, on a new connection for
	 * each statement.
	 */
	public static void sql(String sql, Object... valores) throws Exception {
		try (Connection con = JDBCUtils.getConnection(); PreparedStatement ps = con.prepareStatement(sql)) {
			for (int i = 0; i < valores.length; i++) {
				ps.setObject(i + 1, valores[i]);
			}
			ps.execute();
		}
	}

	public static String leer(String sql, Object... valores) throws Exception {
		try (Connection con = JDBCUtils.getConnection(); PreparedStatement ps = con.prepareStatement(sql)) {
			for (int i = 0; i < valores.length; i++) {
				ps.setObject(i + 1, valores[i]);
			}
			ResultSet rs = ps.executeQuery();
			// Returns only the first column of the first row; with no row it returns null.
			return rs.next() ? rs.getString(1) : null;
		}
	}

	static byte[] bajar(String clave) throws Exception {
		// llamarPathFile is expected to return a local file path that holds the downloaded bytes.
		return Files.readAllBytes(new File(cliente.llamarPathFile(clave)).toPath());
	}

	static String subir(String fileCodigo, boolean sw, String tabla, String usuario, String texto) throws Exception {
		File f = File.createTempFile("subida", ".txt");
		Files.write(f.toPath(), texto.getBytes());
		// Sends the temp file by its path; the tests expect the reply OK on success.
		return cliente.sendFile(f.getPath(), fileCodigo, "/tmp", sw, tabla, usuario);
	}

	/**
	 * Each row gives the key, the switch, tabla, usuario, the seeded value the download should
	 * return and the query for the saved column. Without tabla, false means doc_detalle.data_doc
	 * and true means doc_datapostgres; with publicadosusucoment, false and true pick its data_doc
	 * and data_doc_postgres.
	 */
	@ParameterizedTest
	@CsvSource({ "6001|false, false, '', '', dd, SELECT data_doc FROM doc_detalle WHERE codigo=?",
			"6001|true, true, '', '', dp, SELECT data_doc_postgres FROM doc_datapostgres WHERE doc_detalle=?",
			"6001|false|publicadosusucoment|7, false, publicadosusucoment, 7, t7, SELECT data_doc FROM publicadosusucoment WHERE doc_detalle=?",
			"6001|true|publicadosusucoment|7, true, publicadosusucoment, 7, t7, SELECT data_doc_postgres FROM publicadosusucoment WHERE doc_detalle=?" })
	void fetchesAndSavesADocument(String clave, boolean sw, String tabla, String usuario, String guardado, String consulta)
			throws Exception {
		// The expected name joins the master code 60 and the namefile inf.txt, as seeded.
		assertEquals("60inf.txt", StatisticsServiceClient.getNombreDocumento(clave));
		assertArrayEquals(guardado.getBytes(), bajar(clave));
		// "6001.txt" is codigo dot extension, expected to update the seeded row in place.
		assertEquals("OK", subir("6001.txt", sw, tabla, usuario, "nuevo"));
		assertEquals("nuevo", leer(consulta, 6001));
	}

	@Test
	void keyPartsAfterTheSwitchAreTablaThenUsuarioALoneNumberIsTheUsuario() throws Exception {
		// A lone number after the switch is taken as usuario 7, which gives the doc_datapostgres
		// value; a name in that place is taken as tabla.
		assertArrayEquals("dp".getBytes(), bajar("6001|true|7"));
		assertArrayEquals("t7".getBytes(), bajar("6001|false|publicadosusucoment"));
		// A codigo with no rows is expected to give a path with no file behind it, not an error.
		String falta = cliente.llamarPathFile("6099|false");
		assertFalse(new File(falta).exists());
	}

	@Test
	void fileCodigoTreeUnderscoreNameAddsAScanAndCodigoDotExtUpdates() throws Exception {
		// codigo underscore name is expected to add a publicadosusucoment row under tree 6001 with
		// comentario scanner; false fills data_doc and true fills data_doc_postgres, leaving the
		// other column null.
		assertEquals("OK", subir("6001_x.png", false, "publicadosusucoment", "7", "scan1"));
		assertEquals("OK", subir("6001_/tmp", true, "publicadosusucoment", "7", "scan2"));
		assertEquals("scan1", leer("SELECT data_doc FROM publicadosusucoment WHERE tree=? AND comentario=?"
				+ " AND data_doc_postgres IS NULL", 6001, "scanner"));
		assertEquals("scan2", leer("SELECT data_doc_postgres FROM publicadosusucoment WHERE tree=? AND data_doc IS NULL", 6001));
		// An underscore inside the extension still counts as codigo dot extension and updates
		// doc_detalle.
		assertEquals("OK", subir("6001.tar_gz", false, "", "", "otra"));
		assertEquals("otra", leer("SELECT data_doc FROM doc_detalle WHERE codigo=?", 6001));
		assertThrows(Exception.class, () -> subir("F:/axis2repositorio/encuesta.doc", false, "", "", "x"));
	}

	@Test
	void aFailedSaveReachesTheCaller() throws Exception {
		// doc_detalle has no usuario or tree column, so the scan's insert fails.
		assertThrows(Exception.class, () -> subir("6001_x.png", true, "doc_detalle", "7", "scan"));
		// This stream fails on its first read; guardarDocument is expected to raise
		// ErrorDeAplicaqcion and leave the seeded dd unchanged.
		InputStream cortado = new InputStream() {
			public int read() throws IOException {
				throw new IOException("corte");
			}
		};
		assertThrows(ErrorDeAplicaqcion.class, () -> new ConectarBD().guardarDocument(cortado, 6001, null));
		assertEquals("dd", leer("SELECT data_doc FROM doc_detalle WHERE codigo=?", 6001));
	}

	@Test
	void printMarksTheRequestOfThatUser() throws Exception {
		// The key is codigo underscore usuario; the matching SolicitudImpPart row is expected to
		// move from estado 1 to 15.
		cliente.sendFilePrint("6001_7", false);
		assertEquals("15", leer("SELECT estado FROM SolicitudImpPart WHERE solicitudimpresion=? AND USUARIO=?", 6001, 7));
		assertThrows(Exception.class, () -> cliente.sendFilePrint("null_7", false));
	}
}
