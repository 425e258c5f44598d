/*
 * Loads an encoded bytecode chunk from an Android asset and interprets it as a stack machine of
 * nested call frames. loadChunk unmasks and decodes the asset, checks a "HANDY" header and
 * version, and then fills the constant pool, the string table and the instruction table. While it
 * reads instructions, it records each opcode-39 marker in functions under its name. enterFunction
 * pushes a Frame for a recorded function onto frames and makes it current, and execute then steps
 * through that frame until a status other than 2 or 4 appears. Calls and returns inside execute
 * switch frames through enterFunction and popFrame, so loadChunk must succeed before either of
 * them is used. When the outermost frame returns, its values are kept for firstArg, and push lets
 * a caller replace the top of the active stack.
 */
package script.vm;

import script.ByteCodec;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public final class BytecodeVm {
    /**
     * Maps a function name to a HashMap holding "line", the index of the instruction after its
     * opcode-39 marker, and "stackLen", that marker's second operand. loadChunk fills it and
     * enterFunction reads it; a later marker with the same name replaces the earlier entry.
     */
    private HashMap functions;
    /**
     * The frame that execute runs. It is null before the first enterFunction and again after the
     * outermost frame returns. enterFunction and popFrame keep it equal to the last entry of
     * frames.
     */
    private Frame currentFrame;
    /**
     * Call stack of Frame objects with the active frame last; popFrame removes from the end and
     * enterFunction appends to it.
     */
    private ArrayList frames;
    /**
     * One row per instruction. Element 0 is the opcode, read as a single signed byte, and any
     * further elements are int operands. Jump operands are written into frame.pc, so they are
     * offsets from the frame's base rather than absolute indices.
     */
    private int[][] instructions;
    /**
     * String table indexed by operands of the call, construct, push-string and function-marker
     * instructions.
     */
    private String[] strings;
    /**
     * Values handed to popFrame when the last frame was removed. Opcode 36 pops them from the top
     * down, so index 0 is the value that was on top.
     */
    private Vector returnValues;
    /**
     * Supplies the asset manager through activity() and answers callHost for names that are not
     * script functions; execute checks it for null, but loadChunk does not.
     */
    private ActivityHost host;
    /**
     * Numeric constant pool holding Integer or Double values, parsed from text by loadChunk and
     * pushed by opcode 49.
     */
    private Object[] constants;
    /**
     * One int read from the stream after each instruction's operands, stored at the same index as
     * that instruction.
     */
    private int[] functionOffsets;

    /**
     * Reads a big-endian short length followed by that many bytes, then builds a String with the
     * platform default charset. On any exception it prints the trace and returns null. A length
     * with the top bit set reads as negative, so the array allocation throws and the result is
     * null.
     */
    private static String readString(DataInputStream dataInputStream) {
        String str = null;
        try {
            short length = dataInputStream.readShort();
            byte[] bytes = new byte[length];
            dataInputStream.read(bytes);
            str = new String(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Returns true only if the header matched and every table was parsed without an exception. Any
     * exception, including one caused by a null host or a null string from readString, is
     * swallowed and gives false, and tables replaced before the failure stay replaced.
     */
    public final boolean loadChunk(String name) {
        boolean isLoadSuccess = false;
        DataInputStream dataInputStream = null;
        ByteArrayInputStream bstream = null;
        InputStream is = null;
        try {
            is = host.activity().getResources().getAssets().open(name);
            // available() is taken as the whole asset size, the first 4 bytes are skipped, and the
            // rest is read with a single read call; for example, a 104-byte asset gives a 100-byte
            // data array.
            int available = is.available();
            is.skip(4);
            byte[] data = new byte[(available - 4)];
            is.read(data);
            is.close();
            is = null;
            // Undo the byte masking of the asset before decoding it
            for (int i = 0; i < data.length; i++) {
                // Even indices are XORed with 1 and odd indices with 173, so applying the same
                // loop twice restores the input.
                if (i % 2 == 0) {
                    data[i] = (byte) (data[i] ^ 1);
                } else {
                    data[i] = (byte) (data[i] ^ 173);
                }
            }
            // The unmasked bytes go through ByteCodec.decode, and the result is parsed as
            // big-endian DataInputStream fields.
            byte[] decoded = ByteCodec.decode(data);
            bstream = new ByteArrayInputStream(decoded);
            dataInputStream = new DataInputStream(bstream);
            // Header check: five bytes must equal "HANDY". Because && short-circuits, the version
            // short is read only after the magic matches, and it must be at least 2, or nothing is
            // parsed and false is returned.
            byte[] magic = new byte[5];
            dataInputStream.read(magic);
            if (new String(magic).equals("HANDY") && dataInputStream.readShort() >= 2) {
                int constIndex = 0;
                // The constant section is an int count followed by that many length-prefixed text
                // tokens.
                int constantCount = dataInputStream.readInt();
                constants = new Object[constantCount];
                while (constIndex < constantCount) {
                    String token = readString(dataInputStream);
                    // A token containing '.' becomes a Double. A token longer than one character
                    // that starts with '0' is hex after "0x" or "0X", because OR-ing with a space
                    // lowercases 'X', and octal after the '0' otherwise. Every other token is
                    // decimal. For example, "0x1F" gives 31, "017" gives 15, "3.5" gives 3.5, and
                    // "0" gives 0 through the decimal branch because its length is 1.
                    Number number = token.indexOf('.') != -1 ? (Number) Double.valueOf(Double.parseDouble(token)) : token.length() > 1 && token.charAt(0) == '0' ? ((token.charAt(1) | ' ') != 'x' ? Integer.valueOf(token.substring(1), 8) : Integer.valueOf(token.substring(2), 16)) : Integer.valueOf(Integer.parseInt(token));
                    constants[constIndex] = number;
                    constIndex++;
                }
                int stringIndex = 0;
                // The string section is an int count followed by that many length-prefixed
                // strings.
                int stringCount = dataInputStream.readInt();
                strings = new String[stringCount];
                while (stringIndex < stringCount) {
                    strings[stringIndex] = readString(dataInputStream);
                    stringIndex++;
                }
                int insnIndex = 0;
                // Each instruction record is a length byte, the opcode byte, int operands, and
                // then one trailing int for functionOffsets.
                int instructionCount = dataInputStream.readInt();
                functionOffsets = new int[instructionCount];
                instructions = new int[instructionCount][];
                while (insnIndex < instructionCount) {
                    // The length byte counts itself, so subtracting 1 gives the slots for the
                    // opcode plus operands; a length byte of 3 gives two slots, the opcode and one
                    // int operand. readByte is signed, so bytes above 127 give a negative size and
                    // the load fails.
                    int length = dataInputStream.readByte() - 1;
                    instructions[insnIndex] = new int[length];
                    int operand = 0;
                    while (operand < length) {
                        if (operand == 0) {
                            // Slot 0 is read as one byte and every other slot as a four-byte int,
                            // matching how execute reads instructions[i][0] versus its operands.
                            instructions[insnIndex][operand] = dataInputStream.readByte();
                        } else {
                            instructions[insnIndex][operand] = dataInputStream.readInt();
                        }
                        operand++;
                    }
                    // Opcode 39 marks a function entry. Operand 1 indexes the string table for the
                    // name and operand 2 becomes stackLen, so strings must already be loaded,
                    // which the section order guarantees.
                    if (instructions[insnIndex][0] == 39) {
                        HashMap hashMap = new HashMap();
                        hashMap.put("line", new Integer(insnIndex + 1));
                        hashMap.put("stackLen", new Integer(instructions[insnIndex][2]));
                        functions.put(strings[instructions[insnIndex][1]], hashMap);
                    }
                    // The trailing int is read even for marker instructions, keeping the stream
                    // aligned for the next record.
                    functionOffsets[insnIndex] = dataInputStream.readInt();
                    insnIndex++;
                }
                // Success is set only after the whole instruction section has been read without an
                // exception.
                isLoadSuccess = true;
            }
        } catch (Exception e) {
        }
        // Each stream is closed in its own try block, so a failure while closing one still lets
        // the others close; is was set to null after its normal close, so it is closed here only
        // when reading failed before that point.
        if (dataInputStream != null) {
            try {
                dataInputStream.close();
            } catch (Exception e3) {
            }
        }
        if (bstream != null) {
            try {
                bstream.close();
            } catch (Exception e4) {
            }
        }
        if (is != null) {
            try {
                is.close();
            } catch (Exception e5) {
            }
        }
        return isLoadSuccess;
    }

    /**
     * Runs the current frame. Status codes: 1 operand error, 2 keep running,
     * 3 unsupported instruction or call, 4 frame changed, 5 outermost function returned.
     */
    public final int execute() {
        // With no current frame, the method returns 2 at once without running anything.
        int result = 2;
        if (currentFrame != null) {
            // The outer loop re-reads currentFrame after status 4, so a call, a return or a reset
            // continues in whatever frame is now current. It stops on status 1, 3 or 5.
            while (result == 2 || result == 4) {
                Frame frame = currentFrame;
                result = 2;
                while (result == 2) {
                    // The absolute instruction index is base plus pc, and pc is advanced before
                    // dispatch so that jumps simply overwrite it. For example, with base 10 and pc
                    // 3, instruction 13 runs with pc already at 4, and a jump to operand 7 makes
                    // the next fetch instruction 17.
                    int i = frame.base + frame.pc;
                    frame.pc++;
                    int opCode = frame.vm.instructions[i][0];
                    if (opCode == 24) {
                        // Opcode 24 is an unconditional jump to the frame-relative operand.
                        frame.pc = frame.vm.instructions[i][1];
                    } else if (opCode == 15) {
                        // Opcode 15 loads a local. An index outside 0 to localCount-1 sets status
                        // 1, and continue then exits the inner loop because the status is no
                        // longer 2.
                        int localIndex = frame.vm.instructions[i][1];
                        if (localIndex < 0 || localIndex >= frame.localCount) {
                            result = 1;
                            continue;
                        }
                        frame.push(frame.locals[localIndex]);
                    } else if (opCode == 49) {
                        // Opcode 49 pushes the constant at the operand's index.
                        frame.push(frame.vm.constants[frame.vm.instructions[i][1]]);
                    } else if (opCode == 38) {
                        // Opcode 38 constructs an object. It pops operand-2 values, inserting each
                        // at the front so they keep their pushed order, but they are not passed
                        // on. Only names ending in "Vector" or "HashMap" produce an empty
                        // instance; any other name gives status 3 with the arguments already
                        // popped.
                        String typeName = frame.vm.strings[frame.vm.instructions[i][1]];
                        Vector ctorArgs = new Vector();
                        for (int n = 0; n < frame.vm.instructions[i][2]; n++) {
                            ctorArgs.add(0, frame.pop());
                        }
                        if (typeName.endsWith("Vector")) {
                            frame.push(new Vector());
                        } else if (typeName.endsWith("HashMap")) {
                            frame.push(new HashMap());
                        } else {
                            result = 3;
                        }
                    } else if (opCode == 34) {
                        // Opcode 34 pushes a string from the table; opcodes 35, 31 and 32 push
                        // Integer 0, false and true.
                        frame.push(frame.vm.strings[frame.vm.instructions[i][1]]);
                    } else if (opCode == 35) {
                        frame.push(new Integer(0));
                    } else if (opCode == 31) {
                        frame.push(Boolean.valueOf(false));
                    } else if (opCode == 32) {
                        frame.push(Boolean.valueOf(true));
                    } else if (opCode == 14) {
                        // Opcode 14 pops the top value into the local slot named by the operand.
                        frame.locals[frame.vm.instructions[i][1]] = frame.pop();
                    } else if (opCode == 16) {
                        Object obj = frame.pop();
                        // Opcode 16 branches when the popped value is truthy. A Boolean counts by
                        // its value and an Integer when nonzero, while anything else, including a
                        // Double, a String or null, counts as true; for example, Double 0.0 takes
                        // the branch.
                        boolean taken = obj instanceof Boolean ? ((Boolean) obj).booleanValue() : obj instanceof Integer ? ((Integer) obj).intValue() != 0 : true;
                        if (taken) {
                            frame.pc = frame.vm.instructions[i][1];
                        }
                    } else if (opCode == 17) {
                        Object obj = frame.pop();
                        // Opcode 17 uses the same truthiness as opcode 16 but branches when the
                        // value is falsy, so only false and Integer 0 jump.
                        boolean truthy = obj instanceof Boolean ? ((Boolean) obj).booleanValue() : obj instanceof Integer ? ((Integer) obj).intValue() != 0 : true;
                        if (!truthy) {
                            frame.pc = frame.vm.instructions[i][1];
                        }
                    } else if (opCode == 18) {
                        // Opcode 18 pops two values and jumps when they are unequal. equals is
                        // called on the top value, so a null on top throws a NullPointerException
                        // out of execute.
                        Object obj = frame.pop();
                        if (!obj.equals(frame.pop())) {
                            frame.pc = frame.vm.instructions[i][1];
                        }
                    } else if (opCode == 19) {
                        // Opcode 19 jumps when the two popped values are equal, again calling
                        // equals on the top value.
                        Object value = frame.pop();
                        if (value.equals(frame.pop())) {
                            frame.pc = frame.vm.instructions[i][1];
                        }
                    } else if (opCode == 21) {
                        // Opcode 21 jumps when lhs <= rhs, where lhs is the deeper value. Mixed
                        // Integer and Double are compared as doubles, and any non-numeric operand
                        // gives status 1; for example, pushing 3 then 5 gives rhs 5 and lhs 3, so
                        // the jump is taken.
                        Object rhs = frame.pop();
                        Object lhs = frame.pop();
                        if (lhs instanceof Integer) {
                            if (rhs instanceof Double) {
                                if (((Integer) lhs).intValue() <= ((Double) rhs).doubleValue()) {
                                    frame.pc = frame.vm.instructions[i][1];
                                }
                            } else if (rhs instanceof Integer) {
                                if (((Integer) lhs).intValue() <= ((Integer) rhs).intValue()) {
                                    frame.pc = frame.vm.instructions[i][1];
                                }
                            } else {
                                result = 1;
                            }
                        } else if (!(lhs instanceof Double)) {
                            result = 1;
                        } else if (rhs instanceof Double) {
                            if (((Double) lhs).doubleValue() <= ((Double) rhs).doubleValue()) {
                                frame.pc = frame.vm.instructions[i][1];
                            }
                        } else if (rhs instanceof Integer) {
                            if (((Double) lhs).doubleValue() <= ((Integer) rhs).intValue()) {
                                frame.pc = frame.vm.instructions[i][1];
                            }
                        } else {
                            result = 1;
                        }
                    } else if (opCode == 41) {
                        // Opcode 41 pushes a Boolean for whether the deeper value equals the top
                        // value.
                        Object rhs = frame.pop();
                        frame.push(Boolean.valueOf(frame.pop().equals(rhs)));
                    } else if (opCode == 42) {
                        // Opcode 42 pushes lhs <= rhs as a Boolean, widening an Integer to double
                        // when the other side is a Double; any non-numeric operand gives status 1
                        // and pushes nothing.
                        Object rhs = frame.pop();
                        Object lhs = frame.pop();
                        if (lhs instanceof Integer) {
                            if (rhs instanceof Integer) {
                                frame.push(Boolean.valueOf(((Integer) lhs).intValue() <= ((Integer) rhs).intValue()));
                            } else if (!(rhs instanceof Double)) {
                                result = 1;
                            } else {
                                frame.push(Boolean.valueOf(((double) ((Integer) lhs).intValue()) <= ((Double) rhs).doubleValue()));
                            }
                        } else if (!(lhs instanceof Double)) {
                            result = 1;
                        } else if (rhs instanceof Integer) {
                            frame.push(Boolean.valueOf(((Double) lhs).doubleValue() <= ((double) ((Integer) rhs).intValue())));
                        } else if (!(rhs instanceof Double)) {
                            result = 1;
                        } else {
                            frame.push(Boolean.valueOf(((Double) lhs).doubleValue() <= ((Double) rhs).doubleValue()));
                        }
                    } else if (opCode == 20) {
                        // Opcode 20 pushes lhs < rhs with the same widening and status-1 rules as
                        // opcode 42.
                        Object rhs = frame.pop();
                        Object lhs = frame.pop();
                        if (lhs instanceof Integer) {
                            if (rhs instanceof Integer) {
                                frame.push(Boolean.valueOf(((Integer) lhs).intValue() < ((Integer) rhs).intValue()));
                            } else if (!(rhs instanceof Double)) {
                                result = 1;
                            } else {
                                frame.push(Boolean.valueOf(((double) ((Integer) lhs).intValue()) < ((Double) rhs).doubleValue()));
                            }
                        } else if (!(lhs instanceof Double)) {
                            result = 1;
                        } else if (rhs instanceof Integer) {
                            frame.push(Boolean.valueOf(((Double) lhs).doubleValue() < ((double) ((Integer) rhs).intValue())));
                        } else if (!(rhs instanceof Double)) {
                            result = 1;
                        } else {
                            frame.push(Boolean.valueOf(((Double) lhs).doubleValue() < ((Double) rhs).doubleValue()));
                        }
                    } else if (opCode == 23) {
                        // Opcode 23 jumps when lhs >= rhs, with the same operand rules as opcode
                        // 21.
                        Object rhs = frame.pop();
                        Object lhs = frame.pop();
                        if (lhs instanceof Integer) {
                            if (rhs instanceof Double) {
                                if (((Integer) lhs).intValue() >= ((Double) rhs).doubleValue()) {
                                    frame.pc = frame.vm.instructions[i][1];
                                }
                            } else if (rhs instanceof Integer) {
                                if (((Integer) lhs).intValue() >= ((Integer) rhs).intValue()) {
                                    frame.pc = frame.vm.instructions[i][1];
                                }
                            } else {
                                result = 1;
                            }
                        } else if (!(lhs instanceof Double)) {
                            result = 1;
                        } else if (rhs instanceof Double) {
                            if (((Double) lhs).doubleValue() >= ((Double) rhs).doubleValue()) {
                                frame.pc = frame.vm.instructions[i][1];
                            }
                        } else if (rhs instanceof Integer) {
                            if (((Double) lhs).doubleValue() >= ((Integer) rhs).intValue()) {
                                frame.pc = frame.vm.instructions[i][1];
                            }
                        } else {
                            result = 1;
                        }
                    } else if (opCode == 22) {
                        // Opcode 22 jumps when lhs > rhs, with the same operand rules as opcode
                        // 21.
                        Object rhs = frame.pop();
                        Object lhs = frame.pop();
                        if (lhs instanceof Integer) {
                            if (rhs instanceof Double) {
                                if (((Integer) lhs).intValue() > ((Double) rhs).doubleValue()) {
                                    frame.pc = frame.vm.instructions[i][1];
                                }
                            } else if (rhs instanceof Integer) {
                                if (((Integer) lhs).intValue() > ((Integer) rhs).intValue()) {
                                    frame.pc = frame.vm.instructions[i][1];
                                }
                            } else {
                                result = 1;
                            }
                        } else if (!(lhs instanceof Double)) {
                            result = 1;
                        } else if (rhs instanceof Double) {
                            if (((Double) lhs).doubleValue() > ((Double) rhs).doubleValue()) {
                                frame.pc = frame.vm.instructions[i][1];
                            }
                        } else if (rhs instanceof Integer) {
                            if (((Double) lhs).doubleValue() > ((Integer) rhs).intValue()) {
                                frame.pc = frame.vm.instructions[i][1];
                            }
                        } else {
                            result = 1;
                        }
                    } else if (opCode == 0) {
                        // Opcode 0 adds. Strings are checked first, so "a" and 1 give "a1" and 1
                        // and "a" give "1a". Two Integers stay Integer, wrapping on overflow as
                        // Java int arithmetic does, and any Double makes the result a Double; for
                        // example, 2 and 1.5 give 3.5.
                        Object rhs = frame.pop();
                        Object lhs = frame.pop();
                        if (lhs instanceof String) {
                            frame.push(((String) lhs) + rhs);
                        } else if (rhs instanceof String) {
                            frame.push(lhs + ((String) rhs));
                        } else if (lhs instanceof Integer) {
                            if (rhs instanceof Integer) {
                                frame.push(new Integer(((Integer) lhs).intValue() + ((Integer) rhs).intValue()));
                            } else if (rhs instanceof Double) {
                                frame.push(new Double(((Double) rhs).doubleValue() + ((double) ((Integer) lhs).intValue())));
                            } else {
                                result = 1;
                            }
                        } else if (lhs instanceof Double) {
                            if (rhs instanceof Integer) {
                                frame.push(new Double(((double) ((Integer) rhs).intValue()) + ((Double) lhs).doubleValue()));
                            } else if (rhs instanceof Double) {
                                frame.push(new Double(((Double) rhs).doubleValue() + ((Double) lhs).doubleValue()));
                            } else {
                                result = 1;
                            }
                        } else {
                            result = 1;
                        }
                    } else if (opCode == 1) {
                        // Opcode 1 subtracts rhs from lhs, so pushing 5 then 2 gives 3. Integer
                        // minus Integer stays Integer, and a Double on either side gives a Double.
                        Object rhs = frame.pop();
                        Object lhs = frame.pop();
                        if (lhs instanceof Integer) {
                            if (rhs instanceof Integer) {
                                frame.push(new Integer(((Integer) lhs).intValue() - ((Integer) rhs).intValue()));
                            } else if (!(rhs instanceof Double)) {
                                result = 1;
                            } else {
                                frame.push(new Double(((double) ((Integer) lhs).intValue()) - ((Double) rhs).doubleValue()));
                            }
                        } else if (!(lhs instanceof Double)) {
                            result = 1;
                        } else if (rhs instanceof Integer) {
                            frame.push(new Double(((Double) lhs).doubleValue() - ((double) ((Integer) rhs).intValue())));
                        } else if (!(rhs instanceof Double)) {
                            result = 1;
                        } else {
                            frame.push(new Double(((Double) lhs).doubleValue() - ((Double) rhs).doubleValue()));
                        }
                    } else if (opCode == 2) {
                        // Opcode 2 multiplies. Integer times Integer stays an Integer, and a
                        // Double on either side gives a Double.
                        Object rhs = frame.pop();
                        Object lhs = frame.pop();
                        if (lhs instanceof Integer) {
                            if (rhs instanceof Integer) {
                                frame.push(new Integer(((Integer) rhs).intValue() * ((Integer) lhs).intValue()));
                            } else if (!(rhs instanceof Double)) {
                                result = 1;
                            } else {
                                frame.push(new Double(((Double) rhs).doubleValue() * ((double) ((Integer) lhs).intValue())));
                            }
                        } else if (!(lhs instanceof Double)) {
                            result = 1;
                        } else if (rhs instanceof Integer) {
                            frame.push(new Double(((double) ((Integer) rhs).intValue()) * ((Double) lhs).doubleValue()));
                        } else if (!(rhs instanceof Double)) {
                            result = 1;
                        } else {
                            frame.push(new Double(((Double) rhs).doubleValue() * ((Double) lhs).doubleValue()));
                        }
                    } else if (opCode == 28) {
                        // Opcode 28 negates an Integer or a Double; any other value gives status
                        // 1.
                        Object value = frame.pop();
                        if (value instanceof Integer) {
                            frame.push(new Integer(-((Integer) value).intValue()));
                        } else if (!(value instanceof Double)) {
                            result = 1;
                        } else {
                            frame.push(new Double(-((Double) value).doubleValue()));
                        }
                    } else if (opCode == 29) {
                        // Opcode 29 is logical not. Here a Double counts by being nonzero, and
                        // null, Strings and other objects count as false, so "x" makes it push
                        // true. This differs from the truthiness used by opcodes 16 and 17.
                        Object value = frame.pop();
                        boolean truthy = false;
                        if (value != null) {
                            if (value instanceof Boolean) {
                                truthy = ((Boolean) value).booleanValue();
                            } else if (value instanceof Integer) {
                                truthy = ((Integer) value).intValue() != 0;
                            } else if (!(value instanceof Double)) {
                                truthy = false;
                            } else {
                                truthy = ((Double) value).doubleValue() != 0.0d;
                            }
                        }
                        frame.push(Boolean.valueOf(!truthy));
                    } else if (opCode == 30) {
                        // Opcode 30 discards the top value, giving status 1 on an empty stack
                        // instead of popping.
                        if (frame.stack.size() > 0) {
                            frame.pop();
                        } else {
                            result = 1;
                        }
                    } else if (opCode == 3) {
                        // Opcode 3 divides lhs by rhs. Two Integers use truncating integer
                        // division, so 7 and 2 give 3, and a zero Integer divisor throws an
                        // ArithmeticException out of execute. A Double on either side gives IEEE
                        // division.
                        Object rhs = frame.pop();
                        Object lhs = frame.pop();
                        if (lhs instanceof Integer) {
                            if (rhs instanceof Integer) {
                                frame.push(new Integer(((Integer) lhs).intValue() / ((Integer) rhs).intValue()));
                            } else if (!(rhs instanceof Double)) {
                                result = 1;
                            } else {
                                frame.push(new Double(((double) ((Integer) lhs).intValue()) / ((Double) rhs).doubleValue()));
                            }
                        } else if (!(lhs instanceof Double)) {
                            result = 1;
                        } else if (rhs instanceof Integer) {
                            frame.push(new Double(((Double) lhs).doubleValue() / ((double) ((Integer) rhs).intValue())));
                        } else if (!(rhs instanceof Double)) {
                            result = 1;
                        } else {
                            frame.push(new Double(((Double) lhs).doubleValue() / ((Double) rhs).doubleValue()));
                        }
                    } else if (opCode == 4) {
                        // Opcodes 4, 5, 10, 27, 44 and 48 accept only two Integers and set status
                        // 1 otherwise, after both values have already been popped.
                        Object rhs = frame.pop();
                        Object lhs = frame.pop();
                        if (!(lhs instanceof Integer) || !(rhs instanceof Integer)) {
                            result = 1;
                            continue;
                        }
                        frame.push(new Integer(((Integer) lhs).intValue() & ((Integer) rhs).intValue()));
                    } else if (opCode == 5) {
                        Object rhs = frame.pop();
                        Object lhs = frame.pop();
                        if (!(lhs instanceof Integer) || !(rhs instanceof Integer)) {
                            result = 1;
                            continue;
                        }
                        frame.push(new Integer(((Integer) lhs).intValue() | ((Integer) rhs).intValue()));
                    } else if (opCode == 10) {
                        Object rhs = frame.pop();
                        Object lhs = frame.pop();
                        if (!(lhs instanceof Integer) || !(rhs instanceof Integer)) {
                            result = 1;
                            continue;
                        }
                        frame.push(new Integer(((Integer) lhs).intValue() << ((Integer) rhs).intValue()));
                    } else if (opCode == 27) {
                        Object rhs = frame.pop();
                        Object lhs = frame.pop();
                        if (!(lhs instanceof Integer) || !(rhs instanceof Integer)) {
                            result = 1;
                            continue;
                        }
                        // The remainder takes the sign of lhs: -7 and 2 give -1.
                        frame.push(new Integer(((Integer) lhs).intValue() % ((Integer) rhs).intValue()));
                    } else if (opCode == 7) {
                        // Opcode 7 parses a String into an Integer; non-numeric text throws a
                        // NumberFormatException out of execute.
                        Object value = frame.pop();
                        if (!(value instanceof String)) {
                            result = 1;
                            continue;
                        }
                        frame.push(new Integer(Integer.parseInt((String) value)));
                    } else if (opCode == 8) {
                        Object value = frame.pop();
                        if (!(value instanceof Integer)) {
                            result = 1;
                            continue;
                        }
                        // Opcode 8 turns an Integer into its decimal String; any other value gives
                        // status 1.
                        frame.push(Integer.toString(((Integer) value).intValue()));
                    } else if (opCode == 6) {
                        // Opcode 6 is a call. It pops operand-2 arguments, inserting each at the
                        // front so the Vector keeps their pushed order, and looks up the name in
                        // the string table.
                        Vector callArgs = new Vector();
                        for (int n = 0; n < frame.vm.instructions[i][2]; n++) {
                            callArgs.add(0, frame.pop());
                        }
                        String name = frame.vm.strings[frame.vm.instructions[i][1]];
                        // Script functions come first: enterFunction makes a new frame current and
                        // gives it the arguments, and status 4 moves the outer loop to it. The
                        // callee's return values reach this frame later through popFrame.
                        if (frame.vm.enterFunction(name)) {
                            frame.vm.currentFrame.setArguments(callArgs);
                            result = 4;
                            continue;
                        }
                        Vector results = new Vector();
                        if (frame.vm.host != null) {
                            // Names that are not script functions go to the host, which fills
                            // results and returns a status; status 3 means the host did not handle
                            // the name, so the built-ins below are tried.
                            result = frame.vm.host.callHost(name, callArgs, results);
                        } else {
                            result = 3;
                        }
                        if (result == 3) {
                            // Names ending in "trace" or "dump" are accepted with status 2 and no
                            // results.
                            if (!name.endsWith("trace") && !name.endsWith("dump")) {
                                // "tonumber" returns its first argument unchanged, and "tostring"
                                // concatenates it with an empty string.
                                if (name.endsWith("tonumber")) {
                                    results.add(callArgs.get(0));
                                    result = 2;
                                } else if (name.endsWith("tostring")) {
                                    results.add("" + callArgs.get(0));
                                    result = 2;
                                } else {
                                    // Every other built-in treats the value under the arguments as
                                    // the receiver. It is popped after the arguments, so the
                                    // receiver must be pushed before them, and a null receiver
                                    // gives status 3.
                                    Object target = frame.pop();
                                    if (target != null) {
                                        if (target instanceof HashMap) {
                                            // For a HashMap receiver, the status comes from
                                            // Frame.callMap, which also fills results.
                                            result = Frame.callMap((HashMap) target, name, callArgs, results);
                                        } else if (target instanceof Vector) {
                                            // For a Vector receiver, "get" and "remove" take an
                                            // Integer index, "size" returns the element count, and
                                            // "add" appends its first argument without a result.
                                            // Any other name still gives status 2 with no results.
                                            Vector list = (Vector) target;
                                            if (name.endsWith("get")) {
                                                results.add(list.get(((Integer) callArgs.get(0)).intValue()));
                                            } else if (name.endsWith("size")) {
                                                results.add(new Integer(list.size()));
                                            } else if (name.endsWith("remove")) {
                                                results.add(list.remove(((Integer) callArgs.get(0)).intValue()));
                                            } else if (name.endsWith("add")) {
                                                list.add(callArgs.get(0));
                                            }
                                            result = 2;
                                        } else if (!(target instanceof String)) {
                                            result = 3;
                                        } else {
                                            String text = (String) target;
                                            // "substr" takes begin and end indices and "getLength"
                                            // returns the length. "split" pushes a String array,
                                            // "replace" treats its first argument as a regular
                                            // expression through replaceAll, and "lastIndexOf"
                                            // uses an optional second argument as the start index.
                                            if (name.endsWith("substr")) {
                                                results.add(text.substring(((Integer) callArgs.get(0)).intValue(), ((Integer) callArgs.get(1)).intValue()));
                                            } else if (name.endsWith("split")) {
                                                results.add(text.split((String) callArgs.get(0)));
                                            } else if (name.endsWith("getLength")) {
                                                results.add(new Integer(text.length()));
                                            } else if (name.endsWith("replace")) {
                                                results.add(text.replaceAll((String) callArgs.get(0), (String) callArgs.get(1)));
                                            } else if (name.endsWith("lastIndexOf")) {
                                                if (callArgs.size() > 1) {
                                                    results.add(new Integer(text.lastIndexOf((String) callArgs.get(0), ((Integer) callArgs.get(1)).intValue())));
                                                } else {
                                                    results.add(new Integer(text.lastIndexOf((String) callArgs.get(0))));
                                                }
                                            }
                                            result = 2;
                                        }
                                    } else {
                                        result = 3;
                                    }
                                }
                            } else {
                                result = 2;
                            }
                        }
                        // A call that does not enter a script frame always pushes at least one
                        // value, with null standing in for no results. This happens after a
                        // failing status too, so the stack shape stays predictable.
                        if (results.size() == 0) {
                            results.add(null);
                        }
                        frame.pushAll(results);
                    } else if (opCode == 11) {
                        // Opcodes 11 and 12 add or subtract one from an Integer or a Double. Any
                        // other value is dropped without a push and the status stays 2.
                        Object value = frame.pop();
                        if (value instanceof Integer) {
                            frame.push(new Integer(((Integer) value).intValue() + 1));
                        } else if ((value instanceof Double)) {
                            frame.push(new Double(((Double) value).doubleValue() + 1.0d));
                        }
                    } else if (opCode == 12) {
                        Object value = frame.pop();
                        if (value instanceof Integer) {
                            frame.push(new Integer(((Integer) value).intValue() - 1));
                        } else if ((value instanceof Double)) {
                            frame.push(new Double(((Double) value).doubleValue() - 1.0d));
                        }
                    } else if (opCode == 13) {
                        // Opcode 13 pushes the top value again without removing it.
                        frame.push(frame.stack.get(frame.stack.size() - 1));
                    } else if (opCode == 37) {
                        // Opcode 37 resets the frame: it clears the stack, allocates a fresh
                        // locals array of the old size and then sets localCount to 0, so every
                        // later opcode-15 load fails with status 1. Status 4 resumes the same
                        // frame, because currentFrame is unchanged.
                        frame.stack.clear();
                        frame.locals = new Object[frame.localCount];
                        frame.localCount = 0;
                        result = 4;
                    } else if (opCode == 36) {
                        // Opcode 36 returns. It pops operand-1 values from the top down and hands
                        // them to popFrame, which either gives them to the caller with status 4 or
                        // stores them with status 5 when no frame remains.
                        Vector returnValues = new Vector();
                        for (int n = 0; n < frame.vm.instructions[i][1]; n++) {
                            returnValues.add(frame.pop());
                        }
                        frame.vm.popFrame(returnValues);
                        if (frame.vm.currentFrame != null) {
                            result = 4;
                        } else {
                            result = 5;
                        }
                    } else if (opCode == 25) {
                        // Opcode 25 sets the operand's local slot to null.
                        frame.locals[frame.vm.instructions[i][1]] = null;
                    } else if (opCode == 43) {
                        // Opcode 43 pushes the bitwise complement of an Integer, so 0 gives -1.
                        Object value = frame.pop();
                        if (!(value instanceof Integer)) {
                            result = 1;
                            continue;
                        }
                        frame.push(new Integer(~((Integer) value).intValue()));
                    } else if (opCode == 44) {
                        Object rhs = frame.pop();
                        Object lhs = frame.pop();
                        if (!(lhs instanceof Integer) || !(rhs instanceof Integer)) {
                            result = 1;
                            continue;
                        }
                        // Opcode 44 shifts right keeping the sign, so -8 and 1 give -4.
                        frame.push(new Integer(((Integer) lhs).intValue() >> ((Integer) rhs).intValue()));
                    } else if (opCode == 40) {
                        // Opcode 40 pushes lhs < rhs as a Boolean, following the same rules as
                        // opcode 20.
                        Object rhs = frame.pop();
                        Object lhs = frame.pop();
                        if (lhs instanceof Integer) {
                            if (rhs instanceof Integer) {
                                frame.push(Boolean.valueOf(((Integer) lhs).intValue() < ((Integer) rhs).intValue()));
                            } else if (!(rhs instanceof Double)) {
                                result = 1;
                            } else {
                                frame.push(Boolean.valueOf(((double) ((Integer) lhs).intValue()) < ((Double) rhs).doubleValue()));
                            }
                        } else if (!(lhs instanceof Double)) {
                            result = 1;
                        } else if (rhs instanceof Integer) {
                            frame.push(Boolean.valueOf(((Double) lhs).doubleValue() < ((double) ((Integer) rhs).intValue())));
                        } else if (!(rhs instanceof Double)) {
                            result = 1;
                        } else {
                            frame.push(Boolean.valueOf(((Double) lhs).doubleValue() < ((Double) rhs).doubleValue()));
                        }
                    } else if (opCode == 45) {
                        // Opcodes 45 and 46 push lhs > rhs and lhs >= rhs, widening mixed Integer
                        // and Double to double and giving status 1 for non-numeric operands.
                        Object rhs = frame.pop();
                        Object lhs = frame.pop();
                        if (lhs instanceof Integer) {
                            if (rhs instanceof Integer) {
                                frame.push(Boolean.valueOf(((Integer) lhs).intValue() > ((Integer) rhs).intValue()));
                            } else if (!(rhs instanceof Double)) {
                                result = 1;
                            } else {
                                frame.push(Boolean.valueOf(((double) ((Integer) lhs).intValue()) > ((Double) rhs).doubleValue()));
                            }
                        } else if (!(lhs instanceof Double)) {
                            result = 1;
                        } else if (rhs instanceof Integer) {
                            frame.push(Boolean.valueOf(((Double) lhs).doubleValue() > ((double) ((Integer) rhs).intValue())));
                        } else if (!(rhs instanceof Double)) {
                            result = 1;
                        } else {
                            frame.push(Boolean.valueOf(((Double) lhs).doubleValue() > ((Double) rhs).doubleValue()));
                        }
                    } else if (opCode == 46) {
                        Object rhs = frame.pop();
                        Object lhs = frame.pop();
                        if (lhs instanceof Integer) {
                            if (rhs instanceof Integer) {
                                frame.push(Boolean.valueOf(((Integer) lhs).intValue() >= ((Integer) rhs).intValue()));
                            } else if (!(rhs instanceof Double)) {
                                result = 1;
                            } else {
                                frame.push(Boolean.valueOf(((double) ((Integer) lhs).intValue()) >= ((Double) rhs).doubleValue()));
                            }
                        } else if (!(lhs instanceof Double)) {
                            result = 1;
                        } else if (rhs instanceof Integer) {
                            frame.push(Boolean.valueOf(((Double) lhs).doubleValue() >= ((double) ((Integer) rhs).intValue())));
                        } else if (!(rhs instanceof Double)) {
                            result = 1;
                        } else {
                            frame.push(Boolean.valueOf(((Double) lhs).doubleValue() >= ((Double) rhs).doubleValue()));
                        }
                    } else if (opCode == 47) {
                        // Opcode 47 pushes whether the two popped values differ, calling equals on
                        // the deeper value.
                        Object rhs = frame.pop();
                        frame.push(Boolean.valueOf(!frame.pop().equals(rhs)));
                    } else if (opCode == 48) {
                        Object rhs = frame.pop();
                        Object lhs = frame.pop();
                        if (!(lhs instanceof Integer) || !(rhs instanceof Integer)) {
                            result = 1;
                            continue;
                        }
                        // Opcode 48 pushes the bitwise XOR of two Integers; 6 and 3 give 5.
                        frame.push(new Integer(((Integer) rhs).intValue() ^ ((Integer) lhs).intValue()));
                    } else {
                        // Any opcode not handled above stops the run with status 3.
                        result = 3;
                    }
                }
            }
            return result;
        }
        return result;
    }

    /**
     * Stores the host and creates empty function and frame tables. constants, strings and
     * instructions stay null until loadChunk succeeds, and with no frame, execute returns 2.
     */
    public BytecodeVm(ActivityHost activityHost, boolean flag) {
        host = activityHost;
        functions = new HashMap();
        frames = new ArrayList();
    }

    /**
     * Removes the active frame, so frames must not be empty. If a caller remains, it becomes
     * current and receives the values through pushAll. Otherwise the values are kept for firstArg
     * and currentFrame becomes null, which makes execute report status 5.
     */
    public final void popFrame(Vector values) {
        frames.remove(frames.size() - 1);
        if (frames.size() > 0) {
            currentFrame = (Frame) frames.get(frames.size() - 1);
            if (values != null) {
                currentFrame.pushAll(values);
                return;
            }
            return;
        }
        returnValues = values;
        currentFrame = null;
    }

    /**
     * Returns false and changes nothing for an unrecorded name. Otherwise it builds a Frame from
     * the recorded line and stackLen, appends it and makes it current without running it, so each
     * recursive call gets its own frame.
     */
    public final boolean enterFunction(String name) {
        if (!functions.containsKey(name)) {
            return false;
        }
        HashMap hashMap = (HashMap) functions.get(name);
        currentFrame = new Frame(this, ((Integer) hashMap.get("line")).intValue(), ((Integer) hashMap.get("stackLen")).intValue(), name);
        frames.add(currentFrame);
        return true;
    }

    /**
     * Gives Integer 0 when no outermost return happened or it returned nothing. Otherwise it gives
     * element 0, which was the top of the stack at the return.
     */
    public final Object firstArg() {
        if (returnValues == null || returnValues.size() <= 0) {
            return new Integer(0);
        }
        return returnValues.get(0);
    }

    /** Replaces the top of the current frame's stack; null becomes 0. */
    public final void push(Object value) {
        if (value == null) {
            value = new Integer(0);
        }
        // Removes the last stack element and then pushes, so a current frame with a non-empty
        // stack is required. For example, [a, b] with push(null) becomes [a, 0].
        currentFrame.stack.remove(currentFrame.stack.size() - 1);
        currentFrame.push(value);
    }

    /**
     * Returns null when no function is running, including after the outermost frame has returned.
     */
    public final Frame currentFrame() {
        return currentFrame;
    }
}
