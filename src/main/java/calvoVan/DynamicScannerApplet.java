/*
 * Reads the applet's page parameters in init, then on the event dispatch thread copies them into
 * one DynamicScannerPanel, calls its inicio and installs it as the content pane. Parameter parsing
 * and GUI setup share a single try block, so any failure skips the rest of init and is shown in an
 * error dialog. The stop and destroy methods both pass false to the panel's stop, whichever
 * lifecycle step the browser triggers.
 */
package calvoVan;

import javax.swing.JApplet;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class DynamicScannerApplet extends JApplet{
	
	/**
	 * A missing or non-numeric paramInt makes Integer.parseInt throw NumberFormatException, so no
	 * later parameter is read and the GUI is never built.
	 */
	private int parametro = 0;
	private String tmp = "";
	private boolean swBdpostgres;
	private String endPoint;
	private String numCopias;
	/**
	 * These two start as "" and are only replaced when the parameter exists, so the panel gets ""
	 * rather than null; numCopias, solicitudimpresion and codigoExtra stay null when absent.
	 */
	private String tabla = "";
	private String usuarioid = "";
	private String solicitudimpresion;
	private String codigoExtra;
	private String user_logueado;
	private String solicitudimpresion_user_logueado;
	private int contador =0;
		
	/**
	 * Built together with the applet, so createGUI, stop and destroy all act on this instance
	 * unless setNewContentPane replaces it.
	 */
	private DynamicScannerPanel newContentPane = new DynamicScannerPanel() ;
	
	public void init() {
		try {
			//Get parameter
			parametro = Integer.parseInt(getParameter("paramInt"));

			tmp = getParameter("tmp");

			// Boolean.parseBoolean yields false for an absent value or any text other than "true"
			// in any case.
			swBdpostgres = Boolean.parseBoolean(getParameter("swBdpostgres"));

			endPoint = getParameter("endPoint");
			
			if(getParameter("codigoExtra")!=null)
				codigoExtra = getParameter("codigoExtra");
			
			if(getParameter("tabla")!=null)
				tabla = getParameter("tabla");
			
			if(getParameter("usuarioid")!=null)
				usuarioid = getParameter("usuarioid");
			
			if(getParameter("numCopias")!=null)
				numCopias = getParameter("numCopias");
			
			if(getParameter("solicitudimpresion")!=null)
				solicitudimpresion = getParameter("solicitudimpresion");
			
			user_logueado = getParameter("user_logueado");
			// Absent parts are joined as the text "null": solicitudimpresion "42" with no
			// user_logueado gives "42_null".
			solicitudimpresion_user_logueado=solicitudimpresion+"_"+user_logueado;
				 
             // invokeAndWait blocks init until createGUI has run on the event dispatch thread. An
             // exception thrown there arrives wrapped in InvocationTargetException.
             SwingUtilities.invokeAndWait(new Runnable() {
                     public void run() {
                        createGUI();
                    }
             });
         } catch (Exception e) {
             System.err.println("createGUI didn't complete successfully");
             e.printStackTrace();
             // Shows the cause when there is one, so a createGUI failure shows the underlying
             // error instead of the wrapper, while a parsing error, which has no cause, shows
             // itself.
             JOptionPane.showMessageDialog(null, String.valueOf(e.getCause() != null ? e.getCause() : e), "Error", JOptionPane.ERROR_MESSAGE);
         }		
		
	}
	
	public void stop (){
		newContentPane.stop(false);		
	}
	
	public void destroy(){
		newContentPane.stop(false);		
	}

	private void createGUI() {
		newContentPane.setNumCopias(numCopias);
		newContentPane.setSolicitudimpresion(solicitudimpresion);
		newContentPane.setUser_logueado(user_logueado);
		newContentPane.setCodigoDocumento(parametro);
		newContentPane.setScanner_TreePadre(codigoExtra);
		newContentPane.setRutaDest(tmp);
		newContentPane.setSwBdpostgres(swBdpostgres);
		newContentPane.setEndPoint(endPoint);		
		newContentPane.setSwHilo(false);
		newContentPane.setTabla(tabla);
		newContentPane.setUsuarioid(usuarioid);
		newContentPane.setSolicitudimpresion_user_logueado(solicitudimpresion_user_logueado);

		System.out.println("---------I-------0000--------------------");
		System.out.println("endPoint="+endPoint);
		System.out.println("swBdpostgres="+swBdpostgres);
		System.out.println("tabla="+tabla);
		System.out.println("usuarioid="+usuarioid);
		System.out.println("----------II------0000-------------------");

		// The values set above are also passed here directly, along with codigoExtra.
		newContentPane.inicio(endPoint,swBdpostgres,tabla,usuarioid,codigoExtra);
		newContentPane.setOpaque(true); //content panes must be opaque
		// Installed only after inicio returns, so an exception in inicio leaves the applet without
		// this panel.
		setContentPane(newContentPane);

	}

	/**
	 * @return the parametro
	 */
	public int getParametro() {
		return parametro;
	}

	/**
	 * @param parametro the parametro to set
	 */
	public void setParametro(int parametro) {
		this.parametro = parametro;
	}

	/**
	 * @return the tmp
	 */
	public String getTmp() {
		return tmp;
	}

	/**
	 * @param tmp the tmp to set
	 */
	public void setTmp(String tmp) {
		this.tmp = tmp;
	}

	/**
	 * @return the swBdpostgres
	 */
	public boolean isSwBdpostgres() {
		return swBdpostgres;
	}

	/**
	 * @param swBdpostgres the swBdpostgres to set
	 */
	public void setSwBdpostgres(boolean swBdpostgres) {
		this.swBdpostgres = swBdpostgres;
	}

	/**
	 * @return the endPoint
	 */
	public String getEndPoint() {
		return endPoint;
	}

	/**
	 * @param endPoint the endPoint to set
	 */
	public void setEndPoint(String endPoint) {
		this.endPoint = endPoint;
	}

	/**
	 * @return the newContentPane
	 */
	public DynamicScannerPanel getNewContentPane() {
		return newContentPane;
	}

	/**
	 * @param newContentPane the newContentPane to set
	 */
	public void setNewContentPane(DynamicScannerPanel newContentPane) {
		this.newContentPane = newContentPane;
	}

	/**
	 * @return the numCopias
	 */
	public String getNumCopias() {
		return numCopias;
	}

	/**
	 * @param numCopias the numCopias to set
	 */
	public void setNumCopias(String numCopias) {
		this.numCopias = numCopias;
	}

	/**
	 * @return the solicitudimpresion
	 */
	public String getSolicitudimpresion() {
		return solicitudimpresion;
	}

	/**
	 * @param solicitudimpresion the solicitudimpresion to set
	 */
	public void setSolicitudimpresion(String solicitudimpresion) {
		this.solicitudimpresion = solicitudimpresion;
	}

	/**
	 * @return the user_logueado
	 */
	public String getUser_logueado() {
		return user_logueado;
	}

	/**
	 * @param user_logueado the user_logueado to set
	 */
	public void setUser_logueado(String user_logueado) {
		this.user_logueado = user_logueado;
	}

	/**
	 * @return the codigoExtra
	 */
	public String getCodigoExtra() {
		return codigoExtra;
	}

	/**
	 * @param codigoExtra the codigoExtra to set
	 */
	public void setCodigoExtra(String codigoExtra) {
		this.codigoExtra = codigoExtra;
	}

	
	
}
