/*
 * Tests BytecodeVm by assembling small programs in memory, packing each into the compressed,
 * masked chunk form the VM reads, and loading it from a temporary zip added to the Robolectric
 * activity's assets. The test class is also the VM's host: callHost logs every name it is asked
 * for, answers "number" and records the arguments of "out", so assertions can check both values
 * and which host calls happened. run wraps the given instructions in a function main, enters it
 * and returns execute's code, and firstArg then reads what main returned. Each instruction is an
 * int array with the opcode first.
 */
package script.vm;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BytecodeVmTest implements ActivityHost {
    // opcodes
    static final int ADD = 0, SUB = 1, MUL = 2, DIV = 3, CALL = 6, ST = 14, LD = 15, JT = 16, JF = 17,
            JNE = 18, JEQ = 19, LT = 20, JLE = 21, JGT = 22, JGE = 23, JMP = 24, STR = 34, RET = 36,
            NEW = 38, FN = 39, GT = 45, K = 49;
    // K 0..7 push these constants, STR 0..n these strings
    static final String[] CONSTS = {"7", "2", "0.5", "1.5", "0x1F", "017", "0", "1.0"};
    /**
     * The operands of CALL, NEW and STR index this table: CALL 5 calls "add", NEW 3 makes a
     * "Vector", STR 0 pushes "main".
     */
    static final String[] STRINGS = {"main", "out", "a", "Vector", "HashMap", "add", "get", "size",
            "put", "substr", "getLength", "split", "tostring", "tonumber", "trace", "File"};
    /**
     * Calls the host function "out" with one argument, which callHost appends to out.
     */
    static final int[] OUT = {CALL, 1, 1};

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final BytecodeVm vm = new BytecodeVm(this, false);
    private final List<Object> out = new ArrayList<>();
    private final List<String> asked = new ArrayList<>();

    public Activity activity() {
        return activity;
    }

    /** "number" gives 5, "out" records its argument; nothing else is handled. */
    public int callHost(String name, Vector args, Vector results) {
        // The name is logged before answering, so asked shows the order in which the VM consults
        // the host, built-in names included.
        asked.add(name);
        if (name.equals("number"))
            results.add(5);
        else if (name.equals("out"))
            out.addAll(args);
        else
            return 3;
        // 2 marks a handled call and 3 an unknown name; hostCallsFallToBuiltIns shows that the VM
        // then tries its own functions.
        return 2;
    }

    /** A chunk as loadChunk reads it: 4 bytes skipped, then the tables, zlib-compressed, masked. */
    static byte[] chunk(String magic, int version, String[] consts, String[] strings, int[]... code) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // These bytes stay outside both the compression and the mask.
        bytes.write(new byte[4]);
        DataOutputStream data = new DataOutputStream(new DeflaterOutputStream(bytes));
        data.writeBytes(magic);
        data.writeShort(version);
        // Each table is an int count, then each string as a two-byte length and its bytes;
        // writeBytes keeps only the low byte of each char.
        for (String[] table : new String[][] {consts, strings}) {
            data.writeInt(table.length);
            for (String s : table) {
                data.writeShort(s.length());
                data.writeBytes(s);
            }
        }
        data.writeInt(code.length);
        for (int[] insn : code) {
            // The count covers the opcode, the operands and the trailing zero int: {CALL, 1, 1}
            // writes 4, the opcode, then the ints 1, 1, 0.
            data.writeByte(insn.length + 1);
            data.writeByte(insn[0]);
            for (int n = 1; n < insn.length; n++)
                data.writeInt(insn[n]);
            data.writeInt(0);
        }
        // Closing finishes the deflate stream; before that the buffer lacks its final block.
        data.close();
        byte[] chunk = bytes.toByteArray();
        // Even offsets are XORed with 1 and odd ones with 173.
        for (int i = 4; i < chunk.length; i++)
            chunk[i] ^= i % 2 == 0 ? 1 : 173;
        return chunk;
    }

    /** Adds the chunk to the activity's assets through a zip and loads it. */
    private boolean load(byte[] chunk) throws IOException {
        File zip = File.createTempFile("chunk", ".zip");
        zip.deleteOnExit();
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(zip))) {
            // Under assets/ the entry becomes an asset named by the temp file's bare name, which
            // is what loadChunk is given.
            z.putNextEntry(new ZipEntry("assets/" + zip.getName()));
            z.write(chunk);
        }
        // addAssetPath is reached by reflection because apps cannot call it directly; afterwards
        // the activity's asset manager also reads the new zip.
        ReflectionHelpers.callInstanceMethod(activity.getResources().getAssets(), "addAssetPath",
                ClassParameter.from(String.class, zip.getPath()));
        return vm.loadChunk(zip.getName());
    }

    /** Runs a function main (two locals) with the given code on CONSTS and STRINGS. */
    private int run(int[]... code) throws IOException {
        int[][] main = new int[code.length + 1][];
        // FN 0 2 declares the function named by string 0 ("main") with two locals; jump targets
        // count from the instruction after it, as the loop in jumps() shows.
        main[0] = new int[] {FN, 0, 2};
        System.arraycopy(code, 0, main, 1, code.length);
        assertTrue(load(chunk("HANDY", 2, CONSTS, STRINGS, main)));
        assertTrue(vm.enterFunction("main"));
        return vm.execute();
    }

    /** Runs the pushes and then the jump op; tells whether it jumped. */
    private boolean jumps(int op, int[]... pushes) throws IOException {
        int n = pushes.length;
        // With one push (n = 1): 0 push, 1 the jump to 4, 2 op 31, 3 RET, 4 op 32, 5 RET; since
        // jumps(JF, {31}) is true, a taken jump returns what op 32 pushes (true) and a
        // fall-through op 31's (false).
        int[][] code = Arrays.copyOf(pushes, n + 5);
        code[n] = new int[] {op, n + 3};
        code[n + 1] = new int[] {31};
        code[n + 2] = code[n + 4] = new int[] {RET, 1};
        code[n + 3] = new int[] {32};
        assertEquals(5, run(code));
        return (Boolean) vm.firstArg();
    }

    @Test
    public void runsFunctionOfShippedChunk() {
        // main returns fact(number()), fact being recursive: the host is asked for number only
        assertTrue(vm.loadChunk("fact.chunk"));
        assertTrue(vm.enterFunction("main"));
        assertEquals(5, vm.execute());
        assertEquals(120, vm.firstArg());
        assertEquals(Arrays.asList("number"), asked);
    }

    @Test
    public void arithmeticAndComparisonsAcrossIntegerAndDouble() throws IOException {
        // The first pushed value is the left operand: 7/2 gives integer 3, 7+0.5 gives 7.5, 1.5*2
        // gives 3.0, 1.5-7 gives -5.5, 2<1.5 false, 2>1.5 true, "a"+2 "a2", 2+"a" "2a".
        assertEquals(1, run(new int[] {K, 0}, new int[] {K, 1}, new int[] {DIV}, OUT,
                new int[] {K, 0}, new int[] {K, 2}, new int[] {ADD}, OUT,
                new int[] {K, 3}, new int[] {K, 1}, new int[] {MUL}, OUT,
                new int[] {K, 3}, new int[] {K, 0}, new int[] {SUB}, OUT,
                new int[] {K, 1}, new int[] {K, 3}, new int[] {LT}, OUT,
                new int[] {K, 1}, new int[] {K, 3}, new int[] {GT}, OUT,
                new int[] {STR, 2}, new int[] {K, 1}, new int[] {ADD}, OUT,
                new int[] {K, 1}, new int[] {STR, 2}, new int[] {ADD}, OUT,
                new int[] {STR, 2}, new int[] {K, 1}, new int[] {SUB}, OUT));
        // Only eight values come out: "a" minus 2 ends the run with 1 before the last OUT.
        assertEquals(Arrays.asList(3, 7.5, 3.0, -5.5, false, true, "a2", "2a"), out);
    }

    @Test
    public void constantsInDecimalHexAndOctal() throws IOException {
        // "7" gives 7, "0x1F" 31, "017" octal 15, "0" 0; "1.0" stays the double 1.0, which main
        // returns.
        assertEquals(5, run(new int[] {K, 0}, OUT, new int[] {K, 4}, OUT, new int[] {K, 5}, OUT,
                new int[] {K, 6}, OUT, new int[] {K, 7}, new int[] {RET, 1}));
        assertEquals(Arrays.asList(7, 31, 15, 0), out);
        assertEquals(1.0, vm.firstArg());
    }

    @Test
    public void jumps() throws IOException {
        // i = 0, 2, 4, 6 while i < 7, summed: i in local 0, sum in local 1
        assertEquals(5, run(new int[] {35}, new int[] {ST, 0}, new int[] {35}, new int[] {ST, 1},
                new int[] {LD, 0}, new int[] {K, 0}, new int[] {JGE, 16},
                new int[] {LD, 1}, new int[] {LD, 0}, new int[] {ADD}, new int[] {ST, 1},
                new int[] {LD, 0}, new int[] {K, 1}, new int[] {ADD}, new int[] {ST, 0}, new int[] {JMP, 4},
                new int[] {LD, 1}, new int[] {RET, 1}));
        // Local 0 steps 0, 2, 4, 6 by K 1 ("2") and JGE 16 leaves once it reaches 8 ≥ 7, so local
        // 1 is 0+2+4+6 = 12.
        assertEquals(12, vm.firstArg());
        assertTrue(jumps(JT, new int[] {LD, 0})); // null counts as true
        // The constant "0" is not true, so JT falls through.
        assertFalse(jumps(JT, new int[] {K, 6}));
        assertTrue(jumps(JF, new int[] {31}));
        assertFalse(jumps(JF, new int[] {STR, 2}));
        assertFalse(jumps(JT, new int[] {32}, new int[] {29}));  // not true
        // 1.0 and 0 differ across double and integer.
        assertTrue(jumps(JNE, new int[] {K, 7}, new int[] {K, 6}));
        assertFalse(jumps(JEQ, new int[] {K, 7}, new int[] {K, 6}));
        assertTrue(jumps(JLE, new int[] {K, 1}, new int[] {K, 1}));
        // JGT jumps because 2 > 1.5.
        assertTrue(jumps(JGT, new int[] {K, 1}, new int[] {K, 3}));
        // Comparing "a" with 2 ends the run with 1 instead of jumping.
        assertEquals(1, run(new int[] {STR, 2}, new int[] {K, 1}, new int[] {JLE, 0}));
    }

    @Test
    public void hostCallsFallToBuiltIns() throws IOException {
        // The host answers 3 to "tostring", "tonumber" and "trace", so built-ins give "2", 1.5 and
        // null; "put" with no receiver has no built-in and ends the run with 3.
        assertEquals(3, run(new int[] {K, 1}, new int[] {CALL, 12, 1}, OUT,
                new int[] {K, 3}, new int[] {CALL, 13, 1}, OUT,
                new int[] {STR, 2}, new int[] {CALL, 14, 1}, OUT,
                new int[] {K, 0}, new int[] {CALL, 8, 0}));
        assertEquals(Arrays.asList("2", 1.5, null), out);
        assertEquals(Arrays.asList("tostring", "out", "tonumber", "out", "trace", "out", "put"), asked);
    }

    @Test
    public void vectorHashMapAndStringCalls() throws IOException {
        // The object is pushed before and not counted among the arguments: LD 0, STR 2, CALL 5 1
        // is vector.add("a"); the closing "add" on the HashMap ends the run with 3.
        assertEquals(3, run(new int[] {NEW, 3, 0}, new int[] {ST, 0},
                new int[] {LD, 0}, new int[] {STR, 2}, new int[] {CALL, 5, 1},
                new int[] {LD, 0}, new int[] {CALL, 7, 0}, OUT,
                new int[] {LD, 0}, new int[] {K, 6}, new int[] {CALL, 6, 1}, OUT,
                new int[] {NEW, 4, 0}, new int[] {ST, 1},
                new int[] {LD, 1}, new int[] {STR, 2}, new int[] {K, 0}, new int[] {CALL, 8, 2},
                new int[] {LD, 1}, new int[] {STR, 2}, new int[] {CALL, 6, 1}, OUT,
                new int[] {LD, 1}, new int[] {CALL, 7, 0}, OUT,
                new int[] {STR, 0}, new int[] {K, 6}, new int[] {K, 1}, new int[] {CALL, 9, 2}, OUT,
                new int[] {STR, 0}, new int[] {CALL, 10, 0}, OUT,
                new int[] {STR, 0}, new int[] {STR, 2}, new int[] {CALL, 11, 1}, OUT,
                new int[] {LD, 1}, new int[] {CALL, 5, 0}));
        // size 1, get(0) "a", map get("a") 7, map size 1, "main" substr(0, 2) "ma", getLength 4.
        assertEquals(Arrays.asList(1, "a", 7, 1, "ma", 4), out.subList(0, 6));
        assertArrayEquals(new String[] {"m", "in"}, (String[]) out.get(6));
    }

    @Test
    public void errorCodes() throws IOException {
        // Reading local 2 of main's two locals ends with 1; op 9 and NEW "File" end with 3.
        assertEquals(1, run(new int[] {LD, 2}));
        assertEquals(3, run(new int[] {9}));
        assertEquals(3, run(new int[] {NEW, 15, 0}));
    }

    @Test
    public void badChunkOrNameGivesFalse() throws IOException {
        // Neither chunk has code; one changes the magic, the other the version.
        assertFalse(load(chunk("HANDZ", 2, CONSTS, STRINGS)));
        assertFalse(load(chunk("HANDY", 1, CONSTS, STRINGS)));
        assertTrue(load(chunk("HANDY", 2, CONSTS, STRINGS, new int[] {FN, 0, 0})));
        // The chunk from the line above defines only main.
        assertFalse(vm.enterFunction("fact"));
    }
}
