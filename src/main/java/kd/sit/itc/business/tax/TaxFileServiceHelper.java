package kd.sit.itc.business.tax;

import java.util.Date;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;

/**
 * tax file helper
 */
public class TaxFileServiceHelper {
	/**
	 * fill the audit fields left empty
	 *
	 * @param data  tax file data
	 * @param opKey operation key
	 */
	public static void setOtherField(DynamicObject data, String opKey) {
		long userId = RequestContext.get().getCurrUserId();
		Date now = new Date();
		setIfEmpty(data, "creator", userId);
		setIfEmpty(data, "modifier", userId);
		setIfEmpty(data, "createtime", now);
		setIfEmpty(data, "modifytime", now);
	}

	private static void setIfEmpty(DynamicObject data, String field, Object value) {
		if (data.get(field) == null) {
			data.set(field, value);
		}
	}
}
