// Stand-in for the host's ORM: ids from one counter starting at 1.
package kd.bos.orm;

import java.util.concurrent.atomic.AtomicLong;

public class ORM {
	private static final AtomicLong LAST_ID = new AtomicLong();

	public static ORM create() {
		return new ORM();
	}

	public long genLongId(String entityName) {
		return LAST_ID.incrementAndGet();
	}
}
