/*
 * Finds several barcodes in one image by decoding with a single-barcode Reader, then recursively
 * decoding the strips left of, above, right of and below the bounding box of each hit's points.
 * decodeMultipleWithHints starts decodeRegion on the whole image with a shared list that it fills
 * depth-first. Each hit's points are shifted by the accumulated crop origin so they refer to the
 * full image.
 */
package barcode;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Detects and decodes multiple barcodes in an image by searching the regions
 * around each barcode found.
 */
public final class MultiBarcodeReader implements MultipleBarcodeReader {

    /**
     * A strip is searched only when it is wider or taller than this. With width 640 and a barcode
     * spanning x 200 to 300, the 200-pixel left strip and the 340-pixel right strip both qualify.
     */
    private static final int MIN_SPLIT_SIZE = 100;

    /**
     * Calls at depth 0 to 4 decode; a call at depth 5 returns at once.
     */
    private static final int MAX_DEPTH = 4;

    private final Reader delegate;

    /**
     * Instantiates a new Multi barcode reader.
     *
     * @param delegate the delegate
     */
    public MultiBarcodeReader(Reader delegate) {
        this.delegate = delegate;
    }

    /**
     * offsetX and offsetY locate this bitmap's origin in the full image and grow with each right
     * or lower crop.
     */
    private void decodeRegion(BinaryBitmap image, Map<DecodeHintType,?> hints,
                              List<Result> results, int offsetX, int offsetY, int depth) {
        if (depth > MAX_DEPTH) {
            return;
        }

        Result result;
        try {
            // Any ReaderException ends this branch without searching around it.
            result = delegate.decode(image, hints);
        } catch (ReaderException ignored) {
            return;
        }

        // Duplicates are matched by text only, so the first hit of a text keeps its points. The
        // search still continues around a duplicate.
        boolean alreadyFound = false;
        for (Result r : results) {
            if (r.getText().equals(result.getText())) {
                alreadyFound = true;
                break;
            }
        }

        if (!alreadyFound) {
            results.add(offsetResult(result, offsetX, offsetY));
        }

        ResultPoint[] points = result.getResultPoints();
        if (points != null && points.length > 0) {
            int width = image.getWidth();
            int height = image.getHeight();
            // Starting min at the far edge and max at zero lets the first non-null point set both.
            float minX = width;
            float minY = height;
            float maxX = 0.0f;
            float maxY = 0.0f;
            for (ResultPoint point : points) {
                if (point == null) {
                    continue;
                }
                float x = point.getX();
                float y = point.getY();
                if (x < minX) {
                    minX = x;
                }
                if (y < minY) {
                    minY = y;
                }
                if (x > maxX) {
                    maxX = x;
                }
                if (y > maxY) {
                    maxY = y;
                }
            }

            // Decode left of barcode
            if (minX > MIN_SPLIT_SIZE) {
                // Left and upper strips start at this bitmap's origin, so the offsets pass through
                // unchanged. The int casts truncate the float coordinates.
                decodeRegion(image.crop(0, 0, (int) minX, height),
                        hints, results, offsetX, offsetY, depth + 1);
            }
            // Decode above barcode
            if (minY > MIN_SPLIT_SIZE) {
                decodeRegion(image.crop(0, 0, width, (int) minY),
                        hints, results, offsetX, offsetY, depth + 1);
            }
            // Decode right of barcode
            if (maxX < width - MIN_SPLIT_SIZE) {
                decodeRegion(image.crop((int) maxX, 0, width - (int) maxX, height),
                        hints, results, offsetX + (int) maxX, offsetY, depth + 1);
            }
            // Decode below barcode
            if (maxY < height - MIN_SPLIT_SIZE) {
                decodeRegion(image.crop(0, (int) maxY, width, height - (int) maxY),
                        hints, results, offsetX, offsetY + (int) maxY, depth + 1);
            }
        }
    }

    /**
     * Returns the result itself when it has no points. Otherwise it returns a new Result with
     * shifted copies of the points, keeping null entries, and the same text, bytes, format,
     * timestamp and metadata.
     */
    private static Result offsetResult(Result result, int xOffset, int yOffset) {
        ResultPoint[] points = result.getResultPoints();
        if (points == null) {
            return result;
        }

        ResultPoint[] newPoints = new ResultPoint[points.length];
        for (int i = 0; i < points.length; i++) {
            ResultPoint point = points[i];
            if (point != null) {
                newPoints[i] = new ResultPoint (point.getX() + xOffset, point.getY() + yOffset);
            }
        }
        Result newResult = new Result (result.getText(), result.getRawBytes(), result.getNumBits(),
                newPoints, result.getBarcodeFormat(), result.getTimestamp());
        newResult.putAllMetadata(result.getResultMetadata());
        return newResult;
    }

    @Override
    public Result[] decodeMultiple(BinaryBitmap image) throws NotFoundException {
        return decodeMultipleWithHints(image, null);
    }

    @Override
    public Result[] decodeMultipleWithHints(BinaryBitmap image, Map<DecodeHintType,?> hints)
            throws NotFoundException {

        List<Result> results = new ArrayList<>();

        decodeRegion(image, hints, results, 0, 0, 0);

        // An empty list throws rather than returning an empty array. Otherwise results come in
        // discovery order, each hit before those found around it.
        if (results.isEmpty()) {
            throw NotFoundException.getNotFoundInstance();
        }
        return results.toArray(new Result[results.size()]);
    }
}
