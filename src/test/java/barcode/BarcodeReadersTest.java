/*
 * Draws zxing-encoded codes onto a white RGB canvas, binarises it with HybridBinarizer, and checks
 * the project's readers and detectors against it. Pdf417Writer and Pdf417Reader round-trip single
 * and stacked symbols. QuadrantReader finds codes away from the top-left corner, and
 * MultiBarcodeReader returns every QR on one image. FinderDetector and CornerDetector give four
 * points for a QR matrix and throw NotFoundException on an empty one.
 */
package barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.detect.CornerDetector;
import app.detect.FinderDetector;
import barcode.pdf417.Pdf417Reader;
import barcode.pdf417.Pdf417Writer;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import org.junit.Test;

public class BarcodeReadersTest {

    /** A white canvas with each code drawn at its offset (x, y pairs). */
    private static BinaryBitmap image(int width, int height, BitMatrix[] codes, int... offsets) {
        // Row-major pixels at index y * width + x, all opaque white to start.
        int[] pixels = new int[width * height];
        Arrays.fill(pixels, 0xFFFFFFFF);
        for (int c = 0; c < codes.length; c++) {
            for (int y = 0; y < codes[c].getHeight(); y++) {
                for (int x = 0; x < codes[c].getWidth(); x++) {
                    if (codes[c].get(x, y)) {
                        // Offsets come as x, y pairs, so code c uses offsets[2c] and
                        // offsets[2c+1]. For example, offset (220, 230) on a 400-wide canvas moves
                        // module (0, 0) to index 230 * 400 + 220. Each code plus its offset must
                        // fit inside the canvas.
                        pixels[(y + offsets[2 * c + 1]) * width + x + offsets[2 * c]] = 0xFF000000;
                    }
                }
            }
        }
        return new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
    }

    private static BitMatrix qr(String text) throws Exception {
        return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 150, 150);
    }

    @Test
    public void pdf417IsWrittenAndReadBack() throws Exception {
        BitMatrix code = new Pdf417Writer().encode("Hello PDF417 12345", BarcodeFormat.PDF_417, 400, 150);

        Result one = new Pdf417Reader().decode(image(code.getWidth(), code.getHeight(), new BitMatrix[] {code}, 0, 0));
        assertEquals("Hello PDF417 12345", one.getText());
        assertEquals(BarcodeFormat.PDF_417, one.getBarcodeFormat());

        BitMatrix other = new Pdf417Writer().encode("Second one", BarcodeFormat.PDF_417, 400, 150);
        Result[] both = new Pdf417Reader().decodeMultiple(image(code.getWidth(), code.getHeight() + other.getHeight(),
                new BitMatrix[] {code, other}, 0, 0, 0, code.getHeight()));
        HashSet<String> texts = new HashSet<>();
        for (Result r : both) {
            texts.add(r.getText());
        }
        // Compared as sets, so the order of results does not matter.
        assertEquals(new HashSet<>(Arrays.asList("Hello PDF417 12345", "Second one")), texts);

        assertThrows(IllegalArgumentException.class,
                () -> new Pdf417Writer().encode("x", BarcodeFormat.QR_CODE, 100, 100));
    }

    @Test
    public void quadrantReaderReturnsPointsInImageCoordinates() throws Exception {
        Result result = new QuadrantReader(new QRCodeReader())
                .decode(image(400, 400, new BitMatrix[] {qr("corner")}, 220, 230));

        assertEquals("corner", result.getText());
        for (ResultPoint p : result.getResultPoints()) {
            assertTrue(p.getX() > 220 && p.getY() > 230);
        }
    }

    @Test
    public void quadrantReaderReadsPdf417OutsideTheFirstQuadrant() throws Exception {
        // A compact symbol has no stop pattern: its result holds null points.
        BitMatrix code = new Pdf417Writer().encode("pdf", BarcodeFormat.PDF_417, 300, 120,
                Collections.singletonMap(EncodeHintType.PDF417_COMPACT, true));
        Result result = new QuadrantReader(new Pdf417Reader())
                .decode(image(2 * code.getWidth(), 2 * code.getHeight(), new BitMatrix[] {code}, code.getWidth(), 0));

        assertEquals("pdf", result.getText());
    }

    @Test
    public void multiReaderFindsEveryCode() throws Exception {
        // Two 150-pixel QRs at x 10 and x 330 do not overlap on the 500-wide canvas.
        Result[] results = new MultiBarcodeReader(new QRCodeReader())
                .decodeMultiple(image(500, 200, new BitMatrix[] {qr("left"), qr("right")}, 10, 20, 330, 30));

        HashSet<String> texts = new HashSet<>();
        for (Result r : results) {
            texts.add(r.getText());
        }
        assertEquals(new HashSet<>(Arrays.asList("left", "right")), texts);
    }

    @Test
    public void detectorsFindTheCodeAndRefuseAnEmptyMatrix() throws Exception {
        BitMatrix code = qr("detect");

        ResultPoint[] box = new FinderDetector(code).detect();
        ResultPoint[] corners = new CornerDetector(code).detectCorners();
        assertEquals(4, box.length);
        assertEquals(4, corners.length);
        for (ResultPoint p : box) {
            // Every point must fall inside the 150 by 150 matrix, more than 5 pixels from its
            // edge.
            assertTrue(p.getX() > 5 && p.getX() < 145 && p.getY() > 5 && p.getY() < 145);
        }

        BitMatrix empty = new BitMatrix(150, 150);
        assertThrows(NotFoundException.class, () -> new FinderDetector(empty).detect());
        assertThrows(NotFoundException.class, () -> new CornerDetector(empty).detectCorners());
    }
}
