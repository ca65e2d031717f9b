// Stand-in for the host's operation error: a message about one row.
package kd.bos.entity.operate.result;

public class OperateErrorInfo implements IOperateInfo {
	private final String message;
	private final int rowIndex;

	public OperateErrorInfo(String message, int rowIndex) {
		this.message = message;
		this.rowIndex = rowIndex;
	}

	public String getMessage() {
		return message;
	}

	public int getRowIndex() {
		return rowIndex;
	}
}
