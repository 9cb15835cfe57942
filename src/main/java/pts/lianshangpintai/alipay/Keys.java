/*
 * Holds fixed Alipay settings as string constants: partner ID, receiving seller account, merchant
 * private key and Alipay public key.
 */
package pts.lianshangpintai.alipay;

/**
 * These static final string literals are compile-time constants, so other classes copy them in and
 * must be recompiled after a change.
 */
public final class Keys {

	//合作者身份ID
	public static final String DEFAULT_PARTNER = "YOUR_PARTNER_ID";
	//收款支付宝账号
	public static final String DEFAULT_SELLER = "YOUR_SELLER_ID";
	//商户私钥
	public static final String PRIVATE = "YOUR_PRIVATE_KEY";
	//支付宝公钥
	public static final String PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCHndhci/GbWE//Z1pWiTeyMd8Ob8+mG2u4/i0i88zqUFp1ryy8LqNVMuWbuUTeLhJHC4C0D/8XUY4eJW3IJzjdlMhb7IixRIWX7Jioi2QTvL2FzW67w2DL8L2pHfxn2uR+0i7OHvdkMjvp8cezqoe7Ohr8oGPWGOZtMKWOLIUEpwIDAQAB";

}
