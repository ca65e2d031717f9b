// Stand-in for the host's entity helper: one in-memory store per entity name, records by id.
package kd.hr.hbp.business.servicehelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

public class HRBaseServiceHelper {
	/**
	 * In this stub records live in this static map for the life of the JVM, while the platform's
	 * helper works on the database.
	 */
	private static final Map<String, Map<Long, DynamicObject>> STORES = new HashMap<>();
	private final Map<Long, DynamicObject> store;

	public HRBaseServiceHelper(String entityName) {
		store = STORES.computeIfAbsent(entityName, k -> new HashMap<>());
	}

	public DynamicObject generateEmptyDynamicObject() {
		return new DynamicObject();
	}

	public DynamicObject[] loadDynamicObjectArray(Object[] ids) {
		List<DynamicObject> found = new ArrayList<>(ids.length);
		for (Object id : ids) {
			DynamicObject data = id == null ? null : store.get(((Number) id).longValue());
			if (data != null) {
				found.add(data);
			}
		}
		return found.toArray(new DynamicObject[0]);
	}

	public void saveOne(DynamicObject data) {
		store.put(data.getLong("id"), data);
	}
}
