// Stand-in for the host's code rules: the entity's name, the org and a serial.
package kd.bos.servicehelper.coderule;

import java.util.concurrent.atomic.AtomicLong;

import kd.bos.dataentity.entity.DynamicObject;

public class CodeRuleServiceHelper {
	private static final AtomicLong SERIAL = new AtomicLong();

	public static String getNumber(String entityName, DynamicObject data, String orgId) {
		return entityName + "-" + orgId + "-" + SERIAL.incrementAndGet();
	}
}
