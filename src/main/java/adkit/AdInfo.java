package adkit;

/**
 * What the generic ad waterfall ranks its units by.
 */
public interface AdInfo {

    double getAdValue();
}
