package barcode.pdf417;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.pdf417.encoder.Compaction;
import com.google.zxing.pdf417.encoder.Dimensions;
import com.google.zxing.pdf417.encoder.PDF417;

import java.nio.charset.Charset;
import java.util.Map;

public final class Pdf417Writer implements Writer {

    private static final int DEFAULT_ERROR_CORRECTION = 2;

    private static final int DEFAULT_MARGIN = 30;

    private static BitMatrix buildMatrix(byte[][] matrix, int margin) {
        int matrixWidth = matrix[0].length;
        int matrixHeight = matrix.length;

        int outputWidth = matrixWidth + (margin << 1);
        int outputHeight = matrixHeight + (margin << 1);
        BitMatrix output = new BitMatrix(outputWidth, outputHeight);
        output.clear();

        // Rows are written bottom-up, so the first row lands just above the bottom margin.
        for (int y = 0, yOutput = output.getHeight() - margin - 1; y < matrixHeight; y++, yOutput--) {
            byte[] matrixY = matrix[y];
            for (int x = 0; x < matrixWidth; x++) {
                if (matrixY[x] == 1) {
                    output.set(x + margin, yOutput);
                }
            }
        }
        return output;
    }

    private static BitMatrix encodeToMatrix(PDF417 encoder,
                                                  String contents,
                                                  int errorCorrection,
                                                  int width,
                                                  int height,
                                                  int margin) throws WriterException {
        encoder.generateBarcodeLogic(contents, errorCorrection);
        byte[][] originalScale = encoder.getBarcodeMatrix().getScaledMatrix(1, 4);
        boolean rotated = false;
        byte[][] rotatedScale = originalScale;
        byte[][] scale;
        // Rotate when the requested orientation differs from the symbol's orientation.
        if ((height > width) != (originalScale[0].length < originalScale.length)) {
            rotatedScale = rotateMatrix(originalScale);
            rotated = true;
        }

        int aspectRatio = width / rotatedScale[0].length;
        int aspectRatio2 = height / rotatedScale.length;
        if (aspectRatio >= aspectRatio2) {
            aspectRatio = aspectRatio2;
        }
        if (aspectRatio > 1) {
            scale = encoder.getBarcodeMatrix().getScaledMatrix(aspectRatio, aspectRatio << 2);
            if (rotated) {
                scale = rotateMatrix(scale);
            }
        } else {
            scale = rotatedScale;
        }
        return buildMatrix(scale, margin);
    }

    private static byte[][] rotateMatrix(byte[][] matrix) {
        byte[][] rotatedMatrix = new byte[matrix[0].length][matrix.length];
        for (int i = 0; i < matrix.length; i++) {
            int k = matrix.length - i - 1;
            for (int j = 0; j < matrix[0].length; j++) {
                rotatedMatrix[j][k] = matrix[i][j];
            }
        }
        return rotatedMatrix;
    }

    @Override
    public BitMatrix encode(String contents,
                                           BarcodeFormat format,
                                           int width,
                                           int height,
                                           Map<EncodeHintType,?> hints) throws WriterException {

        if (format != BarcodeFormat.PDF_417) {
            throw new IllegalArgumentException("Can only encode PDF_417, but got " + format);
        }

        PDF417 encoder = new PDF417();
        int errorCorrection = DEFAULT_ERROR_CORRECTION;
        int margin = DEFAULT_MARGIN;

        if (hints != null) {
            if (hints.containsKey(EncodeHintType.PDF417_COMPACT)) {
                encoder.setCompact(Boolean.valueOf(hints.get(EncodeHintType.PDF417_COMPACT).toString()));
            }
            if (hints.containsKey(EncodeHintType.PDF417_COMPACTION)) {
                encoder.setCompaction(Compaction.valueOf(hints.get(EncodeHintType.PDF417_COMPACTION).toString()));
            }
            if (hints.containsKey(EncodeHintType.PDF417_DIMENSIONS)) {
                Dimensions dimensions = (Dimensions) hints.get(EncodeHintType.PDF417_DIMENSIONS);
                encoder.setDimensions(dimensions.getMaxCols(), dimensions.getMinCols(), dimensions.getMaxRows(), dimensions.getMinRows());
            }
            if (hints.containsKey(EncodeHintType.MARGIN)) {
                margin = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
            }
            if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
                errorCorrection = Integer.parseInt(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
            }
            if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
                encoder.setEncoding(Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString()));
            }
        }
        return encodeToMatrix(encoder, contents, errorCorrection, width, height, margin);
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        return encode(contents, format, width, height, null);
    }

}
