package ixtaria.ecological.paper.bd;

/**
 * A document read from the database: its name and its bytes.
 */
public class Objeto {

	private String nombre;

	private byte[] data;

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}
}
