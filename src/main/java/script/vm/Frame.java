package script.vm;

import java.util.HashMap;
import java.util.Vector;

/**
 * One running call of a script function: base is the index of the function's first instruction
 * (jump targets are relative to it), pc the next instruction, locals the arguments and variables.
 */
public class Frame {
    public BytecodeVm vm;
    public int base;
    public int pc;
    public Object[] locals;
    public int localCount;
    public Vector stack = new Vector();

    public Frame(BytecodeVm vm, int line, int stackLen, String name) {
        this.vm = vm;
        // Jump targets are added to this index.
        base = line;
        // Arguments take the first locals, and the rest hold variables.
        locals = new Object[stackLen];
        localCount = stackLen;
    }

    public void push(Object obj) {
        stack.add(obj);
    }

    public Object pop() {
        // Takes the most recently pushed value; popping an empty stack throws.
        return stack.remove(stack.size() - 1);
    }

    /**
     * Values are pushed in order, so the last one ends up on top.
     */
    public void pushAll(Vector values) {
        stack.addAll(values);
    }

    /** The call's arguments become the first locals. */
    public void setArguments(Vector args) {
        // args must not outnumber locals, or copyInto throws.
        args.copyInto(locals);
    }

    /** Method calls on a HashMap, chosen by name suffix: get, put, remove and size. */
    public static int callMap(HashMap map, String name, Vector args, Vector results) {
        // Matched by suffix, so any name ending in "get" is taken as get. Returns the same codes
        // as ActivityHost.callHost: 2 handled, 3 not.
        if (name.endsWith("get")) {
            results.add(map.get(args.get(0)));
        } else if (name.endsWith("put")) {
            // put adds nothing to results, unlike get, remove and size.
            map.put(args.get(0), args.get(1));
        } else if (name.endsWith("remove")) {
            results.add(map.remove(args.get(0)));
        } else if (name.endsWith("size")) {
            results.add(new Integer(map.size()));
        } else {
            return 3;
        }
        return 2;
    }
}
