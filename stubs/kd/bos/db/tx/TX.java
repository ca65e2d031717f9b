// Stand-in for the host's transactions: the in-memory store has none to open.
package kd.bos.db.tx;

public class TX {
	public static TXHandle required() {
		return new TXHandle();
	}
}
