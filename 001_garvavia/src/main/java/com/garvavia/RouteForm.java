/*
 * Lets the user look up a bus line by name and list its stops. The query command puts the shared
 * progress canvas on screen and hands this form to a WorkerThread, while query() can also be run
 * through runQuery. query() resolves the typed text with findLines: no match gives an error alert,
 * several matches open a pick list, and a single match is written back into the field. The stops
 * from queryLineStops fill a result list, whose commands show a formatted entry for the line in an
 * alert. The fromChoice flag carries a resolved name from the pick list into the next query.
 */
package com.garvavia;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Screen;
import javax.microedition.lcdui.TextField;

public final class RouteForm extends Form implements CommandListener {
    private Display display = null;
    private Displayable backScreen = null;

    private TextField lineField = null;
    private List choiceList = null;

    private Command queryCmd = null;
    private Command selectCmd = null;
    private Command backCmd = null;

    /**
     * True once the line field holds an exact line name, so query() skips findLines; query()
     * resets it after showing results.
     */
    private boolean fromChoice = false;

    private ResourceManager service = null;
    private List resultList = null;

    private Command detailCmd = null;

    /**
     * Only stores its arguments; the text field and the commands exist only after init() has run.
     */
    public RouteForm(String title, Display display, Displayable back, ResourceManager s) {
        super(title);

        backScreen = back;
        this.display = display;
        service = s;

        fromChoice = false;
    }

    /**
     * selectCmd and detailCmd are not put on this form; they go onto the pick list and the result
     * list when those are first built.
     */
    public void init() {
        queryCmd = new Command("查询", Command.OK, 1);
        backCmd = new Command("返回", Command.BACK, 1);
        selectCmd = new Command("选择", Command.OK, 1);
        detailCmd = new Command("详情", Command.OK, 1);

        lineField = new TextField("线路", "", 30, TextField.ANY);
        this.append(lineField);

        this.addCommand(queryCmd);
        this.addCommand(backCmd);

        this.setCommandListener(this);
    }

    /**
     * One implicit list is reused across calls and is cleared and refilled with each choice's
     * toString(); the first entry is preselected so that a select acts on a valid index.
     */
    private Screen showChoices(Vector choices, String title) {
        if (choiceList == null) {
            choiceList = new List(title, List.IMPLICIT);
            choiceList.addCommand(selectCmd);
            choiceList.setCommandListener(this);
        }

        choiceList.deleteAll();
        choiceList.setTitle(title);

        for (int i = 0; i < choices.size(); i++) {
            choiceList.append(choices.elementAt(i).toString(), null);
        }

        if (choiceList.size() > 0) {
            choiceList.setSelectedIndex(0, true);
        }

        return choiceList;
    }

    /**
     * The branch is chosen by the screen the command came from: this form, the pick list or the
     * result list.
     */
    public void commandAction(Command c, Displayable d) {
        if (d == this) {
            if (c == backCmd) {
                display.setCurrent(backScreen);
            } else if (c == queryCmd || c == List.SELECT_COMMAND) {
                // The canvas is shown and started before the worker starts, and each return path
                // of query() stops it again.
                display.setCurrent(ProgressCanvas.getInstance());
                ProgressCanvas.getInstance().start();
                WorkerThread t;
                t = new WorkerThread(this);
                t.start();
            }
        } else if (d == choiceList) { // choose a line
            // A pick copies the chosen name into the field and marks it as resolved, so query()
            // skips findLines and goes straight to the stops.
            if (!fromChoice) {
                int index = choiceList.getSelectedIndex();
                String lineStr = choiceList.getString(index);
                lineField.setString(lineStr);
                fromChoice = true;
            }
            query();
        } else if (d == resultList) {
            if (c == backCmd) {
                display.setCurrent(this);
            } else {
                // Any command other than back, including the implicit select, shows an alert for
                // the name in the field rather than for the selected stop.
                String line = lineField.getString();

                String info = service.getLineEntry(line);
                String text = ResourceManager.formatRouteInfo(info);

                Alert alert;
                alert = new Alert("详情", text, null, AlertType.INFO);
                // FOREVER keeps the alert up until the user dismisses it.
                alert.setTimeout(Alert.FOREVER);

                display.setCurrent(alert);

            }
        }
    }

    private void query() {
        String line = lineField.getString();
        // An empty field leads to an error alert over the form instead of a lookup.
        if (line.length() <= 0) {
            Alert alert;
            alert = new Alert(null, "请输入线路", null, AlertType.ERROR);
            // The host shows an alert given with its next screen at once, ahead of the queued
            // progress screen, so the form and then the alert are queued in turn.
            display.setCurrent(this);
            display.setCurrent(alert);
            ProgressCanvas.getInstance().stop();
            return;
        }

        if (!fromChoice) {
            // With one match the name is adopted and the stops are queried in this same call; with
            // two or more the pick list is shown and this call ends.
            Vector lines = service.findLines(line);
            if (lines.size() == 0) {
                Alert alert;
                alert = new Alert(null, "线路" + line + "不存在！", null,
                        AlertType.ERROR);
                ProgressCanvas.getInstance().stop();
                display.setCurrent(this);
                display.setCurrent(alert);
                return;
            }

            if (lines.size() > 1) {
                display.setCurrent(showChoices(lines, "请选择线路"));
                ProgressCanvas.getInstance().stop();
                return;
            }

            // The single match replaces the typed text, so the stop query and any later detail
            // lookup use the exact name.
            line = lines.elementAt(0).toString();
            lineField.setString(line);
            fromChoice = true;
        }

        Vector results = service.queryLineStops(line);
        display.setCurrent(showResults(results, "查询结果:" + results.size()
                + "站"));
        // Cleared so that the next edit of the field goes through findLines again.
        fromChoice = false;
        ProgressCanvas.getInstance().stop();
    }

    private Screen showResults(Vector results, String title) {
        // Created once with back and detail commands; later calls only retitle and refill it.
        if (resultList == null) {
            resultList = new List(title, List.IMPLICIT);
            resultList.addCommand(backCmd);
            resultList.addCommand(detailCmd);
            resultList.setCommandListener(this);
        }

        resultList.setTitle(title);
        resultList.deleteAll();

        for (int i = 0; i < results.size(); i++) {
            resultList.append(results.elementAt(i).toString(), null);
        }

        return resultList;
    }

    /**
     * Static entry point that runs query() on the given form.
     */
    static void runQuery(RouteForm form) {
        form.query();
    }
}
