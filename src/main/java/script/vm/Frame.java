package script.vm;
// SKELETON: to be written
import java.util.HashMap;
import java.util.Vector;
public class Frame {
    public BytecodeVm vm; public int base; public int pc; public Object[] locals; public int localCount; public Vector stack = new Vector();
    public Frame(BytecodeVm vm, int line, int stackLen, String name) {}
    public void push(Object o) {}
    public Object pop() { return null; }
    public void pushAll(Vector v) {}
    public void setArguments(Vector v) {}
    public static int callMap(HashMap map, String name, Vector args, Vector results) { return 3; }
}
