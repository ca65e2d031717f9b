// Stand-in for the host's validation result of one data entity, named by its index as bill count.
package kd.bos.entity.validate;

import java.util.List;

import kd.bos.entity.operate.result.OperateErrorInfo;

public class ValidateResult {
	private final int billCount;
	private final String message;
	private final List<OperateErrorInfo> allErrorInfo;

	public ValidateResult(int billCount, String message, List<OperateErrorInfo> allErrorInfo) {
		this.billCount = billCount;
		this.message = message;
		this.allErrorInfo = allErrorInfo;
	}

	public int getBillCount() {
		return billCount;
	}

	public String getMessage() {
		return message;
	}

	public List<OperateErrorInfo> getAllErrorInfo() {
		return allErrorInfo;
	}
}
