// Stand-in for the host's operation result.
package kd.bos.entity.operate.result;

import java.util.List;

import kd.bos.entity.validate.ValidateResultCollection;

public class OperationResult {
	private final ValidateResultCollection validateResult;
	private final List<IOperateInfo> allErrorOrValidateInfo;
	private final List<Object> successPkIds;

	public OperationResult(ValidateResultCollection validateResult, List<IOperateInfo> allErrorOrValidateInfo,
			List<Object> successPkIds) {
		this.validateResult = validateResult;
		this.allErrorOrValidateInfo = allErrorOrValidateInfo;
		this.successPkIds = successPkIds;
	}

	public ValidateResultCollection getValidateResult() {
		return validateResult;
	}

	public List<IOperateInfo> getAllErrorOrValidateInfo() {
		return allErrorOrValidateInfo;
	}

	public List<Object> getSuccessPkIds() {
		return successPkIds;
	}
}
