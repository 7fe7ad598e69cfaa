package responses;

/**
 * The answer to a price request: the order the server opened.
 */
public class PriceResponse extends Response<PriceResponse.PriceInfo> {

    public static class PriceInfo {
        public long orderId;
    }
}
