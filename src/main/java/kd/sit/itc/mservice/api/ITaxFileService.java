/*
 * Declares tax-file saving and the lookup of a stored tax file's referenced base-data ids.
 */
package kd.sit.itc.mservice.api;

import java.util.Map;

/**
 * 个税文件API
 */
public interface ITaxFileService {
	Map<String, Object> saveTaxFile(Map<String, Object> params);

	Map<String, String> queryAllTaxFileRelatedPkId(String taxFileId);
}
