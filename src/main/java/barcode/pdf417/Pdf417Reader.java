package barcode.pdf417;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.pdf417.decoder.PDF417ScanningDecoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Pdf417Reader implements Reader, x6.c {

    private static Result[] decodeInternal(BinaryBitmap image, Map<DecodeHintType, ?> hints, boolean multiple)
            throws NotFoundException, FormatException, ChecksumException {
        List<Result> results = new ArrayList<>();
        c7.b detectorResult = c7.a.b(image, hints, multiple);
        for (ResultPoint[] points : detectorResult.b()) {
            DecoderResult decoderResult = PDF417ScanningDecoder.decode(detectorResult.a(),
                        points[4], points[5], points[6], points[7], minSpread(points), maxSpread(points));
            Result result = new Result(decoderResult.j(), decoderResult.g(), points, BarcodeFormat.PDF_417);
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, decoderResult.b());
            Pdf417ResultMetadata pdf417ResultMetadata = (Pdf417ResultMetadata) decoderResult.f();
            if (pdf417ResultMetadata != null) {
                result.putMetadata(ResultMetadataType.PDF417_EXTRA_METADATA, pdf417ResultMetadata);
            }
            results.add(result);
        }
        return results.toArray(new Result[results.size()]);
    }

    private static int maxSpread(ResultPoint[] points) {
        return Math.max(Math.max(pairSpread(points[0], points[4]), pairSpread(points[6], points[2]) * 17 / 18),
                      Math.max(pairSpread(points[1], points[5]), pairSpread(points[7], points[3]) * 17 / 18));
    }

    private static int pairSpread(ResultPoint p1, ResultPoint p2) {
        if (p1 == null || p2 == null) return 0;
        return (int) Math.abs(p1.c() - p2.c());
    }

    private static int minSpread(ResultPoint[] points) {
        return Math.min(Math.min(pairSpreadOrMax(points[0], points[4]), pairSpreadOrMax(points[6], points[2]) * 17 / 18),
                      Math.min(pairSpreadOrMax(points[1], points[5]), pairSpreadOrMax(points[7], points[3]) * 17 / 18));
    }

    private static int pairSpreadOrMax(ResultPoint p1, ResultPoint p2) {
        if (p1 == null || p2 == null) return Integer.MAX_VALUE;
        return (int) Math.abs(p1.c() - p2.c());
    }

    @Override
    public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints)
            throws NotFoundException, FormatException, ChecksumException {
        Result[] result = decodeInternal(image, hints, false /*multiple*/);
        if (result == null || result.length == 0 || result[0] == null) {
            throw NotFoundException.i();
        }
        return result[0];
    }

    @Override
    public Result[] b(BinaryBitmap image) throws NotFoundException {
        return d(image, null);
    }

    @Override
    public Result[] d(BinaryBitmap image, Map<DecodeHintType,?> hints)
            throws NotFoundException {
        try {
            return decodeInternal(image, hints, true /*multiple*/);
        } catch (FormatException | ChecksumException ignored) {
            throw NotFoundException.i();
        }
    }

    @Override
    public Result decode(BinaryBitmap image)
            throws NotFoundException, FormatException, ChecksumException {
        return decode(image, null);
    }

    @Override
    public void reset() {
    }
}
