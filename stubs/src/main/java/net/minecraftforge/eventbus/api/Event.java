// Stand-in for the Forge 47 API (eventbus): a plain event with cancel flag and result.
package net.minecraftforge.eventbus.api;

public class Event {
    public enum Result { DENY, DEFAULT, ALLOW }

    private boolean canceled;
    private Result result = Result.DEFAULT;

    public boolean isCancelable() { return true; }
    public boolean isCanceled() { return canceled; }
    public void setCanceled(boolean canceled) { this.canceled = canceled; }
    public boolean hasResult() { return true; }
    public Result getResult() { return result; }
    public void setResult(Result result) { this.result = result; }
}
