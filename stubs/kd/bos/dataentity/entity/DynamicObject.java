// Stand-in for the host's data entity: a record's fields by name.
package kd.bos.dataentity.entity;

import java.util.HashMap;
import java.util.Map;

public class DynamicObject {
	private final Map<String, Object> fields = new HashMap<>();

	public Object get(String name) {
		return fields.get(name);
	}

	public void set(String name, Object value) {
		fields.put(name, value);
	}

	public long getLong(String name) {
		Object value = fields.get(name);
		return value instanceof Number ? ((Number) value).longValue() : 0L;
	}

	public DynamicObject getDynamicObject(String name) {
		return (DynamicObject) fields.get(name);
	}
}
