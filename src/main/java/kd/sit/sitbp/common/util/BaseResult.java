package kd.sit.sitbp.common.util;

import java.util.HashMap;
import java.util.Map;

import kd.sit.sitbp.common.enums.ResultStatusEnum;

/**
 * result of a service call
 *
 * @param <T> data type
 */
public class BaseResult<T> {
	private boolean success;
	private String status;
	private String message;
	private T data;

	/**
	 * package result
	 *
	 * @param success success
	 * @param status  status code
	 * @param message message
	 * @param data    data
	 * @return result map
	 */
	public static Map<String, Object> packageResult(boolean success, String status, String message, Object data) {
		Map<String, Object> result = new HashMap<>(8);
		result.put("success", success);
		result.put("status", status);
		result.put("message", message);
		result.put("data", data);
		return result;
	}

	/**
	 * successful result
	 *
	 * @param data data
	 * @return result
	 */
	public static <T> BaseResult<T> success(T data) {
		BaseResult<T> result = new BaseResult<>();
		result.setSuccess(true);
		result.setStatus(ResultStatusEnum.INFO.getCode());
		result.setData(data);
		return result;
	}

	/**
	 * to result map
	 *
	 * @param withData whether the data is put in the map
	 * @return result map
	 */
	public Map<String, Object> toMap(boolean withData) {
		return packageResult(success, status, message, withData ? data : null);
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
