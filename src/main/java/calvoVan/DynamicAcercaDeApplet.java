/*
 * Reads the applet's HTML parameters in init, copies them into one DynamicAcercaDePanel on the
 * Swing event thread, calls the panel's inicio and installs the panel as the content pane. The
 * panel is built together with the applet, so its constructor runs before any parameter is read.
 * Both stop and destroy call the panel's stop(false), which clears the flag its run loop checks.
 */
package calvoVan;

import javax.swing.JApplet;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class DynamicAcercaDeApplet  extends JApplet {
	
	
	private int parametro=0;
	
	private String tmp="";
	
	private boolean swBdpostgres;
	
	private String endPoint;
	
	private String numCopias;
	
	private String solicitudimpresion;
	
	private String  user_logueado;
	
	private String solicitudimpresion_user_logueado;
	
	private DynamicAcercaDePanel newContentPane = new DynamicAcercaDePanel();

	@Override
	public void init() {
		try {
			// If "paramInt" is missing or not a number, parseInt throws, the catch below shows
			// the error, and no content pane is set.
			parametro = Integer.parseInt(this.getParameter("paramInt"));
			tmp = this.getParameter("tmp");
			// parseBoolean gives true only for "true" in any letter case, so a missing parameter
			// gives false.
			swBdpostgres=Boolean.parseBoolean(this.getParameter("swBdpostgres"));
			endPoint = this.getParameter("endPoint");
			numCopias = this.getParameter("numCopias");
			solicitudimpresion =  this.getParameter("solicitudimpresion");
			user_logueado=  this.getParameter("user_logueado");
			// This is plain concatenation: "15" and "u1" give "15_u1", and a missing parameter
			// appears as "null" in the result.
			solicitudimpresion_user_logueado=solicitudimpresion+"_"+user_logueado;
			// invokeAndWait blocks until createGUI has run on the event thread. An exception
			// thrown there reaches the catch wrapped in InvocationTargetException, which is why
			// the dialog shows getCause() when there is one.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					createGUI();
				}
			});
		} catch (Exception e) {
			System.err.println("createGUI didn't complete successfully");
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, String.valueOf(e.getCause() != null ? e.getCause() : e), "Error", JOptionPane.ERROR_MESSAGE);
		}
	}
	@Override
	public void stop() {
		newContentPane.stop(false);
	}
	@Override
	public void destroy() {
		newContentPane.stop(false);
	}
	private void createGUI() {
		
		newContentPane.setNumCopias(numCopias);
		newContentPane.setSolicitudimpresion(solicitudimpresion);
		newContentPane.setUser_logueado(user_logueado);
		newContentPane.setCodigoDocumento(parametro);
		newContentPane.setRutaDest(tmp);
		newContentPane.setSwBdpostgres(swBdpostgres);
		newContentPane.setEndPoint(endPoint);
		newContentPane.setSwHilo(false);
		newContentPane.setSolicitudimpresion_user_logueado(solicitudimpresion_user_logueado);
		// inicio must come after setEndPoint, because the panel builds its StatisticsServiceClient
		// from endPoint inside inicio.
		newContentPane.inicio();
		newContentPane.setOpaque(true); // content panes must be opaque
		setContentPane(newContentPane);
	}
	public int getParametro() {
		return parametro;
	}
	public void setParametro(int parametro) {
		this.parametro = parametro;
	}
	public String getTmp() {
		return tmp;
	}
	public void setTmp(String tmp) {
		this.tmp = tmp;
	}
	public boolean isSwBdpostgres() {
		return swBdpostgres;
	}
	public void setSwBdpostgres(boolean swBdpostgres) {
		this.swBdpostgres = swBdpostgres;
	}
	public String getEndPoint() {
		return endPoint;
	}
	public void setEndPoint(String endPoint) {
		this.endPoint = endPoint;
	}
	public String getNumCopias() {
		return numCopias;
	}
	public void setNumCopias(String numCopias) {
		this.numCopias = numCopias;
	}
	public String getSolicitudimpresion() {
		return solicitudimpresion;
	}
	public void setSolicitudimpresion(String solicitudimpresion) {
		this.solicitudimpresion = solicitudimpresion;
	}
	public String getUser_logueado() {
		return user_logueado;
	}
	public void setUser_logueado(String user_logueado) {
		this.user_logueado = user_logueado;
	}
	
	

}
