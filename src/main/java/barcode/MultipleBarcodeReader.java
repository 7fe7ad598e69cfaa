package barcode;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;

import java.util.Map;

/**
 * Implementations of this interface attempt to read several barcodes from one image.
 */
public interface MultipleBarcodeReader {

    /**
     * Decodes all barcodes found in the image.
     *
     * @param image the image
     * @return the decoded results
     * @throws NotFoundException if no barcode is found
     */
    Result[] decodeMultiple(BinaryBitmap image) throws NotFoundException;

    /**
     * Decodes all barcodes found in the image using the given hints.
     *
     * @param image the image
     * @param hints the hints
     * @return the decoded results
     * @throws NotFoundException if no barcode is found
     */
    Result[] decodeMultipleWithHints(BinaryBitmap image, Map<DecodeHintType, ?> hints)
            throws NotFoundException;

}
