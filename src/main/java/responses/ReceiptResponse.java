package responses;

/**
 * The answer to a receipt.
 */
public class ReceiptResponse extends Response<Object> {
}
