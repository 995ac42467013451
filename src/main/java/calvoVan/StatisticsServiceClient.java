package calvoVan;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Client of the document service (ixtaria.ecological.paper.StatisticsService) at endPoint, e.g.
 * "http://127.0.0.1:18600". Document keys are "codigo|swBdpostgres[|tabla][|usuarioid]".
 */
public class StatisticsServiceClient {

	/** The static getNombreDocumento asks the service of the client built last. */
	private static String ultimoEndPoint;

	private String endPoint;

	public StatisticsServiceClient(String endPoint) {
		this.endPoint = endPoint;
		ultimoEndPoint = endPoint;
	}

	/**
	 * The stored name of the document with this key, e.g. "3informe.pdf".
	 */
	public static String getNombreDocumento(String key) throws Exception {
		return new String(leer(pedir(ultimoEndPoint + "/nombre?clave=" + codificar(key), null)), "UTF-8");
	}

	/**
	 * Fetches the document with this key into java.io.tmpdir under its stored name and returns the
	 * path. When the fetch fails the error is printed and the path returned is that of a file
	 * named by the code, which then does not exist.
	 */
	public String llamarPathFile(String key) {
		File archivo = new File(System.getProperty("java.io.tmpdir"), key.split("\\|")[0]);
		try {
			HttpURLConnection con = pedir(endPoint + "/documento?clave=" + codificar(key), null);
			try (InputStream in = con.getInputStream()) {
				String nombre = URLDecoder.decode(con.getHeaderField("Nombre"), "UTF-8");
				archivo = new File(System.getProperty("java.io.tmpdir"), new File(nombre).getName());
				Files.copy(in, archivo.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return archivo.getAbsolutePath();
	}

	/**
	 * Uploads the file at rutaFile. fileCodigo "codigo.ext" stores it as the new content of
	 * document codigo; "tree_name" stores it as a new scanned page of tree in tabla. sw picks the
	 * data_doc_postgres (true) or data_doc (false) column. Returns the service's answer.
	 */
	public String sendFile(String rutaFile, String fileCodigo, String rutaDest, boolean sw, String tabla,
			String usuario) throws Exception {
		byte[] datos = Files.readAllBytes(new File(rutaFile).toPath());
		return new String(leer(pedir(endPoint + "/archivo?fileCodigo=" + codificar(fileCodigo) + "&rutaDest="
				+ codificar(rutaDest) + "&sw=" + sw + "&tabla=" + codificar(tabla) + "&usuario="
				+ codificar(usuario), datos)), "UTF-8");
	}

	/**
	 * Marks print request "solicitudimpresion_usuario" printed.
	 */
	public String sendFilePrint(String solicitud_user, boolean sw) throws Exception {
		return new String(leer(pedir(endPoint + "/imprimir?solicitud=" + codificar(solicitud_user) + "&sw=" + sw,
				new byte[0])), "UTF-8");
	}

	/** GET when datos is null, else POST of datos. */
	private static HttpURLConnection pedir(String url, byte[] datos) throws IOException {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		if (datos != null) {
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setFixedLengthStreamingMode(datos.length);
			try (OutputStream out = con.getOutputStream()) {
				out.write(datos);
			}
		}
		if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
			InputStream error = con.getErrorStream();
			throw new IOException(url + ": " + con.getResponseCode() + " "
					+ (error == null ? "" : new String(error.readAllBytes(), "UTF-8")));
		}
		return con;
	}

	private static byte[] leer(HttpURLConnection con) throws IOException {
		try (InputStream in = con.getInputStream()) {
			return in.readAllBytes();
		}
	}

	private static String codificar(String valor) throws IOException {
		return valor == null ? "" : URLEncoder.encode(valor, "UTF-8");
	}
}
