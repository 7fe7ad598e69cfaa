/*
 * Wraps a Reader so it decodes the first of five half-size regions that yields a barcode: the four
 * quadrants in turn, then a region centered in the image. shiftPoints moves a hit's points from
 * the crop's frame into the full image's frame, using the crop's origin.
 */
package barcode;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;

import java.util.Map;

/**
 * Tries to decode each quadrant of the image in turn, then a centered region
 * of the same size, shifting the found points back into image coordinates.
 */
public final class QuadrantReader implements Reader {

    private final Reader delegate;

    /**
     * Instantiates a new Quadrant reader.
     *
     * @param delegate the delegate
     */
    public QuadrantReader(Reader delegate) {
        this.delegate = delegate;
    }

    /**
     * Replaces each non-null entry of the given array in place with a copy moved by (x, y); a null
     * array or null entry is left as is.
     */
    private static void shiftPoints(ResultPoint[] points, int x, int y) {
        if (points != null) {
            for (int i = 0; i < points.length; i++) {
                ResultPoint from = points[i];
                if (from != null) {
                    points[i] = new ResultPoint(from.getX() + x, from.getY() + y);
                }
            }
        }
    }

    @Override
    public Result decode(BinaryBitmap image, Map<DecodeHintType,?> hints)
            throws NotFoundException, ChecksumException, FormatException {
        int width = image.getWidth();
        int height = image.getHeight();
        // These are integer halves. For a 640 by 480 image each region is 320 by 240, and the
        // center one starts at (160, 120).
        int halfWidth = width / 2;
        int halfHeight = height / 2;

        // Try different quadrants
        try {
            BinaryBitmap topLeft = image.crop(0, 0, halfWidth, halfHeight);
            // Only NotFoundException moves on to the next region; a ChecksumException or
            // FormatException from any region propagates at once. The top-left hit needs no shift
            // because its origin is (0, 0).
            return delegate.decode(topLeft, hints);
        } catch (NotFoundException ignored) { }

        try {
            BinaryBitmap topRight = image.crop(halfWidth, 0, halfWidth, halfHeight); // Top right
            Result result = delegate.decode(topRight, hints);
            shiftPoints(result.getResultPoints(), halfWidth, 0);
            return result;
        } catch (NotFoundException ignored) { }

        try {
            BinaryBitmap bottomLeft = image.crop(0, halfHeight, halfWidth, halfHeight);
            Result result = delegate.decode(bottomLeft, hints);
            shiftPoints(result.getResultPoints(), 0, halfHeight);
            return result;
        } catch (NotFoundException ignored) { }

        try {
            BinaryBitmap bottomRight = image.crop(halfWidth, halfHeight, halfWidth, halfHeight);
            Result result = delegate.decode(bottomRight, hints);
            shiftPoints(result.getResultPoints(), halfWidth, halfHeight);
            return result;
        } catch (NotFoundException ignored) { }

        // Try center crop
        int quarterWidth = halfWidth / 2;
        int quarterHeight = halfHeight / 2;
        BinaryBitmap centerImage = image.crop(quarterWidth, quarterHeight, halfWidth, halfHeight);
        // This is the last attempt, so a failure here is thrown to the caller instead of caught.
        Result result = delegate.decode(centerImage, hints);
        shiftPoints(result.getResultPoints(), quarterWidth, quarterHeight);
        return result;
    }

    @Override
    public Result decode(BinaryBitmap image)
            throws NotFoundException, ChecksumException, FormatException {
        // Delegates with null hints.
        return decode(image, null);
    }

    @Override
    public void reset() {
        delegate.reset();
    }
}
