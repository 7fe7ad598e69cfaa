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
import com.google.zxing.pdf417.PDF417ResultMetadata;
import com.google.zxing.pdf417.decoder.PDF417ScanningDecoder;
import com.google.zxing.pdf417.detector.Detector;
import com.google.zxing.pdf417.detector.PDF417DetectorResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import barcode.MultipleBarcodeReader;

public final class Pdf417Reader implements Reader, MultipleBarcodeReader {

    private static Result[] decodeInternal(BinaryBitmap image, Map<DecodeHintType, ?> hints, boolean multiple)
            throws NotFoundException, FormatException, ChecksumException {
        List<Result> results = new ArrayList<>();
        PDF417DetectorResult detectorResult = Detector.detect(image, hints, multiple);
        for (ResultPoint[] points : detectorResult.getPoints()) {
            DecoderResult decoderResult = PDF417ScanningDecoder.decode(detectorResult.getBits(),
                        points[4], points[5], points[6], points[7], minSpread(points), maxSpread(points));
            Result result = new Result(decoderResult.getText(), decoderResult.getRawBytes(), points, BarcodeFormat.PDF_417);
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, decoderResult.getECLevel());
            PDF417ResultMetadata pdf417ResultMetadata = (PDF417ResultMetadata) decoderResult.getOther();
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
        return (int) Math.abs(p1.getX() - p2.getX());
    }

    private static int minSpread(ResultPoint[] points) {
        return Math.min(Math.min(pairSpreadOrMax(points[0], points[4]), pairSpreadOrMax(points[6], points[2]) * 17 / 18),
                      Math.min(pairSpreadOrMax(points[1], points[5]), pairSpreadOrMax(points[7], points[3]) * 17 / 18));
    }

    private static int pairSpreadOrMax(ResultPoint p1, ResultPoint p2) {
        if (p1 == null || p2 == null) return Integer.MAX_VALUE;
        return (int) Math.abs(p1.getX() - p2.getX());
    }

    @Override
    public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints)
            throws NotFoundException, FormatException, ChecksumException {
        Result[] result = decodeInternal(image, hints, false /*multiple*/);
        if (result == null || result.length == 0 || result[0] == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        return result[0];
    }

    @Override
    public Result[] decodeMultiple(BinaryBitmap image) throws NotFoundException {
        return decodeMultipleWithHints(image, null);
    }

    @Override
    public Result[] decodeMultipleWithHints(BinaryBitmap image, Map<DecodeHintType,?> hints)
            throws NotFoundException {
        try {
            return decodeInternal(image, hints, true /*multiple*/);
        } catch (FormatException | ChecksumException ignored) {
            throw NotFoundException.getNotFoundInstance();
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
