package kd.sit.itc.business.tax;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * tax file db helper
 */
public class TaxFileDBHelper {
	private static final TaxFileDBHelper INSTANCE = new TaxFileDBHelper();

	/**
	 * the base data fields of a tax file
	 */
	private static final String[] RELATED_PROPS = {"person", "org", "taxregion", "depcytype", "adminorg",
			"attachadminorg", "empgroup", "taxunit", "admindivision"};

	public static TaxFileDBHelper getInstance() {
		return INSTANCE;
	}

	/**
	 * query the ids of the base data a tax file refers to
	 *
	 * @param taxFileId tax file id
	 * @return prop - base data id
	 */
	public Map<String, String> queryAllTaxFileRelatedPkId(String taxFileId) {
		Map<String, String> result = new HashMap<>(RELATED_PROPS.length);
		DynamicObject[] taxFiles = new HRBaseServiceHelper("itc_taxfile")
				.loadDynamicObjectArray(new Object[] {Long.valueOf(taxFileId)});
		for (DynamicObject taxFile : taxFiles) {
			for (String prop : RELATED_PROPS) {
				DynamicObject related = taxFile.getDynamicObject(prop);
				if (related != null) {
					result.put(prop, String.valueOf(related.getLong("id")));
				}
			}
		}
		return result;
	}
}
