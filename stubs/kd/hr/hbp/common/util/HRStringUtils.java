// Stand-in for the host's string utilities.
package kd.hr.hbp.common.util;

public class HRStringUtils {
	public static boolean isEmpty(String text) {
		return text == null || text.isEmpty();
	}
}
