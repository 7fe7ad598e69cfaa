/*
 * Finds the extreme points of a dark area in a binary BitMatrix by walking outward from the centre
 * one scan line at a time. detectCorners makes five scanForEdge calls in order: top, left, right,
 * bottom, then top again. Each call is bounded by the results before it. scanForEdge steps a row
 * or column outward until scanRun finds no dark run, then reports an end of the last run found.
 * Any failure surfaces as NotFoundException. The result is ordered top, left, right, bottom.
 */
package app.detect;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;

/**
 * Locates the four extreme points of a dark region around the image centre.
 */
@Deprecated
public final class CornerDetector {

  private static final int SCAN_LIMIT = 32;

  private final BitMatrix image;

  public CornerDetector(BitMatrix image) {
    this.image = image;
  }

  // Returns the dark run around the middle of [minX, maxX), tolerating white gaps up to maxRun.
  private int[] scanRun(int row, int maxRun, int minX, int maxX, boolean leftToRight) {
    // When leftToRight is false, row is used as the x coordinate and the scan runs down a column,
    // so one method serves both directions.
    int mid = (minX + maxX) / 2;
    int scan = mid;
    while (scan >= minX) {
      if (leftToRight ? image.get(scan, row) : image.get(row, scan)) {
        scan--;
      } else {
        // A white pixel ends the run unless another dark pixel lies within maxRun. For example,
        // with dark at 10, white at 9 to 7, dark at 6 and maxRun 2, the jump from 9 to 6 is 3, so
        // the scan stops and left becomes 10.
        int nextBlack = scan;
        while (--nextBlack >= minX) {
          if (leftToRight ? image.get(nextBlack, row) : image.get(row, nextBlack)) {
            break;
          }
        }
        if (nextBlack < minX || scan - nextBlack > maxRun) {
          break;
        }
        scan = nextBlack;
      }
    }
    int left = scan + 1;

    scan = mid;
    while (scan < maxX) {
      if (leftToRight ? image.get(scan, row) : image.get(row, scan)) {
        scan++;
      } else {
        int nextBlack = scan;
        while (++nextBlack < maxX) {
          if (leftToRight ? image.get(nextBlack, row) : image.get(row, nextBlack)) {
            break;
          }
        }
        if (nextBlack >= maxX || nextBlack - scan > maxRun) {
          break;
        }
        scan = nextBlack;
      }
    }
    int right = scan - 1;

    // A dark span shorter than two pixels, including a white middle pixel, gives null.
    if (right > left) {
      return new int[] { left, right };
    } else {
      return null;
    }
  }

  private ResultPoint scanForEdge(int centerX, int xOffset,
      int minX, int maxX, int y, int yOffset,
      int minY, int maxY, int lineRadius) throws NotFoundException {
    // i is the current row and x the current column. Every call in detectCorners passes one offset
    // as zero, and xOffset == 0 selects row scans.
    int x = centerX, i = y;
    int[] lastRun = null;
    while (i < maxY && i >= minY && x < maxX && x >= minX) {
      int[] run = (xOffset == 0) ?
          scanRun(i, lineRadius, minX, maxX, true) :
          scanRun(x, lineRadius, minY, maxY, false);
      if (run != null) {
        lastRun = run;
        i += yOffset;
        x += xOffset;
      } else {
        // No dark run on the very first line means there is nothing at the start position.
        if (lastRun == null) {
          throw NotFoundException.getNotFoundInstance();
        }
        if (xOffset == 0) {
          // The point comes from the previous line, the last one with a run. A run lying wholly on
          // one side of centerX gives its outer end. A run straddling centerX gives its left end
          // when moving down and its right end when moving up.
          int finalY = i - yOffset;
          if (lastRun[0] < centerX) {
            if (lastRun[1] > centerX) {
              return new ResultPoint(lastRun[yOffset > 0 ? 0 : 1], finalY);
            } else {
              return new ResultPoint(lastRun[0], finalY);
            }
          } else {
            return new ResultPoint(lastRun[1], finalY);
          }
        } else {
          // Same choice for columns, compared with y: a straddling run gives its top end when
          // moving left and its bottom end when moving right.
          int finalX = x - xOffset;
          if (lastRun[0] < y) {
            if (lastRun[1] > y) {
              return new ResultPoint(finalX, lastRun[xOffset < 0 ? 0 : 1]);
            } else {
              return new ResultPoint(finalX, lastRun[0]);
            }
          } else {
            return new ResultPoint(finalX, lastRun[1]);
          }
        }
      }
    }
    // Reaching the bounds while runs are still being found also fails.
    throw NotFoundException.getNotFoundInstance();
  }

  public ResultPoint[] detectCorners() throws NotFoundException {
    int height = image.getHeight();
    int width = image.getWidth();
    int midRow = height / 2;
    int midCol = width / 2;
    // The row step grows with size: a 512-pixel-high image steps 2 rows, and anything shorter
    // steps 1.
    int lineRadius = Math.max(1, height / 256);
    int colRadius = Math.max(1, width / 256);

    // Each search is bounded by earlier results. Top minus one becomes the lower y limit for later
    // searches. Left limits the right search. Left and right then limit the bottom search.
    ResultPoint epTop = scanForEdge(midCol, 0, 0, width, midRow, -lineRadius, 0, height, midCol / 2);
    int top = (int) epTop.getY() - 1;
    ResultPoint epLeft = scanForEdge(midCol, -colRadius, 0, width, midRow, 0, top, height, midRow / 2);
    int left = (int) epLeft.getX() - 1;
    ResultPoint epRight = scanForEdge(midCol, colRadius, left, width, midRow, 0, top, height, midRow / 2);
    int right = (int) epRight.getX() + 1;
    ResultPoint epBottom = scanForEdge(midCol, 0, left, right, midRow, lineRadius, top, height, midCol / 2);
    // Top is searched again inside the found left and right bounds and above the found bottom,
    // with a gap tolerance of midCol / 4.
    return new ResultPoint[] {
        scanForEdge(midCol, 0, left, right, midRow, -lineRadius, top, (int) epBottom.getY() + 1, midCol / 4),
        epLeft, epRight, epBottom };
  }
}
