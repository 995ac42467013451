package ixtaria.ecological.paper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import ixtaria.ecological.paper.bd.ConectarBD;
import ixtaria.ecological.paper.bd.Objeto;

/**
 * Document service of the calvoVan applets (client: calvoVan.StatisticsServiceClient). Serves
 * over HTTP, on the host and port of servicio.properties, each call through one ConectarBD:
 * GET /nombre and /documento with clave "codigo|swBdpostgres[|tabla][|usuarioid]", POST /archivo
 * with the uploaded bytes, POST /imprimir with solicitud "solicitudimpresion_usuario".
 */
public class StatisticsService {

	private final ConectarBD conectarBD = new ConectarBD();

	private final HttpServer servidor;

	public StatisticsService(String host, int puerto) throws IOException {
		servidor = HttpServer.create(new InetSocketAddress(host, puerto), 0);
		servidor.createContext("/nombre", ex -> responder(ex, () -> {
			Objeto objeto = obtener(parametros(ex).get("clave"));
			return objeto.getNombre() == null ? null : objeto.getNombre().getBytes("UTF-8");
		}));
		servidor.createContext("/documento", ex -> responder(ex, () -> {
			Objeto objeto = obtener(parametros(ex).get("clave"));
			if (objeto.getNombre() != null) {
				ex.getResponseHeaders().add("Nombre", URLEncoder.encode(objeto.getNombre(), "UTF-8"));
			}
			return objeto.getData();
		}));
		servidor.createContext("/archivo", ex -> responder(ex, () -> {
			Map<String, String> p = parametros(ex);
			System.out.println("archivo " + p);
			guardar(p.get("fileCodigo"), Boolean.parseBoolean(p.get("sw")), p.get("tabla"), p.get("usuario"),
					ex.getRequestBody().readAllBytes());
			return "OK".getBytes("UTF-8");
		}));
		servidor.createContext("/imprimir", ex -> responder(ex, () -> {
			String solicitud = parametros(ex).get("solicitud");
			int guion = solicitud.indexOf('_');
			conectarBD.guardarImprimir(Long.parseLong(solicitud.substring(0, guion)),
					Long.parseLong(solicitud.substring(guion + 1)));
			return "OK".getBytes("UTF-8");
		}));
	}

	/** Starts serving and returns the port, which the system picks when 0 was asked for. */
	public int start() {
		servidor.start();
		return servidor.getAddress().getPort();
	}

	public void stop() {
		servidor.stop(0);
	}

	/**
	 * Reads the clave "codigo|swBdpostgres[|tabla][|usuarioid]". A lone third part is the
	 * usuarioid when it is a number, which a table name cannot be, else the tabla.
	 */
	Objeto obtener(String clave) throws Exception {
		String[] partes = clave.split("\\|");
		int codigo = Integer.parseInt(partes[0]);
		boolean sw = Boolean.parseBoolean(partes[1]);
		String tabla = "";
		String usuario = "";
		if (partes.length > 3) {
			tabla = partes[2];
			usuario = partes[3];
		} else if (partes.length == 3 && partes[2].matches("\\d+")) {
			usuario = partes[2];
		} else if (partes.length == 3) {
			tabla = partes[2];
		}
		if (tabla.isEmpty() && usuario.isEmpty()) {
			return conectarBD.obtenerDocumento(codigo, sw);
		}
		return conectarBD.obtenerDocumento(codigo, sw, tabla, usuario);
	}

	/**
	 * fileCodigo "codigo.ext" (a "." before any "_") saves a new version of document codigo;
	 * "tree_name" saves a scanned page as a new row of tabla under that tree.
	 */
	void guardar(String fileCodigo, boolean sw, String tabla, String usuario, byte[] datos) throws Exception {
		int punto = fileCodigo.indexOf('.');
		int guion = fileCodigo.indexOf('_');
		boolean escaneo = guion != -1 && (punto == -1 || guion < punto);
		long numero = Long.parseLong(escaneo ? fileCodigo.substring(0, guion) : fileCodigo.split("\\.")[0]);
		boolean conTabla = !tabla.isEmpty() || !usuario.isEmpty();
		if (sw && escaneo) {
			conectarBD.guardarScannerDocumentoPostgres(datos, numero, tabla, usuario);
		} else if (sw && conTabla) {
			conectarBD.guardarDocumentoPostgres(datos, numero, tabla, usuario);
		} else if (sw) {
			conectarBD.guardarDocumentoPostgres(datos, numero);
		} else {
			// The data_doc methods take a stream and a file for its length.
			File archivo = File.createTempFile("subida", ".bin");
			try {
				Files.write(archivo.toPath(), datos);
				InputStream in = new FileInputStream(archivo);
				if (escaneo) {
					conectarBD.guardarScannerDocumentOracle(in, numero, archivo, tabla, usuario);
				} else if (conTabla) {
					conectarBD.guardarDocumentOracle(in, numero, archivo, tabla, usuario);
				} else {
					conectarBD.guardarDocumentOracle(in, numero, archivo);
				}
			} finally {
				archivo.delete();
			}
		}
	}

	private interface Respuesta {
		byte[] dar() throws Exception;
	}

	/** 200 with the answer, 404 when it is null, 500 with the error. */
	private static void responder(HttpExchange ex, Respuesta respuesta) throws IOException {
		byte[] cuerpo;
		int estado = 200;
		try {
			cuerpo = respuesta.dar();
			if (cuerpo == null) {
				estado = 404;
				cuerpo = "no existe".getBytes("UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
			estado = 500;
			cuerpo = String.valueOf(e.getCause() != null ? e.getCause() : e).getBytes("UTF-8");
		}
		ex.sendResponseHeaders(estado, cuerpo.length == 0 ? -1 : cuerpo.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(cuerpo);
		}
	}

	private static Map<String, String> parametros(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<>();
		String consulta = ex.getRequestURI().getRawQuery();
		for (String par : consulta == null ? new String[0] : consulta.split("&")) {
			int igual = par.indexOf('=');
			p.put(URLDecoder.decode(par.substring(0, igual), "UTF-8"), URLDecoder.decode(par.substring(igual + 1), "UTF-8"));
		}
		return p;
	}

	/** Starts the service on the host and port of servicio.properties. */
	public static void main(String[] args) throws IOException {
		Properties ajustes = new Properties();
		try (InputStream in = StatisticsService.class.getResourceAsStream("servicio.properties")) {
			ajustes.load(in);
		}
		int puerto = new StatisticsService(ajustes.getProperty("host"), Integer.parseInt(ajustes.getProperty("puerto"))).start();
		System.out.println("StatisticsService en http://" + ajustes.getProperty("host") + ":" + puerto);
	}
}
