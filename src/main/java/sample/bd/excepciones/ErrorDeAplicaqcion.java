package sample.bd.excepciones;

/**
 * Checked exception of the document database layer, wrapping the error that caused it.
 */
public class ErrorDeAplicaqcion extends Exception {

	private static final long serialVersionUID = 1L;

	public ErrorDeAplicaqcion(Throwable causa) {
		super(causa);
	}
}
