package ixtaria.ecological.paper.bd;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Opens connections to the document database named by jdbc.properties (jdbc.url, jdbc.user,
 * jdbc.password), read from the classpath next to this class.
 */
public class JDBCUtils {

	public static Connection getConnection() throws SQLException {
		Properties ajustes = new Properties();
		try (InputStream in = JDBCUtils.class.getResourceAsStream("jdbc.properties")) {
			ajustes.load(in);
		} catch (IOException e) {
			throw new SQLException(e);
		}
		return DriverManager.getConnection(ajustes.getProperty("jdbc.url"),
				ajustes.getProperty("jdbc.user"), ajustes.getProperty("jdbc.password"));
	}
}
