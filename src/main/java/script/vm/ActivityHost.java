package script.vm;
// SKELETON: to be written
public interface ActivityHost {
    android.app.Activity activity();
    int callHost(String name, java.util.Vector args, java.util.Vector results);
}
