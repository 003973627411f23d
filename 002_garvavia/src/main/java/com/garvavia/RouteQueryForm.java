/*
 * Lets the user type a line name, resolve it to one exact line, and list that line's stops. The
 * query command shows the shared WaitCanvas and starts a RouteQueryThread, which runs doQuery off
 * the UI thread. doQuery either shows an error alert, shows a picker when several lines match, or
 * lists the stops from queryLineStops. Choosing in the picker writes the exact name into the
 * field, sets lineResolved, and calls doQuery again so the name lookup is skipped.
 */
package com.garvavia;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Screen;
import javax.microedition.lcdui.TextField;

/**
 * 线路查询界面
 * 
 *  
 */
public final class RouteQueryForm extends Form implements CommandListener {
    /**
     * Holds the typed text; once a line is resolved it holds the exact line name, which the detail
     * action later reads.
     */
    private TextField lineField;

    private ResourceManager service;

    /**
     * 指令：查询
     */
    private Command queryCommand = null;

    /**
     * 指令：选择
     */
    private Command selectCommand = null;

    /**
     * 指令：返回
     */
    private Command backCommand = null;

    /**
     * 指令：详情
     */
    private Command detailCommand = null;

    /**
     * 返回时显示的界面
     */
    private Displayable previous;

    private Display display;

    private List resultList = null;

    private List lineList = null;

    /**
     * True while lineField holds an exact name taken from findLines. doQuery skips the lookup
     * while it is set and clears it after each stop listing, so the next query resolves the text
     * again.
     */
    private boolean lineResolved = false;

    /**
     * previous is the screen the back command returns to. Only query and back go on the form;
     * select and detail are attached to the lists built later.
     */
    public RouteQueryForm(final String title, Display aDisplay,
            Displayable currentDisplay, ResourceManager aService) {
        super(title);

        previous = currentDisplay;
        display = aDisplay;
        service = aService;

        lineResolved = false;

        queryCommand = new Command("查询", Command.OK, 1);
        backCommand = new Command("返回", Command.BACK, 1);
        selectCommand = new Command("选择", Command.OK, 1);
        detailCommand = new Command("详情", Command.OK, 1);

        lineField = new TextField("线路", "", 30, TextField.ANY);
        append(lineField);

        addCommand(queryCommand);
        addCommand(backCommand);

        setCommandListener(this);
    }

    /**
     * Builds a new implicit list on each call, so no rows from an earlier picker remain. The first
     * row is preselected, so selecting without moving picks it; an empty vector gives an empty
     * list with no selection.
     */
    private Screen buildLineList(final Vector lines, final String title) {
        lineList = null;
        lineList = new List(title, Choice.IMPLICIT);
        lineList.addCommand(selectCommand);
        lineList.setCommandListener(this);

        lineList.setTitle(title);
        for (int i = 0; i < lines.size(); ++i) {
            lineList.append(lines.elementAt(i).toString(), null);
        }
        if (lineList.size() > 0)
            lineList.setSelectedIndex(0, true);
        return lineList;
    }

    /**
     * @see javax.microedition.lcdui.CommandListener#commandAction(javax.microedition.lcdui.Command,
     *      javax.microedition.lcdui.Displayable)
     *  
     */
    public final void commandAction(Command c, Displayable d) {
        // One listener serves the form, the picker and the result list, so the branch is chosen by
        // which screen sent the command.
        if (d == this) {
            if (c == backCommand) {
                resultList = null;
                lineList = null;

                display.setCurrent(previous);
            } else if (c == queryCommand || c == List.SELECT_COMMAND) {
                // The lookup runs on a worker thread, so the UI thread is free to show the
                // progress canvas while the service is searched.
                display.setCurrent(WaitCanvas.getInstance());
                WaitCanvas.getInstance().startAnimation();

                Thread reportThread = new RouteQueryThread(this);
                reportThread.start();
            }
        } else if (d == lineList) {
            // Only an unresolved field takes the picked row; the guard keeps a name that is
            // already exact.
            if (!lineResolved) {
                int selected = lineList.getSelectedIndex();
                String line = lineList.getString(selected);

                lineField.setString(line);
                lineResolved = true;
            }

            // Here doQuery runs on the calling thread, without the progress canvas.
            doQuery();
        } else if (d == resultList) {
            if (c == backCommand) {
                display.setCurrent(this);
            } else {
                // The detail is looked up by the field's line name, not by the selected stop row,
                // so every row gives the same line detail.
                String train = lineField.getString();

                String info = service.getLineEntry(train);

                Alert alert = new Alert("详情", ResourceManager.formatRouteInfo(info), null,
                        AlertType.INFO);
                alert.setTimeout(Alert.FOREVER);

                display.setCurrent(alert);
            }
        }
    }

    /**
     * Resolves the field text before listing stops. Empty text gives an alert; findLines returning
     * 0 matches gives a "不存在" alert; 2 or more matches give the picker and an early return;
     * exactly 1 match replaces the field text and falls through to the stop listing.
     */
    void doQuery() {
        String line = lineField.getString();
        if (line.length() <= 0) {
            Alert alert = new Alert(null, "请输入线路", null, AlertType.ERROR);

            // The host shows an alert given with its next screen at once, ahead of the queued
            // progress screen, so the form and then the alert are queued in turn.
            display.setCurrent(this);
            display.setCurrent(alert);
            // Stops the shared timer, since the query ends here without a result list.
            WaitCanvas.getInstance().stopAnimation();
            return;
        } else {
            if (!lineResolved) {
                Vector lines = service.findLines(line);

                if (lines.size() == 0) {
                    Alert alert = new Alert(null,
                            "线路" + line + "不存在！", null,
                            AlertType.ERROR);

                    WaitCanvas.getInstance().stopAnimation();
                    display.setCurrent(this);
                    display.setCurrent(alert);
                    return;
                } else if (lines.size() > 1) {
                    // Control returns later through commandAction when a row is chosen, which
                    // calls doQuery again with the flag set.
                    display.setCurrent(buildLineList(lines, "请选择线路"));
                    WaitCanvas.getInstance().stopAnimation();
                    return;
                }

                {
                    String name = lines.elementAt(0).toString();
                    lineField.setString(name);
                    lineResolved = true;
                    // The resolved name replaces the typed text, so queryLineStops receives the exact
                    // name.
                    line = name;
                }
            }
        }

        String train = line;

        Vector res = service.queryLineStops(train);

        // The title counts the stops, e.g. 12 entries give "查询结果:12站".
        String title = "查询结果:"
                + res.size() + "站";
        display.setCurrent(buildResultList(res, title));
        // Cleared after a successful listing, so an edited field is looked up again next time.
        lineResolved = false;
        WaitCanvas.getInstance().stopAnimation();
    }

    /**
     * Builds a new list each call, with back (returns to the form) and detail (shows the line
     * entry in an alert).
     */
    private Screen buildResultList(final Vector res, final String title) {
        resultList = null;
        resultList = new List(title, Choice.IMPLICIT);

        for (int i = 0; i < res.size(); ++i) {
            resultList.append(res.elementAt(i).toString(),
                    null);
        }

        resultList.addCommand(backCommand);
        resultList.addCommand(detailCommand);
        resultList.setCommandListener(this);

        return resultList;
    }

}
