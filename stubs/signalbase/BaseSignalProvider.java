// Stand-in for the Unity SCAR adapter's signal collector base.
package signalbase;

public abstract class BaseSignalProvider {
}
