// Stand-in for the payment (billing) service, which cannot be had here: it always answers unpaid (a test may put its own Biller in its place).
package com.pay;

public class PayService {

	/** 支付渠道的应答：true 已支付 */
	public interface Biller {
		boolean pay(String way, String number, String price);
	}

	private static Biller biller = new Biller() {
		@Override
		public boolean pay(String way, String number, String price) {
			return false;
		}
	};

	public static void setBiller(Biller b) {
		biller = b;
	}

	public static boolean pay(String way, String number, String price) {
		return biller.pay(way, number, price);
	}
}
