/*
 * Works on a BitMatrix in two phases. First, detect grows the box one side at a time (right,
 * bottom, left, top) and repeats while any side moved, failing if a side reaches the image edge.
 * Then it finds each corner with diagonal lines from findDarkPoint and orders the four with
 * orderCorners. A constructor fixes the start box and rejects one that is not fully inside the
 * image. The one-argument form uses a box of size 10 at the centre. detect works on local copies,
 * so it can be called repeatedly.
 */
package app.detect;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;

/**
 * Grows a box from a start square until its borders hold no dark pixels and returns the corners
 * of the dark region inside it.
 */
public final class FinderDetector {

  private final BitMatrix image;

  private final int top;
  private final int left;
  private final int bottom;
  private final int right;

  private static final int MIN_STEP = 1;

  private final static int SEARCH_SIZE = 10;

  public FinderDetector(BitMatrix image, int searchSize, int x, int y) throws NotFoundException {
    this.image = image;
    this.height = image.getHeight();
    this.width = image.getWidth();

    // With searchSize 10 and centre (50, 40), the box spans x 45 to 55 and y 35 to 45, both
    // inclusive.
    final int dist = searchSize / 2;
    left = x - dist;
    right = x + dist;
    top = y - dist;
    bottom = y + dist;

    if (top < 0 || left < 0 || bottom >= height || right >= width) {
      throw NotFoundException.getNotFoundInstance();
    }
  }

  public FinderDetector(BitMatrix image) throws NotFoundException {
    this(image, SEARCH_SIZE, image.getWidth() / 2, image.getHeight() / 2);
  }

  private final int width;
  private final int height;

  /**
   * Checks pixels start through finish inclusive. horizontal scans the row y = fix; otherwise it
   * scans the column x = fix.
   */
  private boolean hasDarkInRange(int start, int finish, int fix, boolean horizontal) {
    if (horizontal) {
      for (int i = start; i <= finish; i++) {
        if (this.image.get(i, fix)) {
          return true;
        }
      }
    } else {
      for (int i = start; i <= finish; i++) {
        if (this.image.get(fix, i)) {
          return true;
        }
      }
    }

    return false;
  }

  /**
   * Samples the segment from (x, y) towards (x2, y2) in steps of about one pixel, excluding the
   * end point, and returns the first dark pixel or null. A segment shorter than half a pixel
   * rounds to zero steps, so the float division raises no error and the loop is skipped.
   */
  private ResultPoint findDarkPoint(float x, float y, float x2, float y2) {
    final int steps = GeometryUtils.round(GeometryUtils.distance(x, y, x2, y2));
    final float xStep = (x2 - x) / steps;
    final float yStep = (y2 - y) / steps;

    for (int i = 0; i < steps; ++i) {
      int point_x = GeometryUtils.round(x + i * xStep);
      int point_y = GeometryUtils.round(y + i * yStep);
      if (image.get(point_x, point_y)) {
        return new ResultPoint(point_x, point_y);
      }
    }

    return null;
  }

  private ResultPoint[] orderCorners(ResultPoint p1, ResultPoint p2, ResultPoint p3, ResultPoint p4) {
    float x1 = p1.getX();
    float y1 = p1.getY();

    float x2 = p2.getX();
    float y2 = p2.getY();

    float x3 = p3.getX();
    float y3 = p3.getY();

    float x4 = p4.getX();
    float y4 = p4.getY();

    // The case is chosen by the first argument's x against half the image width. The result is
    // ordered top-left, bottom-left, top-right, bottom-right, each point shifted one pixel per
    // axis with signs that differ between the two cases.
    if (x1 < width / 2.0f) { // left
      return new ResultPoint[] {
          new ResultPoint(x4 - 1, y4 + 1),
          new ResultPoint(x2 + 1, y2 + 1),
          new ResultPoint(x3 - 1, y3 - 1),
          new ResultPoint(x1 + 1, y1 - 1),
      };
    } else { // right
      return new ResultPoint[] {
          new ResultPoint(x4 + 1, y4 + 1),
          new ResultPoint(x2 + 1, y2 - 1),
          new ResultPoint(x3 - 1, y3 + 1),
          new ResultPoint(x1 - 1, y1 - 1),
      };
    }
  }

  public ResultPoint[] detect() throws NotFoundException {
    int left = this.left;
    int right = this.right;

    int top = this.top;
    int bottom = this.bottom;

    boolean error = false;
    boolean found = false;
    // modified starts true only to enter the loop. Each pass clears it, and it is set again
    // whenever any side moves.
    boolean modified = true;
    // A side not yet visited keeps stepping outward past white lines until it first meets a dark
    // one. After that, the first clean line stops it, in this pass and in later ones.
    boolean top_visited = false, left_visited = false, right_visited = false, bottom_visited = false;

    while (modified) {
      modified = false;

      boolean rightColor = true;
      while ((rightColor || !right_visited) && right < this.width) {
        rightColor = hasDarkInRange(top, bottom, right, false);

        if (rightColor) {
          ++right;
          right_visited = true;
          modified = true;
        } else {
          if (!right_visited) ++right;
        }
      }

      // Any side reaching the image edge aborts the whole search, so the dark region must be
      // ringed by white inside the image.
      if (right < this.width) {
        boolean bottomColor = true;
        while ((bottomColor || !bottom_visited) && bottom < this.height) {
          bottomColor = hasDarkInRange(left, right, bottom, true);

          if (bottomColor) {
            ++bottom;
            bottom_visited = true;
            modified = true;
          } else {
            if (!bottom_visited) ++bottom;
          }
        }

        if (bottom < this.height) {
          boolean leftColor = true;
          while ((leftColor || !left_visited) && left >= 0) {
            leftColor = hasDarkInRange(top, bottom, left, false);

            if (leftColor) {
              --left;
              modified = true;
              left_visited = true;
            } else {
              if (!left_visited) --left;
            }
          }

          if (left >= 0) {
            boolean topColor = true;
            while ((topColor || !top_visited) && top >= 0) {
              topColor = hasDarkInRange(left, right, top, true);

              if (topColor) {
                --top;
                modified = true;
                top_visited = true;
              } else {
                if (!top_visited) --top;
              }
            }

            if (top >= 0) {
              // found records that some pass moved a side. The loop then repeats until a pass
              // moves nothing.
              if (modified) {
                found = true;
              }

              continue;
            } else {
              error = true;
              break;
            }
          } else {
            error = true;
            break;
          }
        } else {
          error = true;
          break;
        }
      } else {
        error = true;
        break;
      }
    }

    if (error || !found) throw NotFoundException.getNotFoundInstance();

    // step caps the corner search: cut-off lengths from 1 up to step - 1 are tried.
    final int step = right - left;
    ResultPoint bottomLeft = null, topLeft = null, topRight = null, bottomRight = null;
    int i = 1;

    // Each try cuts the corner with a diagonal at distance i along both edges, widening by one
    // pixel per try, so the first dark pixel found is near that corner. With i = 3 at bottom-left,
    // the line runs from (left, bottom-3) to (left+3, bottom).
    while (bottomLeft == null && i < step) {
      bottomLeft = findDarkPoint(left, bottom - i, left + i, bottom);
      ++i;
    }

    if (bottomLeft == null) {
      throw NotFoundException.getNotFoundInstance();
    }

    i = 1;

    while (topLeft == null && i < step) {
      topLeft = findDarkPoint(left, top + i, left + i, top);
      ++i;
    }

    if (topLeft == null) {
      throw NotFoundException.getNotFoundInstance();
    }

    i = 1;

    while (topRight == null && i < step) {
      topRight = findDarkPoint(right, top + i, right - i, top);
      ++i;
    }

    if (topRight == null) {
      throw NotFoundException.getNotFoundInstance();
    }

    i = 1;

    while (bottomRight == null && i < step) {
      bottomRight = findDarkPoint(right, bottom - i, right - i, bottom);
      ++i;
    }

    if (bottomRight == null) {
      throw NotFoundException.getNotFoundInstance();
    }

    // Passed as bottom-right, bottom-left, top-right, top-left to match orderCorners' p1 to p4.
    return orderCorners(bottomRight, bottomLeft, topRight, topLeft);
  }
}
