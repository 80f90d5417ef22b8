// Stand-in for the J2ME record store's exception (javax.microedition.rms), which Android lacks.
package javax.microedition.rms;

public class RecordStoreException extends Exception {
	private static final long serialVersionUID = 1L;

	public RecordStoreException() {
		super();
	}

	public RecordStoreException(String message) {
		super(message);
	}
}
