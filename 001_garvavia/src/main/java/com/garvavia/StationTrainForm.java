/*
 * Lets the user look up a station and browse the lines that pass through it. The query command
 * shows the progress canvas and runs query() directly in the listener. findStations then leads to
 * an error alert, a pick list of candidates, or a single station written back into the field.
 * queryLinesThrough fills the lines list with each entry cut off before its first comma, while the
 * full entries are kept in carNames. Choosing a line lists its stops via queryLineStops, and the
 * detail command on that list opens a form with a formatted entry taken from carNames.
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

public final class StationTrainForm extends Form implements CommandListener {
    private Display display = null;
    private Displayable backScreen = null;

    private List stationList = null;
    /**
     * Rows are the line names shown for the resolved station.
     */
    private List trainList = null;
    /**
     * Holds the stops of the line picked in trainList.
     */
    private List carList = null;
    private Command queryCmd = null;
    private Command selectCmd = null;
    private Command backCmd = null;
    private Command detailCmd = null;

    private ResourceManager service = null;
    private TextField stationField = null;
    /**
     * True once the field holds an exact station name, so query() skips findStations; query()
     * resets it after showing the lines.
     */
    private boolean fromChoice = false;
    private Form detailForm = null;
    /**
     * Full entries from queryLinesThrough, in the same order as the rows of trainList.
     */
    private Vector carNames = null;

    /**
     * Only stores its arguments; the field and the commands are built by init().
     */
    public StationTrainForm(String title, Display de, Displayable back,
                            ResourceManager mgr) {
        super(title);

        backScreen = back;

        display = de;
        service = mgr;

        fromChoice = false;
    }

    /**
     * selectCmd goes onto the station pick list and onto the lines list when lines were found, and
     * detailCmd goes only onto the stop list.
     */
    public void init() {
        queryCmd = new Command("查询", Command.OK, 1);
        backCmd = new Command("返回", Command.BACK, 1);
        selectCmd = new Command("选择", Command.OK, 1);
        detailCmd = new Command("详情", Command.OK, 1);

        stationField = new TextField("车站", "", 30, TextField.ANY);
        this.append(stationField);

        this.addCommand(queryCmd);
        this.addCommand(backCmd);

        this.setCommandListener(this);
    }

    /**
     * One list is reused: it is cleared, retitled and refilled, with the first entry preselected
     * so that a select acts on a valid index.
     */
    private Screen showStations(Vector stations, String title) {
        if (stationList == null) {
            stationList = new List(title, List.IMPLICIT);
            stationList.addCommand(selectCmd);
            stationList.setCommandListener(this);
        }

        stationList.deleteAll();

        stationList.setTitle(title);

        for (int i = 0; i < stations.size(); i++) {
            stationList.append(stations.elementAt(i).toString(), null);
        }

        if (stationList.size() > 0) {
            stationList.setSelectedIndex(0, true);
        }

        return stationList;
    }

    public void commandAction(Command c, Displayable d) {
        if (d == this) {
            if (c == backCmd) {
                display.setCurrent(backScreen);
            } else if (c == queryCmd || c == List.SELECT_COMMAND) {
                display.setCurrent(ProgressCanvas.getInstance());
                ProgressCanvas.getInstance().start();

                // Runs synchronously in the listener; query() stops the progress canvas on each
                // path.
                this.query();
            }
        } else if (d == stationList) { // select station
            // A pick copies the station into the field and marks it as resolved, so query() goes
            // straight to queryLinesThrough.
            if (!fromChoice) {
                int index = stationList.getSelectedIndex();
                String lineStr = stationList.getString(index);
                stationField.setString(lineStr);
                fromChoice = true;
            }
            query();
        } else if (d == trainList) {
            // The row text, which is the entry before its comma, is passed as the line name whose
            // stops are listed.
            if (c == selectCmd || c == List.SELECT_COMMAND) {
                int index = trainList.getSelectedIndex();

                String line = trainList.getString(index).toString();

                Vector trains = service.queryLineStops(line);

                this.display.setCurrent(showCars(trains, "查看结果:共"
                        + trains.size() + "辆车"));
                return;
            } else if (c == backCmd) {
                display.setCurrent(this);
            }
        } else if (d == detailForm) {
            // Any command on the detail form returns to the stop list.
            this.display.setCurrent(carList);
        } else if (d == carList) {
            if (c == backCmd) {
                this.display.setCurrent(trainList);
                return;
            }

            // details of the train selected in the train list
            int index = trainList.getSelectedIndex();
            // The index read from trainList is used to pick the full entry in carNames, since both
            // lists keep the same order.
            String train = carNames.elementAt(index).toString();

            // The formatted text is shown on the reusable detail form instead of in an alert.
            String info = ResourceManager.formatRouteInfo(train);
            String title = "详情";
            this.showDetail(display, info, title);
        }
    }

    /**
     * Each path ends by stopping the progress canvas that commandAction started.
     */
    private void query() {
        String station = stationField.getString();

        // An empty field leads to an error alert over the form instead of a lookup.
        if (station.length() <= 0) {
            Alert alert = new Alert(null, "请输入车站", null, AlertType.ERROR);
            // The host shows an alert given with its next screen at once, ahead of the queued
            // progress screen, so the form and then the alert are queued in turn.
            display.setCurrent(this);
            display.setCurrent(alert);
            ProgressCanvas.getInstance().stop();

            return;
        }

        if (!fromChoice) {
            // With one match the station is adopted in this same call; with two or more the pick
            // list is shown and this call ends.
            Vector stations = service.findStations(station);
            if (stations.size() == 0) {
                Alert alert = new Alert(null, "站点" + station + "不存在！", null,
                        AlertType.ERROR);
                display.setCurrent(this);
                display.setCurrent(alert);
                ProgressCanvas.getInstance().stop();
                return;
            }

            if (stations.size() > 1) {
                display.setCurrent(showStations(stations, "请选择车站"));
                ProgressCanvas.getInstance().stop();
                return;
            }

            // The single match replaces the typed text, so the lines query uses the exact station
            // name.
            station = stations.elementAt(0).toString();
            stationField.setString(station);
            fromChoice = true;
        }

        // carNames is replaced on each successful query, and the title counts its entries.
        carNames = service.queryLinesThrough(station);
        this.display.setCurrent(this.showTrains(this.carNames, station + "共"
                + this.carNames.size() + "辆车"));
        // Cleared so that the next edit of the field goes through findStations again.
        fromChoice = false;

        ProgressCanvas.getInstance().stop();
    }

    /**
     * selectCmd is removed and then added back only when entries exist, so an empty result offers
     * only the back command.
     */
    private Screen showTrains(Vector stations, String title) {
        if (trainList == null) {
            trainList = new List(title, List.IMPLICIT);
            trainList.addCommand(backCmd);
            trainList.setCommandListener(this);
        }

        trainList.removeCommand(selectCmd);
        if (stations.size() > 0) {
            trainList.addCommand(selectCmd);
        }
        // The station pick list is emptied once a station has been resolved.
        if (stationList != null) {
            stationList.deleteAll();
        }

        trainList.deleteAll();
        trainList.setTitle(title);

        for (int i = 0; i < stations.size(); i++) {
            String station = stations.elementAt(i).toString();
            // The row keeps only the text before the first comma, and that text is what
            // queryLineStops later receives.
            int index = station.indexOf(",");
            station = station.substring(0, index);
            trainList.append(station, null);
        }

        if (trainList.size() > 0) {
            trainList.setSelectedIndex(0, true);
        }

        return trainList;
    }

    /**
     * Created once with back and detail commands; later calls only retitle and refill it.
     */
    private Screen showCars(Vector cars, String title) {
        if (carList == null) {
            carList = new List(title, List.IMPLICIT);
            carList.addCommand(backCmd);
            carList.addCommand(detailCmd);
            carList.setCommandListener(this);
        }
        carList.setTitle(title);
        carList.deleteAll();

        for (int i = 0; i < cars.size(); i++) {
            carList.append(cars.elementAt(i).toString(), null);
        }

        return carList;
    }

    /**
     * The form is created once with a back command; each call clears it, retitles it and appends
     * the info as a single string item.
     */
    private void showDetail(Display display, String info, String title) {
        if (detailForm == null) {
            detailForm = new Form(title);

            detailForm.addCommand(backCmd);
            detailForm.setCommandListener(this);

        }

        detailForm.deleteAll();

        detailForm.setTitle(title);
        detailForm.append(info);
        display.setCurrent(detailForm);
    }
}
