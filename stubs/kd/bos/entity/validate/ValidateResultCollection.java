// Stand-in for the host's validation results of an operation.
package kd.bos.entity.validate;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ValidateResultCollection {
	private final HashSet<Integer> errorDataIndexs = new HashSet<>();
	private final List<ValidateResult> validateErrors = new ArrayList<>();

	public void addValidateError(ValidateResult result) {
		errorDataIndexs.add(result.getDataEntityIndex());
		validateErrors.add(result);
	}

	public HashSet<Integer> getErrorDataIndexs() {
		return errorDataIndexs;
	}

	public List<ValidateResult> getValidateErrors() {
		return validateErrors;
	}
}
