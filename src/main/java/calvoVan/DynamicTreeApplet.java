/*
 * Reads the applet's HTML parameters, passes them to a DynamicTreePanel built with the applet, and
 * installs that panel as content on the event dispatch thread; destroy calls stop(false) on the
 * same panel.
 */
package calvoVan;

import javax.swing.JApplet;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Applet que configura un DynamicTreePanel con los parametros recibidos
 * y lo muestra como contenido.
 */
public  class DynamicTreeApplet extends JApplet{
	private int parametro = 0;
	private	String tmp="";
	private boolean swBdpostgres;
	private String endPoint;
	private String tabla="";
	private String usuarioid="";
	/**
	 * Created with the applet, so destroy can reach it even when init failed.
	 */
	private DynamicTreePanel newContentPane = new DynamicTreePanel();
	
	public void init() {  
		try {
			// A missing or non-numeric paramInt throws here. The catch below shows the error and
			// skips createGUI, so the applet shows no content.
			parametro=Integer.parseInt(getParameter("paramInt"));
			tmp=getParameter("tmp");
			// parseBoolean gives false for a missing parameter, and endPoint may stay null.
			swBdpostgres=Boolean.parseBoolean(getParameter("swBdpostgres"));
			endPoint = (getParameter("endPoint"));
			// A missing tabla or usuarioid keeps its empty default.
			if(getParameter("tabla")!=null)
				tabla=getParameter("tabla");
			if(getParameter("usuarioid")!=null)
				usuarioid=getParameter("usuarioid");
			// invokeAndWait blocks until createGUI has run on the event thread and wraps anything
			// it throws, which is why the handler shows getCause when present.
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
	
	/**
	 * Leaving the page does nothing; only destroy calls stop(false).
	 */
	public void stop(){
		
	}
	public void destroy(){
		newContentPane.stop(false);
		
	}
	  
    private void createGUI() {  
    	
		// paramInt becomes the document code and tmp the destination path; the loop flag is set
		// before inicio() is called.
		newContentPane.setCodigoDocumento(parametro);
		newContentPane.setRutaDest(tmp);
		newContentPane.setSwBdpostgres(swBdpostgres);
		newContentPane.setEndPoint(endPoint);
		newContentPane.setTabla(tabla);
		newContentPane.setUsuarioid(usuarioid);
    	newContentPane.setSwHilo(true);
    	newContentPane.inicio();
    	newContentPane.setOpaque(true);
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

	public DynamicTreePanel getNewContentPane() {
		return newContentPane;
	}

	public void setNewContentPane(DynamicTreePanel newContentPane) {
		this.newContentPane = newContentPane;
	}

	public String getTabla() {
		return tabla;
	}

	public void setTabla(String tabla) {
		this.tabla = tabla;
	}

	public String getUsuarioid() {
		return usuarioid;
	}

	public void setUsuarioid(String usuarioid) {
		this.usuarioid = usuarioid;
	}
	
}
