package BelteNo;

// Cycle mode: time between the logging periods of the cycles, in seconds (setup bytes 1202 - 1203).
// The caller centres, packs and shows the dialog.
public class PauseTime extends ActiveTime {

	// seconds; unchanged if the user cancels
	public int getPauseTime() { return getActiveTime(); }

	public PauseTime(SetupWindow parent, int pauseTime) {
		super(parent, pauseTime, "Pause Time", "Pause between logging periods");
	}
}
