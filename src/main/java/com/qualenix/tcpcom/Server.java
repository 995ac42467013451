/*
 * Runs a TCP server. listen gives the work directory to the Handler, reads its port, then loops
 * accepting connections. It runs each Listener the Handler makes on a shared cached thread pool,
 * which adds threads as needed. main takes the work directory from the first argument or the
 * user's home and starts the server with a DefaultHandler.
 */
package com.qualenix.tcpcom;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

public class Server {
	
	// Demonio de cantidad de threads ilimitados
	private static final ExecutorService ES = Executors.newCachedThreadPool();

	private Handler HAN;

	private File FlWorkDir;

		
	/**
	 * Logger
	 */
	static Logger log = Logger.getLogger("com.qualenix.tcpcom.Server");
	
	
	public Server(Handler aoHA, File flWD) {
		FlWorkDir=flWD;			
		HAN = aoHA;
	}
	
	
	
	/**
	 * Levanta el servidor
	 */
	public void listen() {
		log.info("Lets get running this little "  +HAN.getClass().getName()  + "  over " + FlWorkDir.getAbsolutePath());
		try {
			// Must come before getPort, because DefaultHandler loads its port from the properties
			// read here.
			HAN.setWorkDir(FlWorkDir);
			
			boolean listening = true;		
			int portNumber = HAN.getPort();
		
			// If binding throws IOException, the process exits with status 1. Other failures, such
			// as an unparseable or out-of-range port, fall to the outer catch, and listen just
			// returns.
			try (ServerSocket serverSocket = new ServerSocket(portNumber);) {
				log.info("Escucha permanente a puerto: " + portNumber);				
				while (listening) {
					try {
						// Any exception from accept or from submitting the task ends the loop, so
						// the server stops taking new connections. Listeners already submitted
						// keep running on the pool.
						ES.execute(HAN.createListener(serverSocket.accept()));
					} catch (Exception e) {
						e.printStackTrace();
						log.severe("Fallo en creacion de Servidor: " + e.getMessage());
						listening=false;
					}
				}
				try {
					serverSocket.close();
				} catch (IOException e) {
					log.warning("Problema cerrando conexion: " +e.getMessage());
					e.printStackTrace();
				}
			} catch (IOException e) {
				log.severe("No se encuentra el Puerto " + portNumber + ": " +e.getMessage());
				e.printStackTrace();
				System.exit(1);
			}
		
		} catch (Exception e) {
			log.severe("ERROR! : "   +e.getMessage() );
			e.printStackTrace();
		}

	}
	
	/**
	 * @param args directorio de trabajo opcional
	 */
	public static void main(String[] args) {
		String wdir;
		// With no argument the user's home is used, so DefaultHandler creates its work subfolder
		// there.
		if( args.length==0) {
			System.out.println("No work directory set. Going with default home.user");
			wdir = System.getProperty("user.home") ;
		} else
			wdir= args[0];
		
		File wd = new File(wdir);
		log.info("Using "  + wd.getAbsolutePath() + " as work directory");
		new Server( new DefaultHandler(),  wd).listen();
	}

}
