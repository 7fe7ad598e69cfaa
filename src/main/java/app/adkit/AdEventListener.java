package app.adkit;

/**
 * The events of an {@link AdInfo}, as the ad lists name their listeners.
 */
public interface AdEventListener extends AdState {
}
