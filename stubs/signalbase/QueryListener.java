// Stand-in for the Unity SCAR adapter's signal callback listener.
package signalbase;

public interface QueryListener<T> {

    void onSuccess(String signalName, String query, T queryInfo);

    void onFailure(String errorMessage);
}
