package script.vm;

import android.app.Activity;

import java.util.Vector;

/**
 * What a BytecodeVm's caller hands in: the activity whose assets hold the chunks, and the host
 * functions a script can call.
 */
public interface ActivityHost {
    /**
     * The VM reads chunk files from this activity's assets.
     */
    Activity activity();

    /**
     * Runs the host function name with args, adding what it returns to results. Returns the VM's
     * status codes: 2 when handled, 3 when the name is not handled (the built-ins are tried then).
     */
    int callHost(String name, Vector args, Vector results);
}
