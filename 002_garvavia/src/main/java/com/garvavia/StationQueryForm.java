/*
 * Lets the user type a station name, resolve it to one exact station, and list the lines that pass
 * through it. The query command shows the shared WaitCanvas and runs doQuery on a
 * StationQueryThread. doQuery gets the records from queryLinesThrough and shows each record's text
 * before its first comma in trainList. Choosing a row lists that line's stops from queryLineStops.
 * Detail on that stop list shows the raw record, formatted by ResourceManager.formatRouteInfo.
 * Back commands step one screen up: detail form, stop list, line list, query form.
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
 * 车站查询界面
 * 
 *  
 */
public final class StationQueryForm extends Form implements CommandListener {
    /**
     * Holds the typed text; once a station is resolved it holds the exact station name.
     */
    private TextField stationField;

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

    /**
     * Stops of the line chosen in trainList; its detail command opens detailForm.
     */
    private List resultList = null;

    /**
     * Picker shown when findStations returns more than one match.
     */
    private List stationList = null;

    /**
     * Created only while null and then reused, with its title and rows replaced by each query. Its
     * commands are attached only at creation, so whether it has select depends on the query that
     * created it.
     */
    private List trainList = null;

    /**
     * True while stationField holds an exact name from findStations. doQuery skips the lookup
     * while it is set and clears it after the line list is shown.
     */
    private boolean stationResolved = false;

    /**
     * Text view of one record; any command on it returns to resultList.
     */
    private Form detailForm = null;

    /**
     * Raw records from queryLinesThrough, in the same order as the trainList rows. The selected row index
     * picks the record used for the detail view.
     */
    private Vector trainData = null;

    /**
     * previous is the screen the back command returns to. Only query and back go on the form; the
     * lists get their own commands when they are built.
     */
    public StationQueryForm(final String title, Display aDisplay,
            Displayable currentDisplay, ResourceManager aService) {
        super(title);

        previous = currentDisplay;
        display = aDisplay;
        service = aService;

        stationResolved = false;

        queryCommand = new Command("查询", Command.OK, 1);
        backCommand = new Command("返回", Command.BACK, 1);
        selectCommand = new Command("选择", Command.OK, 1);
        detailCommand = new Command("详情", Command.OK, 1);

        stationField = new TextField("车站", "", 30, TextField.ANY);
        append(stationField);

        addCommand(queryCommand);
        addCommand(backCommand);

        setCommandListener(this);
    }

    /**
     * Builds a new implicit picker on each call and preselects the first row, so selecting without
     * moving picks it.
     */
    private Screen buildStationList(final Vector stations, final String title) {
        stationList = null;
        stationList = new List(title, Choice.IMPLICIT);
        stationList.addCommand(selectCommand);
        stationList.setCommandListener(this);

        stationList.setTitle(title);
        for (int i = 0; i < stations.size(); i++) {
            stationList.append(stations.elementAt(i).toString(),
                    null);
        }
        if (stationList.size() > 0) {
            stationList.setSelectedIndex(0, true);
        }

        return stationList;
    }

    /**
     * @see javax.microedition.lcdui.CommandListener#commandAction(javax.microedition.lcdui.Command,
     *      javax.microedition.lcdui.Displayable)
     *  
     */
    public final void commandAction(Command c, Displayable d) {
        // One listener serves every screen here, so the branch is chosen by the screen that sent
        // the command.
        if (d == this) {
            if (c == backCommand) {
                // Dropping the cached screens makes the next query build them again.
                trainList = null;
                detailForm = null;
                stationList = null;
                display.setCurrent(previous);
            } else if (c == queryCommand || c == List.SELECT_COMMAND) {
                // The lookup runs on a worker thread, so the UI thread can show the progress
                // canvas meanwhile.
                display.setCurrent(WaitCanvas.getInstance());
                WaitCanvas.getInstance().startAnimation();

                Thread reportThread = new StationQueryThread(this);
                reportThread.start();
            }
        } else if (d == stationList) {
            // Only an unresolved field takes the picked row; the guard keeps a name that is
            // already exact.
            if (!stationResolved) {
                int selected = stationList.getSelectedIndex();
                String station = stationList.getString(selected);

                stationField.setString(station);
                stationResolved = true;
            }

            // Here doQuery runs on the UI thread, without the progress canvas.
            doQuery();

        } else if (d == trainList) {
            if (c == selectCommand || c == List.SELECT_COMMAND) {
                int selected = trainList.getSelectedIndex();
                // The row text is the part before the first comma, and it is passed to queryLineStops as
                // the train name.
                String train = trainList.getString(selected).toString();

                // The stop list's title counts the returned entries, e.g. 5 entries give
                // "查看结果:共5辆车".
                Vector results = service.queryLineStops(train);

                display.setCurrent(buildResultList(results,
                        "查看结果:共"
                                + results.size() + "辆车"));
            } else if (c == backCommand) {
                display.setCurrent(this);
                // With trainList null, the next buildTrainList creates a fresh list with fresh
                // commands.
                trainList = null;
                trainData = null;
            }

        } else if (d == detailForm) {
            display.setCurrent(resultList);
        } else if (d == resultList) {
            if (c == backCommand) {
                display.setCurrent(trainList);
            } else {
                // The index comes from trainList, whose selection still marks the line opened
                // earlier. trainData is in the same order as its rows, so the index picks that
                // line's raw record.
                String info = trainData.elementAt(
                        trainList.getSelectedIndex()).toString();

                buildDetailForm(ResourceManager.formatRouteInfo(info), "详情");

                display.setCurrent(detailForm);
            }
        }
    }

    /**
     * Resolves the field text first. Empty text gives an alert; findStations returning 0 matches
     * gives a "不存在" alert; 2 or more matches give the picker and an early return; exactly 1 match
     * replaces the field text. The line list is built only after that.
     */
    void doQuery() {

        String station = stationField.getString();

        if (station.length() <= 0) {
            Alert alert = new Alert(null, "请输入车站", null, AlertType.ERROR);

            // The host shows an alert given with its next screen at once, ahead of the queued
            // progress screen, so the form and then the alert are queued in turn.
            display.setCurrent(this);
            display.setCurrent(alert);
            return;
        } else {
            if (!stationResolved) {
                Vector stations = service.findStations(station);

                if (stations.size() == 0) {
                    Alert alert = new Alert(null, "站点" + station
                            + "不存在！", null, AlertType.ERROR);

                    display.setCurrent(this);
                    display.setCurrent(alert);
                    WaitCanvas.getInstance().stopAnimation();
                    return;
                } else if (stations.size() > 1) {
                    // Control comes back through commandAction when a station is picked, which
                    // calls doQuery again with the flag set.
                    display.setCurrent(buildStationList(stations, "请选择车站"));
                    WaitCanvas.getInstance().stopAnimation();
                    return;
                }

                {
                    String name = stations.elementAt(0).toString();
                    stationField.setString(name);
                    stationResolved = true;
                    station = name;
                }
            }
        }

        // Kept in a field because the detail view later indexes it by trainList row.
        trainData = service.queryLinesThrough(station);

        // Title example: station "X" with 3 records gives "X共3辆车".
        buildTrainList(trainData, station + "共"
                + trainData.size() + "辆车");
        display.setCurrent(trainList);

        // Cleared after a successful listing, so an edited field is looked up again next time.
        stationResolved = false;

        WaitCanvas.getInstance().stopAnimation();
    }

    /**
     * Fills the reused trainList with a new title and rows, then preselects the first row.
     */
    private Screen buildTrainList(final Vector trains, final String title) {
        if (trainList == null) {
            trainList = new List(title, Choice.IMPLICIT);
            if (trains.size() > 0) {
                trainList.addCommand(selectCommand);
            }
            trainList.addCommand(backCommand);
            trainList.setCommandListener(this);
        }

        while (trainList.size() > 0) {
            stationList.delete(0);
        }

        trainList.setTitle(title);
        for (int i = 0; i < trains.size(); i++) {
            /* 只显示第一个逗号前的部分 */
            String trinInfo = trains.elementAt(i).toString();
            // Each record must contain a comma; for "K12,a,b" the row is "K12". Without a comma,
            // substring(0, -1) throws StringIndexOutOfBoundsException.
            int comma = trinInfo.indexOf(",");
            trainList.append(trinInfo.substring(0, comma),
                    null);
        }
        if (trainList.size() > 0) {
            trainList.setSelectedIndex(0, true);
        }

        return trainList;
    }

    /**
     * Builds a new stop list on each call, with back (to trainList) and detail (to detailForm).
     */
    private Screen buildResultList(final Vector res, final String title) {
        resultList = null;
        resultList = new List(title, Choice.IMPLICIT);

        for (int i = 0; i < res.size(); ++i) {
            String line = res.elementAt(i).toString();

            resultList.append(line, null);
        }

        resultList.addCommand(backCommand);
        resultList.addCommand(detailCommand);

        resultList.setCommandListener(this);

        return resultList;
    }

    /*
     * build a detail form for given value
     */
    private Screen buildDetailForm(final String val, final String title) {

        detailForm = null;
        detailForm = new Form(title);

        detailForm.append(val);

        detailForm.addCommand(backCommand);
        detailForm.setCommandListener(this);

        return detailForm;
    }

}
