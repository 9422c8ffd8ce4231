package BelteNo;

// Log on Ext. Trigger: stop delay in seconds (setup bytes 1450 - 1451).
// The caller centres, packs and shows the dialog, and reads the delay only if clickedOK().
public class TriggerDelay extends ActiveTime {

	public boolean clickedOK() { return okClicked; }
	public int getTriggerDelay() { return getActiveTime(); }
	public int getDelayHour() { return getActiveTime() / 3600; }
	public int getDelayMinute() { return getActiveTime() % 3600 / 60; }
	public int getDelaySecond() { return getActiveTime() % 3600 % 60; }

	public TriggerDelay(SetupWindow parent, int triggerDelay) {
		super(parent, triggerDelay, "Stop Delay", "Stop Delay for Log on Ext. Trigger");
	}
}
