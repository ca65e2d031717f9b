// Stand-in for the host's transaction handle: nothing to roll back or close in memory.
package kd.bos.db.tx;

public class TXHandle {
	public void markRollback() {
	}

	public void close() {
	}
}
