package com.garvavia;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet as MicroEmulator's headless host does, once a JVM, and acts on its screens as
 * the user would: soft keys, list picks and typing.
 */
public final class Phone {
    private static MIDlet midlet;
    private static Displayable mainList;

    /** Starts the MIDlet on first use, then shows its main list again. */
    public static Displayable home() throws Exception {
        if (midlet == null) {
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "com.garvavia.lltbus"});
            midlet = MIDletBridge.getCurrentMIDlet();
            waitUntil(() -> screen() instanceof List);
            mainList = screen();
        }
        display().setCurrent(mainList);
        waitUntil(() -> screen() == mainList);
        return mainList;
    }

    public static Display display() {
        return Display.getDisplay(midlet);
    }

    public static Displayable screen() {
        return display().getCurrent();
    }

    /** Waits, at most ten seconds, for a screen with this title. */
    public static Displayable waitFor(String title) throws InterruptedException {
        if (waitUntil(() -> screen() != null && title.equals(screen().getTitle()))) {
            return screen();
        }
        throw new AssertionError("no screen titled " + title + "; showing " + describe(screen()));
    }

    /** Waits for an alert and returns its text. */
    public static String alert() throws InterruptedException {
        if (!waitUntil(() -> screen() instanceof Alert)) {
            throw new AssertionError("no alert; showing " + describe(screen()));
        }
        return ((Alert) screen()).getString();
    }

    /** Dismisses the shown alert, bringing back the screen behind it. */
    public static void dismiss() throws Exception {
        call(display(), Display.class, "clearAlert");
        settle();
    }

    /** Presses the soft key with this label on the current screen. */
    public static void press(String label) throws Exception {
        Displayable s = screen();
        Vector commands = (Vector) call(s, Displayable.class, "getCommands");
        for (int i = 0; i < commands.size(); i++) {
            Command c = (Command) commands.elementAt(i);
            if (c.getLabel().equals(label)) {
                act(c, s);
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + describe(s));
    }

    /** Picks the item with this text on the current list, as the select key does. */
    public static void choose(String item) throws Exception {
        act(List.SELECT_COMMAND, select(item));
    }

    /** Moves the current list's highlight to the item with this text. */
    public static List select(String item) {
        List list = (List) screen();
        for (int i = 0; i < list.size(); i++) {
            if (list.getString(i).equals(item)) {
                list.setSelectedIndex(i, true);
                return list;
            }
        }
        throw new AssertionError("no item " + item + " on " + describe(list));
    }

    /** Waits until the screen changes asked for so far have been made. */
    private static void settle() throws InterruptedException {
        onEventThread(new Runnable() {
            public void run() {
            }
        });
    }

    /** Runs the task on the host's event thread, as a key press is, and waits for it. */
    private static void onEventThread(final Runnable task) throws InterruptedException {
        if (MIDletBridge.getMIDletContext(midlet) == null) {
            return;
        }
        final boolean[] ran = new boolean[1];
        synchronized (ran) {
            display().callSerially(new Runnable() {
                public void run() {
                    try {
                        task.run();
                    } finally {
                        synchronized (ran) {
                            ran[0] = true;
                            ran.notifyAll();
                        }
                    }
                }
            });
            for (int i = 0; i < 100 && !ran[0]; i++) {
                ran.wait(100);
            }
        }
    }

    /** Gives the command to the screen's listener on the event thread. */
    private static void act(final Command c, final Displayable s) throws Exception {
        final CommandListener listener = (CommandListener) call(s, Displayable.class, "getCommandListener");
        onEventThread(new Runnable() {
            public void run() {
                listener.commandAction(c, s);
            }
        });
        settle();
    }

    /** Fills the current form's text fields in order. */
    public static void type(String... texts) {
        Form form = (Form) screen();
        for (int i = 0, f = 0; i < form.size(); i++) {
            if (form.get(i) instanceof TextField) {
                ((TextField) form.get(i)).setString(texts[f++]);
            }
        }
    }

    /** The items of the current list, once a thread has filled it. */
    public static java.util.List<String> items() throws InterruptedException {
        List list = (List) screen();
        for (int i = 0, size = -1; i < 200 && (list.size() == 0 || list.size() != size); i++) {
            size = list.size();
            Thread.sleep(50);
        }
        java.util.List<String> items = new java.util.ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            items.add(list.getString(i));
        }
        return items;
    }

    /** The labels of the current screen's soft keys. */
    public static java.util.List<String> commands() throws Exception {
        Vector commands = (Vector) call(screen(), Displayable.class, "getCommands");
        java.util.List<String> labels = new java.util.ArrayList<String>();
        for (int i = 0; i < commands.size(); i++) {
            labels.add(((Command) commands.elementAt(i)).getLabel());
        }
        return labels;
    }

    /** Waits until the MIDlet has ended. */
    public static boolean exited() throws InterruptedException {
        return waitUntil(() -> MIDletBridge.getMIDletContext(midlet) == null);
    }

    /** Polls the condition for at most ten seconds and tells whether it came true. */
    private static boolean waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }

    /** Copies what the host prints from now on, as it also goes on to the console. */
    public static ByteArrayOutputStream watchOutput() {
        final ByteArrayOutputStream copy = new ByteArrayOutputStream();
        final PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            public void write(int b) {
                out.write(b);
                copy.write(b);
            }
        }, true));
        return copy;
    }

    /** The text of the current form's string items. */
    public static String text() {
        Form form = (Form) screen();
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < form.size(); i++) {
            text.append(((javax.microedition.lcdui.StringItem) form.get(i)).getText());
        }
        return text.toString();
    }

    private static Object call(Object target, Class type, String name) throws Exception {
        Method m = type.getDeclaredMethod(name);
        m.setAccessible(true);
        return m.invoke(target);
    }

    private static String describe(Displayable s) {
        return s == null ? "nothing" : s.getClass().getName() + " " + s.getTitle();
    }
}
