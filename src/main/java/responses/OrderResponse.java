package responses;

/**
 * The answer to a subscription order.
 */
public class OrderResponse extends Response<Object> {
}
