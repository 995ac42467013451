/*
 * Reads and writes document bytes through plain JDBC. Each method takes its own connection from
 * JDBCUtils and closes the result set, statement and connection in a finally block. Reads join
 * doc_detalle with doc_maestro, and optionally with doc_datapostgres or a caller-named table, and
 * return an Objeto holding a name and the document bytes. Writes either stream a file into a
 * data_doc column or store a byte array in data_doc_postgres; the scanner variants insert a new
 * row numbered one past the highest codigo, and guardarImprimir updates the estado of print
 * request rows. SQLExceptions are printed and rethrown as ErrorDeAplicaqcion, and every instance
 * method except the first obtenerDocumento is synchronized on the instance.
 */
package ixtaria.ecological.paper.bd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.hibernate.Hibernate;

import sample.bd.excepciones.ErrorDeAplicaqcion;

public class ConectarBD {

	
	private static final long serialVersionUID = 1L;
	private static final int NUM = 512;
	/**
	 * Estado value that guardarImprimir writes into SolicitudImpPart and that getImpreso returns.
	 */
	private static final long impreso = 15;

	/**
	 * Loads one doc_detalle row by codigo. With swBdpostgres the bytes come from the matching
	 * doc_datapostgres row's data_doc_postgres column; otherwise they are streamed out of the
	 * data_doc blob. Because the joins are inner joins, a detail row with no master row (or, in
	 * the Postgres case, with no doc_datapostgres row) gives no result.
	 */
	public Objeto obtenerDocumento(int codigo,boolean swBdpostgres) throws ErrorDeAplicaqcion {
		System.out.println("-------------services-------------------------------------------");
		System.out.println("Obtener el codigo documento detalle :" + codigo);
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try{
			con = JDBCUtils.getConnection();
			String sql     = "";
			if (swBdpostgres) {
				sql = "SELECT dd.namefile nameFile,dd.data_doc,dp.data_doc_postgres data_doc_postgres,dm.nombre nombre,dm.codigo codigomaestro  "
						+ "FROM  doc_datapostgres"
						+ " dp inner join doc_detalle dd on dd.codigo=dp.doc_detalle "
						+ "inner join doc_maestro dm on dm.codigo=dd.doc_maestro "
						+ "WHERE (dd.codigo = ?)";
				System.out.println(" 1 sql=" + sql);
				pstm = con.prepareStatement(sql);
			}else{
				sql = "SELECT dd.namefile nameFile,dd.data_doc,dm.codigo codigomaestro "
						+ "FROM   doc_detalle"
						+ " dd "
						+ " inner join doc_maestro dm on dm.codigo=dd.doc_maestro "
						+ "WHERE (dd.codigo = ?)";
				pstm = con.prepareStatement(sql);
				System.out.println(" 2 sql=" + sql);
			}
			System.out.println("codigo=" + codigo);
			pstm.setInt(1, codigo);
			rs = pstm.executeQuery();
			Objeto objeto = new Objeto();
			// Each row overwrites the values set by the previous one, so with several matches the
			// last row wins; with no match, an Objeto is returned on which neither setter was
			// called.
			while(rs.next()){
				if (swBdpostgres) {
					System.out.println("por postgres---------------------------");
					// The name is the master codigo followed directly by the file name:
					// codigomaestro 7 and nameFile "plano.pdf" give "7plano.pdf", and a null
					// column shows up as the text "null".
					objeto.setNombre(rs.getString("codigomaestro") + rs.getString("nameFile"));
					objeto.setData(rs.getBytes("data_doc_postgres"));
				}else{
					Blob blob = null;
					blob = rs.getBlob("data_doc");
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					byte[] buf = new byte[1024];
					InputStream in = blob.getBinaryStream();
					int n = 0;
					try {
						// read returns -1 only at the end of the stream, so the loop copies chunks
						// of up to 1024 bytes until then; an IOException is printed, and the bytes
						// copied so far are still stored.
						while ((n=in.read(buf))>=0)
						{
							baos.write(buf, 0, n);
						}
						in.close();
					}catch (IOException e) {
						e.printStackTrace();
					}
					byte[] bytes = baos.toByteArray();
					objeto.setNombre(rs.getString("codigomaestro") + rs.getString("nameFile"));
					objeto.setData(bytes);
				}
			}
			return objeto;
		} catch (SQLException e) {
			e.printStackTrace();
			throw new ErrorDeAplicaqcion(e);
		} finally {
			// Closes in the reverse order of opening; every method below repeats this pattern.
			try {
				if (rs != null)
					rs.close();
				if (pstm != null)
					pstm.close();
				if (con != null)
					con.close();
			} catch (SQLException e) {
				e.printStackTrace();
				throw new ErrorDeAplicaqcion(e);
			}
		}
	}
	
	/**
	 * Variant that can also read from a caller-named table and filter by user. The plain
	 * doc_detalle query runs only when swBdpostgres is false and tabla is null or empty, and
	 * usuario is ignored on that path. Otherwise the query joins doc_datapostgres, or tabla when
	 * one is given. The row is still decoded according to swBdpostgres, so a non-Postgres call
	 * with a table reads the blob from that table's data_doc column.
	 */
	public synchronized Objeto obtenerDocumento(int codigo,boolean swBdpostgres,String tabla,String usuario) throws ErrorDeAplicaqcion {
		System.out.println("-------------services-------------------------------------------");
		System.out.println("Obtener el codigo documento detalle :" + codigo);
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try{
			con = JDBCUtils.getConnection();
			String sql     = "";
			// position of the codigo parameter; shifts when the usuario filter is bound first
			int posCodigo = 1;
			if (!swBdpostgres && (tabla==null || "".equalsIgnoreCase(tabla))) {
				sql = "SELECT dd.namefile nameFile,dd.data_doc,dm.codigo codigomaestro "
						+ "FROM   doc_detalle"
						+ " dd "
						+ " inner join doc_maestro dm on dm.codigo=dd.doc_maestro "
						+ "WHERE (dd.codigo = ?)";
				pstm = con.prepareStatement(sql);
				System.out.println(" 2 sql=" + sql);

			}else{

				boolean swOtraTabla=false;

				String doc_datapostgres	="doc_datapostgres ";
				if (tabla!=null && !"".equalsIgnoreCase(tabla)) {
					doc_datapostgres=tabla;
					swOtraTabla=true;
				}
				StringBuffer sql1 = new StringBuffer(" ");
				if (!swOtraTabla) {
					sql1.append(" SELECT dd.namefile nameFile,dd.data_doc,dp.data_doc_postgres data_doc_postgres,dm.nombre nombre,dm.codigo codigomaestro  ");
					sql1.append("  FROM doc_datapostgres").append(" dp ");
				}else{
					// With a custom table, data_doc is taken from dp instead of dd, and that is
					// the column the blob branch below reads.
					sql1.append(" SELECT dd.namefile nameFile,dp.data_doc,dp.data_doc_postgres data_doc_postgres,dm.nombre nombre,dm.codigo codigomaestro  ");
					sql1.append("  FROM ").append(doc_datapostgres).append(" dp ");

				}
				sql1.append(" inner join doc_detalle dd on dd.codigo=dp.doc_detalle inner join doc_maestro dm on dm.codigo=dd.doc_maestro ");
				// The user condition goes into the join's ON clause, ahead of WHERE, so its
				// placeholder comes first and codigo moves to the second position. For example,
				// usuario " 12 " binds 12 at position 1 and codigo at position 2. A non-numeric
				// usuario makes Long.parseLong throw NumberFormatException, which the SQLException
				// handler does not catch.
				if (usuario!=null && !"".equalsIgnoreCase(usuario)) {
					sql1.append(" and dp.usuario=?");
					posCodigo = 2;
				}
				sql1.append(" WHERE (dd.codigo = ?) ");
				System.out.println(" postgres o por tabla (PUBLICADOSUSUCOMENT)  sql=" + sql1);
				pstm = con.prepareStatement(sql1.toString());
				if (posCodigo == 2) {
					pstm.setLong(1, Long.parseLong(usuario.trim()));
				}
			}
			System.out.println("codigo=" + codigo);
			pstm.setInt(posCodigo, codigo);
			rs = pstm.executeQuery();
			Objeto objeto = new Objeto();
			while(rs.next()){
				if (swBdpostgres) {
					System.out.println("por postgres---------------------------");
					objeto.setNombre(rs.getString("codigomaestro") + rs.getString("nameFile"));
					objeto.setData(rs.getBytes("data_doc_postgres"));
				}else{
					System.out.println("VIENE POR ORACLE ");
					Blob blob = null;
					blob = rs.getBlob("data_doc");
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					byte[] buf = new byte[1024];
					InputStream in = blob.getBinaryStream();
					int n = 0;
					try {
						while ((n=in.read(buf))>=0)
						{
							baos.write(buf, 0, n);
						}
						in.close();
					}catch (IOException e) {
						e.printStackTrace();
					}
					byte[] bytes = baos.toByteArray();
					objeto.setNombre(rs.getString("codigomaestro") + rs.getString("nameFile"));
					objeto.setData(bytes);
				}
			}
			return objeto;
		} catch (SQLException e) {
			e.printStackTrace();
			throw new ErrorDeAplicaqcion(e);
		} finally {
			try {
				if (rs != null)
					rs.close();
				if (pstm != null)
					pstm.close();
				if (con != null)
					con.close();
			} catch (SQLException e) {
				e.printStackTrace();
				throw new ErrorDeAplicaqcion(e);
			}
		}
	}

	/**
	 * Builds a blob from the whole stream with Hibernate.createBlob and stores it in
	 * doc_detalle.data_doc for the given codigo; file is not read. archivo is closed in the
	 * finally block in every case, so the caller cannot reuse it.
	 */
	public synchronized void guardarDocument(InputStream archivo,long codigo,File file) throws ErrorDeAplicaqcion {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		System.out.println("Guardar el documento con codigo # " + codigo);
		try{
			con = JDBCUtils.getConnection();
			Blob blob = null;
			try {
				blob = Hibernate.createBlob(archivo);
			} catch (IOException e) {
				throw new ErrorDeAplicaqcion(e);
			}
			String sql = "UPDATE doc_detalle SET data_doc = ? WHERE codigo = ?";
			System.out.println("sql=" + sql);
			System.out.println("codigo=" + codigo);
			pstm = con.prepareStatement(sql);
			pstm.setBlob(1, blob);
			pstm.setLong(2, codigo);
			// If the first executeUpdate throws anything, the same statement is run once more. An
			// SQLException from that second run is wrapped in ErrorDeAplicaqcion; any other
			// exception passes through unwrapped.
			try{
				pstm.executeUpdate();	
			}catch(Exception ex){
				pstm.executeUpdate();	

			}

		} catch (SQLException e) {
			e.printStackTrace();
			throw new ErrorDeAplicaqcion(e);
		} finally {
			try {
				try {
					archivo.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (rs != null)
					rs.close();
				if (pstm != null)
					pstm.close();
				if (con != null)
					con.close();
			} catch (SQLException e) {
				e.printStackTrace();
				throw new ErrorDeAplicaqcion(e);
			}
		}

	}

	/**
	 * Streams archivo straight into doc_detalle.data_doc without building a blob. The length given
	 * to the driver is file.length() cast to int, so file must describe the same content as
	 * archivo.
	 */
	public synchronized void guardarDocumentOracle(InputStream archivo,long codigo,File file) throws ErrorDeAplicaqcion {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		System.out.println("Guardar el documento con codigo # " + codigo);
		try{
			con = JDBCUtils.getConnection();
			String sql = "UPDATE doc_detalle SET data_doc = ? WHERE codigo = ?";
			System.out.println("sql=" + sql);
			System.out.println("codigo=" + codigo);
			pstm = con.prepareStatement(sql);
			pstm.setBinaryStream(1, archivo,(int)file.length());
			pstm.setLong(2, codigo);
			pstm.executeUpdate();	
		} catch (SQLException e) {
			e.printStackTrace();
			throw new ErrorDeAplicaqcion(e);
		} finally {
			try {
				try {
					archivo.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (rs != null)
					rs.close();
				if (pstm != null)
					pstm.close();
				if (con != null)
					con.close();
			} catch (SQLException e) {
				e.printStackTrace();
				throw new ErrorDeAplicaqcion(e);
			}
		}

	}

	/**
	 * Updates tabla when it is non-empty, matching its doc_detalle column against codigo;
	 * otherwise it updates doc_detalle by its own codigo. The usuario filter applies only in the
	 * tabla case. For example, tabla T and usuario "5" give "UPDATE T  SET data_doc = ? WHERE
	 * doc_detalle = ?  and usuario=?", with 5 bound as the third parameter.
	 */
	public synchronized void guardarDocumentOracle(InputStream archivo,long codigo,File file,String tabla,String usuario) throws ErrorDeAplicaqcion {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		System.out.println("Guardar el documento con codigo # " + codigo);
		try{

			boolean swOtraTabla=false;
			String doc_detalle	=" doc_detalle ";
			StringBuffer sql = new StringBuffer("UPDATE ");

			if (tabla!=null && !"".equalsIgnoreCase(tabla)){
				doc_detalle=tabla;
				swOtraTabla=true;
			}else{
				// Clearing usuario here keeps the appended condition and the bind of a third
				// parameter in step, because both test the same condition.
				usuario=null;
			}
			sql.append(doc_detalle);
			if (swOtraTabla) {
				sql.append("  SET data_doc = ? WHERE doc_detalle = ? ");
			}else{
				sql.append("  SET data_doc = ? WHERE codigo = ? ");
			}

			if (usuario!=null && !"".equalsIgnoreCase(usuario)) {
				sql.append(" and usuario=?");
			}


			con = JDBCUtils.getConnection();
			System.out.println("sql=" + sql);
			System.out.println("codigo=" + codigo);
			pstm = con.prepareStatement(sql.toString());
			pstm.setBinaryStream(1, archivo,(int)file.length());
			pstm.setLong(2, codigo);
			if (usuario!=null && !"".equalsIgnoreCase(usuario)) {
				pstm.setLong(3, Long.parseLong(usuario.trim()));
			}
			pstm.executeUpdate();	
		} catch (SQLException e) {
			e.printStackTrace();
			throw new ErrorDeAplicaqcion(e);
		} finally {
			try {
				try {
					archivo.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (rs != null)
					rs.close();
				if (pstm != null)
					pstm.close();
				if (con != null)
					con.close();
			} catch (SQLException e) {
				e.printStackTrace();
				throw new ErrorDeAplicaqcion(e);
			}
		}

	}

	/**
	 * Sets estado to impreso on the SolicitudImpPart rows of one print request that belong to
	 * user_logueado; no matching rows is not treated as an error. Any exception from the update,
	 * checked or not, is wrapped in ErrorDeAplicaqcion.
	 */
	public synchronized void guardarImprimir(long solicitudimpresion,long user_logueado) throws ErrorDeAplicaqcion {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		System.out.println("Guardar el solicitudimpresion con codigo # " + solicitudimpresion);
		System.out.println("Guardar el user_logueado con codigo # " + user_logueado);

		try{
			con = JDBCUtils.getConnection();
			String sql = "UPDATE SolicitudImpPart SET estado = ? WHERE  solicitudimpresion = ? and USUARIO = ?";
			pstm = con.prepareStatement(sql);
			pstm.setLong(1, impreso);
			pstm.setLong(2, solicitudimpresion);
			pstm.setLong(3, user_logueado);
			try{
				pstm.executeUpdate();	
				System.out.println("sql=" + sql);
				System.out.println("solicitudimpresion=" + solicitudimpresion);
				System.out.println("user_logueado=" + user_logueado);
			}catch(Exception ex){
				System.out.println("PORQUE NPO GRABA??");
				ex.printStackTrace();
				throw new ErrorDeAplicaqcion(ex);
			}

		} catch (SQLException e) {
			e.printStackTrace();
			throw new ErrorDeAplicaqcion(e);
		} finally {
			try {
				if (rs != null)
					rs.close();
				if (pstm != null)
					pstm.close();
				if (con != null)
					con.close();
			} catch (SQLException e) {
				e.printStackTrace();
				throw new ErrorDeAplicaqcion(e);
			}
		}

	}

	/**
	 * Writes the bytes into doc_datapostgres.data_doc_postgres for the row whose doc_detalle
	 * equals codigo. An exception from the first executeUpdate is only printed.
	 */
	public synchronized void guardarDocumentoPostgres(byte[] archivo,long codigo) throws ErrorDeAplicaqcion {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		System.out.println("Guardar el documento con codigo # " + codigo);
		try{
			con = JDBCUtils.getConnection();
			String sql = "UPDATE doc_datapostgres SET data_doc_postgres = ? WHERE doc_detalle = ?";
			pstm = con.prepareStatement(sql);
			pstm.setBytes(1, archivo);
			pstm.setLong(2, codigo);
			try{
				pstm.executeUpdate();	
				System.out.println("sql=" + sql);
				System.out.println("codigo=" + codigo);
			}catch(Exception ex){
				System.out.println("PORQUE NPO GRABA??");
				ex.printStackTrace();
			}
			// Runs the same bound update a second time and prints the row count it returns; an
			// SQLException here is wrapped in ErrorDeAplicaqcion.
			System.out.println("Registros Modificados: "+ pstm.executeUpdate()); 


		} catch (SQLException e) {
			e.printStackTrace();
			throw new ErrorDeAplicaqcion(e);
		} finally {
			try {
				if (rs != null)
					rs.close();
				if (pstm != null)
					pstm.close();
				if (con != null)
					con.close();
			} catch (SQLException e) {
				e.printStackTrace();
				throw new ErrorDeAplicaqcion(e);
			}
		}

	}

	/**
	 * Same as the two-argument version, but it updates tabla when tabla is non-empty and can add a
	 * usuario filter. With no tabla, usuario is dropped so that the statement keeps two
	 * placeholders. As above, the update runs once inside a try that only prints errors, then
	 * again for the printed count.
	 */
	public synchronized void guardarDocumentoPostgres(byte[] archivo,long codigo,String tabla,String usuario) throws ErrorDeAplicaqcion  {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		System.out.println("Guardar el documento con codigo # " + codigo);
		try{
			con = JDBCUtils.getConnection();
			StringBuffer sql =new StringBuffer("UPDATE  ");
			String doc_datapostgres=" doc_datapostgres ";
			if (tabla!=null && !"".equalsIgnoreCase(tabla)) {
				doc_datapostgres=tabla;
			}else{
				usuario=null;
			}
			sql.append(doc_datapostgres);
			sql.append(" SET data_doc_postgres = ? WHERE doc_detalle = ?");
			if (usuario!=null && !"".equalsIgnoreCase(usuario)) {
				sql.append(" and usuario=?");
			}
			pstm = con.prepareStatement(sql.toString());
			pstm.setBytes(1, archivo);
			pstm.setLong(2, codigo);
			if (usuario!=null && !"".equalsIgnoreCase(usuario)) {
				pstm.setLong(3, Long.parseLong(usuario.trim()));
			}
			try{
				pstm.executeUpdate();	
				System.out.println("sql=" + sql);
				System.out.println("codigo=" + codigo);
			}catch(Exception ex){
				System.out.println("PORQUE NPO GRABA??");
				ex.printStackTrace();
			}
			System.out.println("Registros Modificados: "+ pstm.executeUpdate()); 


		} catch (SQLException e) {
			e.printStackTrace();
			throw new ErrorDeAplicaqcion(e);
		} finally {
			try {
				if (rs != null)
					rs.close();
				if (pstm != null)
					pstm.close();
				if (con != null)
					con.close();
			} catch (SQLException e) {
				e.printStackTrace();
				throw new ErrorDeAplicaqcion(e);
			}
		}

	}



	/**
	 * Inserts a new scanner row into tabla holding usuario, tree, the current date, the comment
	 * "scanner" and the streamed file, with a codigo one past the current highest. The select and
	 * the insert run on one connection under the instance lock, so calls through the same
	 * ConectarBD object are serialized between the read and the insert. usuario must be a numeric
	 * string, because new Long parses it.
	 */
	public synchronized void guardarScannerDocumentOracle(InputStream archivo,long tree,File file,String tabla,String usuario) throws ErrorDeAplicaqcion {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try{
			con = JDBCUtils.getConnection();
			StringBuffer sql =new StringBuffer(" select codigo from ");
			sql.append(tabla).append(" order by codigo desc  ");
			pstm = con.prepareStatement(sql.toString());
			rs = pstm.executeQuery();
			boolean swDatos=false;
			// executeQuery does not return null, so swDatos is always set, and the result of
			// next() is not checked. On an empty table, getLong throws and the catch falls back to
			// 1; with a highest codigo of 41, the new row gets 42.
			if (rs!=null) {
				rs.next();
				swDatos=true;
			}
			long codigo=1;

			if (swDatos) {
				try{
					codigo = rs.getLong("codigo");
					codigo = codigo + 1;
				}catch(Exception ex){
					codigo = 1;
				}
			}

			sql = new StringBuffer(" INSERT INTO   ");
			sql.append(tabla);
			sql.append(" (usuario,tree,fecha,comentario,data_doc,codigo) ");
			sql.append(" VALUES ( ?,?,?,?,?,? ) ");		

			System.out.println("sql=" + sql);
			pstm = con.prepareStatement(sql.toString());

			pstm.setLong(1, new Long(usuario));
			pstm.setLong(2, tree);
			java.sql.Date date = getCurrentJavaSqlDate();;
			pstm.setDate(3, date);
			pstm.setString(4, "scanner");
			// As in guardarDocumentOracle, the stream length is file.length() cast to int, and
			// archivo is closed in the finally block.
			pstm.setBinaryStream(5, archivo,(int)file.length());
			pstm.setLong(6, codigo);
			pstm.executeUpdate();	
		} catch (SQLException e) {
			e.printStackTrace();
			throw new ErrorDeAplicaqcion(e);
		} finally {
			try {
				try {
					archivo.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (rs != null)
					rs.close();
				if (pstm != null)
					pstm.close();
				if (con != null)
					con.close();
			} catch (SQLException e) {
				e.printStackTrace();
				throw new ErrorDeAplicaqcion(e);
			}
		}
	}

	/**
	 * Wraps the current time in milliseconds as a java.sql.Date for the fecha column of the
	 * scanner inserts.
	 */
	public static java.sql.Date getCurrentJavaSqlDate(){
		java.util.Date today = new java.util.Date();
		return new java.sql.Date(today.getTime());
	}


	/**
	 * Byte-array counterpart of guardarScannerDocumentOracle that writes data_doc_postgres instead
	 * of data_doc and uses the same next-codigo rule. Here any exception from the insert is
	 * wrapped in ErrorDeAplicaqcion.
	 */
	public synchronized void guardarScannerDocumentoPostgres(byte[] archivo,long tree,String tabla,String usuario) throws ErrorDeAplicaqcion  {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try{
			con = JDBCUtils.getConnection();
			StringBuffer sql =new StringBuffer(" select codigo from ");
			sql.append(tabla).append(" order by codigo desc  ");
			pstm = con.prepareStatement(sql.toString());
			rs = pstm.executeQuery();
			boolean swDatos=false;
			if (rs!=null) {
				rs.next();
				swDatos=true;
			}
			long codigo=1;

			// As in the Oracle variant, an empty tabla makes getLong fail and leaves codigo at 1.
			if (swDatos) {
				try{
					codigo = rs.getLong("codigo");
					codigo = codigo + 1;
				}catch(Exception ex){
					codigo = 1;
				}
			}




			System.out.println("codigo a insertar ="+codigo);
			if (String.valueOf(codigo).equalsIgnoreCase("")) {
				codigo=1;
			}
			sql = new StringBuffer(" INSERT INTO   ");
			sql.append(tabla);
			sql.append(" (usuario,tree,fecha,comentario,data_doc_postgres,codigo) ");
			sql.append(" VALUES ( ?,?,?,?,?,? ) ");		

			System.out.println("--------scaner--------------" + "codigo=" + codigo);
			System.out.println("sql1=" + sql);
			pstm = con.prepareStatement(sql.toString());

			pstm.setLong(1, new Long(usuario));
			pstm.setLong(2, tree);

			java.sql.Date date = getCurrentJavaSqlDate();;
			pstm.setDate(3, date);
			pstm.setString(4, "scanner");
			pstm.setBytes(5, archivo);
			pstm.setLong(6, codigo);

			try{
				pstm.executeUpdate();	
				System.out.println("sql2=" + sql);
			}catch(Exception ex){
				System.out.println("PORQUE NPO GRABA??");
				ex.printStackTrace();
				throw new ErrorDeAplicaqcion(ex);
			}
			System.out.println("Registros Modificados "); 


		} catch (SQLException e) {
			e.printStackTrace();
			throw new ErrorDeAplicaqcion(e);
		} finally {
			try {
				if (rs != null)
					rs.close();
				if (pstm != null)
					pstm.close();
				if (con != null)
					con.close();
			} catch (SQLException e) {
				e.printStackTrace();
				throw new ErrorDeAplicaqcion(e);
			}
		}

	}

	/**
	 * @return the impreso
	 */
	public static long getImpreso() {
		// Returns the constant that guardarImprimir stores as estado, so callers can compare
		// SolicitudImpPart.estado against the same value.
		return impreso;
	}



}
