// Stand-in for the host's validation result of one data entity, named by its index.
package kd.bos.entity.validate;

import java.util.List;

import kd.bos.entity.operate.result.OperateErrorInfo;

public class ValidateResult {
	private final int dataEntityIndex;
	private final String message;
	private final List<OperateErrorInfo> allErrorInfo;

	public ValidateResult(int dataEntityIndex, String message, List<OperateErrorInfo> allErrorInfo) {
		this.dataEntityIndex = dataEntityIndex;
		this.message = message;
		this.allErrorInfo = allErrorInfo;
	}

	public int getDataEntityIndex() {
		return dataEntityIndex;
	}

	public String getMessage() {
		return message;
	}

	public List<OperateErrorInfo> getAllErrorInfo() {
		return allErrorInfo;
	}
}
