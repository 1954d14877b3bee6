/*
 * Plain stand-in for the payment service that the pay screen hands an order to (no payment SDK
 * can be had here): it answers every payment as not made.
 */
package billing;

public class PayService {

    /** The payment's answer. */
    public interface Callback {
        void onResult(boolean paid, String message);
    }

    /**
     * Asks for the order's payment by the given pay way (1 Alipay, 2 WeChat Pay); the answer is
     * always unpaid.
     */
    public static void pay(String orderNumber, double total, int payType, Callback callback) {
        callback.onResult(false, "支付服务暂不可用，订单未支付");
    }
}
