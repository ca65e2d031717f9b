/*
 * A static entry that hands tax-file params to a new ITCService and returns its result unchanged.
 */
package kd.sit.itc.business.tax;

import java.util.Map;

import kd.sit.itc.mservice.ITCService;

/**
 * tax file api helper
 */
public class TaxFileApiServiceHelper {
	/**
	 * @see ITCService#saveTaxFile
	 */
	public static Map<String, Object> saveTaxFile(Map<String, Object> params) {
		return new ITCService().saveTaxFile(params);
	}
}
