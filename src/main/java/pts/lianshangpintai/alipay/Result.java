/*
 * Splits a raw payment result string on semicolons and takes the text between key={ and the last }
 * for resultStatus, memo and result. A key that is missing stays null, and a malformed part gives
 * an empty string.
 */
package pts.lianshangpintai.alipay;

/**
 * 支付结果：从 resultStatus={..};memo={..};result={..} 中取出各项
 */
public class Result {

	public String resultStatus;
	public String memo;
	public String result;

	public Result(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split(";")) {
			// resultStatus is tested before result, because resultStatus also starts with result.
			if (part.startsWith("resultStatus")) {
				resultStatus = getValue(part, "resultStatus");
			} else if (part.startsWith("memo")) {
				memo = getValue(part, "memo");
			} else if (part.startsWith("result")) {
				result = getValue(part, "result");
			}
		}
	}

	private String getValue(String content, String key) {
		String prefix = key + "={";
		// For memo={ok}, the prefix memo={ has length 6 and end is 8, so substring(6, 8) gives ok;
		// with no closing brace end is -1 and the empty string is returned.
		int end = content.lastIndexOf("}");
		if (!content.startsWith(prefix) || end < prefix.length()) {
			return "";
		}
		return content.substring(prefix.length(), end);
	}
}
