/*
 * Stand-in for android.dolby.IDsClientEvents, a hidden interface of Dolby-equipped Android builds
 * that AudioLib implements at compile time (it reaches android.dolby.DsClient only by
 * reflection, and does nothing when that class is missing). The callbacks AudioLib overrides.
 */
package android.dolby;

public interface IDsClientEvents {
	void onClientConnected();

	void onClientDisconnected();

	void onDsOn(boolean on);

	void onEqSettingsChanged(int profile, int band);

	void onProfileNameChanged(int profile, String name);

	void onProfileSelected(int profile);

	void onProfileSettingsChanged(int profile);
}
