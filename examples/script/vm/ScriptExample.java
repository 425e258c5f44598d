package script.vm;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Vector;

/**
 * Runs a script the way a caller of the VM does, in Robolectric as the host: the activity's assets
 * hold fact.chunk (src/main/assets), whose function main asks the host for a number and returns
 * its factorial, computed by the recursive script function fact.
 * Run: mvn -q test-compile exec:java -Dexec.mainClass=script.vm.ScriptExample
 */
@RunWith(RobolectricTestRunner.class)
public class ScriptExample {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(ScriptExample.class);
        for (org.junit.runner.notification.Failure failure : result.getFailures())
            System.out.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The host answers "number" with 5, so main's factorial should come out as 5 * 4 * 3 * 2 *
        // 1 = 120.
        BytecodeVm vm = new BytecodeVm(new ActivityHost() {
            public Activity activity() {
                return activity;
            }

            public int callHost(String name, Vector args, Vector results) {
                // 3 tells the VM this host does not handle the name, so it tries its built-ins.
                if (!name.equals("number"))
                    return 3;
                // Return values go into results, and 2 reports the call as handled.
                results.add(new Integer(5));
                return 2;
            }
        }, false);
        // A missing chunk and a missing main both end the run with the same message.
        if (!vm.loadChunk("fact.chunk") || !vm.enterFunction("main")) {
            System.out.println("fact.chunk could not be loaded.");
            return;
        }
        int code = vm.execute();
        System.out.println("main() ended with code " + code + " and returned " + vm.firstArg());
    }
}
