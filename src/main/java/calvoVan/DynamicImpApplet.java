/*
 * Same startup as the other applet, but for a DynamicImpPanel. init reads the HTML parameters, and
 * createGUI copies them into the panel on the event thread, calls inicio and installs the panel as
 * the content pane. It also passes two optional parameters, tabla and usuarioid. Both stop and
 * destroy call the panel's stop(false).
 */
package calvoVan;

import javax.swing.JApplet;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class DynamicImpApplet extends JApplet {
	
	
	private int parametro=0;
	
	private String tmp="";
	
	private boolean swBdpostgres;
	
	private String endPoint;
	
	private DynamicImpPanel newContentPane = new DynamicImpPanel();
	
private String numCopias;
	
	private String tabla="";
	
	private String usuarioid="";
	
	private String solicitudimpresion;
	
	private String  user_logueado;
	
	private String solicitudimpresion_user_logueado;

	@Override
		public void init() {
			try {
				// A missing or non-numeric "paramInt" throws here. The catch shows the error, and
				// no content pane is set.
				parametro = Integer.parseInt(this.getParameter("paramInt"));
				tmp = this.getParameter("tmp");
				swBdpostgres=Boolean.parseBoolean(this.getParameter("swBdpostgres"));
				endPoint = this.getParameter("endPoint");
				
				
				// tabla and usuarioid keep their "" defaults when the parameter is absent, while
				// the other string parameters become null.
				if(this.getParameter("tabla")!=null)
				  tabla = this.getParameter("tabla");
				   if(this.getParameter("usuarioid")!=null)
				    usuarioid = this.getParameter("usuarioid");
				numCopias = this.getParameter("numCopias");
				solicitudimpresion =  this.getParameter("solicitudimpresion");
				user_logueado=  this.getParameter("user_logueado");
				// A missing request or user parameter appears as "null" here, for example
				// "null_u1".
				solicitudimpresion_user_logueado=solicitudimpresion+"_"+user_logueado;
				
				
				// Blocks until createGUI finishes on the event thread. Failures there arrive
				// wrapped, so the dialog prefers getCause().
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
			// Runs on each stop and again on destroy; both only pass false to the panel.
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
			newContentPane.setTabla(tabla);
			newContentPane.setUsuarioid(usuarioid);
			newContentPane.setSolicitudimpresion_user_logueado(solicitudimpresion_user_logueado);
			// inicio runs after every setter, so it sees all the values copied above.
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
		public DynamicImpPanel getNewContentPane() {
			return newContentPane;
		}
		/**
		 * Swapping the panel after init does not change the installed content pane, but later stop
		 * and destroy calls go to the new panel.
		 */
		public void setNewContentPane(DynamicImpPanel newContentPane) {
			this.newContentPane = newContentPane;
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
