package kd.sit.sitbp.common.enums;

/**
 * status of a service result
 */
public enum ResultStatusEnum {
	INFO("INFO"),
	ERROR("ERROR");

	private final String code;

	ResultStatusEnum(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
