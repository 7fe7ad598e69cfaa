package responses;

/**
 * The answer to a delivery confirmation.
 */
public class SubmitResponse extends Response<Object> {
}
