// Stand-in for the host's save operation: checks the entity's must-input fields, then saves to the in-memory store.
package kd.bos.servicehelper.operation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.IOperateInfo;
import kd.bos.entity.operate.result.OperateErrorInfo;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.validate.ValidateResult;
import kd.bos.entity.validate.ValidateResultCollection;
import kd.bos.orm.ORM;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class OperationServiceHelper {
	/**
	 * In this stub the required fields are fixed in code for one entity only, while the platform
	 * takes them from the entity's metadata.
	 */
	private static final Map<String, String[]> MUST_INPUT = Collections.singletonMap("itc_taxfile",
			new String[] {"person", "org", "taxunit"});

	public static OperationResult executeOperate(String opKey, String entityName, DynamicObject[] data,
			OperateOption option) {
		ValidateResultCollection validateResult = new ValidateResultCollection();
		List<IOperateInfo> infos = new ArrayList<>();
		String[] mustInput = MUST_INPUT.getOrDefault(entityName, new String[0]);
		for (int i = 0; i < data.length; i++) {
			List<OperateErrorInfo> errors = new ArrayList<>();
			for (String field : mustInput) {
				if (data[i].get(field) == null) {
					errors.add(new OperateErrorInfo("Please fill in " + field, i));
				}
			}
			if (!errors.isEmpty()) {
				validateResult.addValidateError(new ValidateResult(i, null, errors));
				infos.addAll(errors);
			}
		}
		List<Object> successPkIds = new ArrayList<>(data.length);
		if (!"validate".equals(option.getVariableValue("op")) && infos.isEmpty()) {
			HRBaseServiceHelper helper = new HRBaseServiceHelper(entityName);
			for (DynamicObject item : data) {
				if (item.getLong("id") == 0) {
					item.set("id", ORM.create().genLongId(entityName));
				}
				helper.saveOne(item);
				successPkIds.add(item.get("id"));
			}
		}
		return new OperationResult(validateResult, infos, successPkIds);
	}
}
