// Stand-in for the J2ME record store (javax.microedition.rms), which Android lacks:
// a small working version that keeps each store's records in a file, so they outlast a start.
// Folder: system property "rms.dir", else "rms" under java.io.tmpdir; one file <name>.rms per store,
// holding the record count, then each record's length and bytes. Plain java.io only, since
// javax.* classes may be loaded outside Robolectric's sandbox.
package javax.microedition.rms;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class RecordStore {
	private final String name;
	private final File file;
	// record id n is at index n - 1
	private final ArrayList<byte[]> records = new ArrayList<byte[]>();
	private boolean open = true;

	private RecordStore(String name, File file) {
		this.name = name;
		this.file = file;
	}

	private static File folder() {
		String dir = System.getProperty("rms.dir");
		if (dir == null || dir.length() == 0) {
			dir = new File(System.getProperty("java.io.tmpdir"), "rms").getPath();
		}
		return new File(dir);
	}

	private static File fileFor(String name) {
		// keep file names plain
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			boolean plain = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
					|| c == '_' || c == '-' || c == '.';
			sb.append(plain ? c : '_');
		}
		return new File(folder(), sb.toString() + ".rms");
	}

	/**
	 * MIDP gives back the same object when a store is already open; here each call makes a new
	 * object with its own copy of the records. A missing store throws a plain RecordStoreException
	 * rather than RecordStoreNotFoundException. Names longer than 32 characters are not refused.
	 */
	public static RecordStore openRecordStore(String name, boolean createIfNecessary) throws RecordStoreException {
		if (name == null || name.length() == 0) {
			throw new RecordStoreException("bad record store name");
		}
		File file = fileFor(name);
		RecordStore rs = new RecordStore(name, file);
		if (file.exists()) {
			rs.load();
		} else if (createIfNecessary) {
			rs.save();
		} else {
			throw new RecordStoreException("record store not found: " + name);
		}
		return rs;
	}

	/**
	 * There is no open check here, while MIDP throws RecordStoreNotOpenException on a closed
	 * store.
	 */
	public int getNumRecords() {
		return records.size();
	}

	public int addRecord(byte[] data, int offset, int numBytes) throws RecordStoreException {
		checkOpen();
		records.add(copy(data, offset, numBytes));
		save();
		return records.size();
	}

	public void setRecord(int recordId, byte[] newData, int offset, int numBytes) throws RecordStoreException {
		checkOpen();
		checkId(recordId);
		records.set(recordId - 1, copy(newData, offset, numBytes));
		save();
	}

	/**
	 * A zero-length record comes back as an empty array, whereas MIDP returns null for a record
	 * with no data.
	 */
	public byte[] getRecord(int recordId) throws RecordStoreException {
		checkOpen();
		checkId(recordId);
		return records.get(recordId - 1).clone();
	}

	public void closeRecordStore() throws RecordStoreException {
		checkOpen();
		open = false;
	}

	private void checkOpen() throws RecordStoreException {
		if (!open) {
			throw new RecordStoreException("record store not open: " + name);
		}
	}

	private void checkId(int recordId) throws RecordStoreException {
		if (recordId < 1 || recordId > records.size()) {
			throw new RecordStoreException("invalid record id " + recordId + " in " + name);
		}
	}

	private static byte[] copy(byte[] data, int offset, int numBytes) throws RecordStoreException {
		if (data == null) {
			if (numBytes != 0) {
				throw new RecordStoreException("null data");
			}
			return new byte[0];
		}
		if (offset < 0 || numBytes < 0 || offset + numBytes > data.length) {
			throw new RecordStoreException("bad offset or length");
		}
		byte[] out = new byte[numBytes];
		System.arraycopy(data, offset, out, 0, numBytes);
		return out;
	}

	private void load() throws RecordStoreException {
		DataInputStream in = null;
		try {
			in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
			int count = in.readInt();
			for (int i = 0; i < count; i++) {
				byte[] rec = new byte[in.readInt()];
				in.readFully(rec);
				records.add(rec);
			}
		} catch (IOException e) {
			throw new RecordStoreException("can't read " + file + ": " + e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// nothing to do
				}
			}
		}
	}

	private void save() throws RecordStoreException {
		File dir = file.getParentFile();
		if (!dir.isDirectory() && !dir.mkdirs() && !dir.isDirectory()) {
			throw new RecordStoreException("can't create " + dir);
		}
		// write a temp file, then swap it in
		File tmp = new File(dir, file.getName() + ".tmp");
		DataOutputStream out = null;
		try {
			out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(tmp)));
			out.writeInt(records.size());
			for (byte[] rec : records) {
				out.writeInt(rec.length);
				out.write(rec);
			}
			out.close();
			out = null;
			if (!tmp.renameTo(file)) {
				file.delete();
				if (!tmp.renameTo(file)) {
					throw new IOException("rename failed");
				}
			}
		} catch (IOException e) {
			throw new RecordStoreException("can't write " + file + ": " + e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// nothing to do
				}
			}
		}
	}
}
