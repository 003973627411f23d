/*
 * Finds routes between a start station and a destination station. doQuery runs on the UI thread
 * and resolves each station in turn through findStations, sharing one picker. Once both stations
 * are resolved, it shows the WaitCanvas and starts a QueryThread. runQuery tries queryDirect and,
 * when that finds nothing, falls back to queryTransfers. It stores the records and the
 * transferQuery flag, then builds routeList. Selecting a direct row lists that line's stops.
 * Selecting a transfer row builds a text description of the two legs with describeSegment.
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
 * 查询界面
 */
public final class TransferQueryForm extends Form implements CommandListener {
    /**
     * Start station text; it becomes the exact name once resolved, and describeSegment uses it as
     * the first leg's start.
     */
    private TextField fromField;

    /**
     * Destination text; it becomes the exact name once resolved, and it ends the second leg.
     */
    private TextField toField;

    private ResourceManager service;

    /**
     * 指令：查询
     */
    private Command queryCommand = null;

    /**
     * 指令: 详情
     */
    private Command detailCommand = null;

    /**
     * 指令：选择
     */
    private Command selectCommand = null;

    /**
     * 指令：返回
     */
    private Command backCommand = null;

    /**
     * 返回时显示的界面
     */
    private Displayable previous;

    private Display display;

    /**
     * Routes found by runQuery, with rows in the same order as results.
     */
    private List routeList = null;

    /**
     * One picker serves both fields; the flags decide which field a pick fills.
     */
    private List choiceList = null;

    /**
     * Stops of the direct line chosen in routeList.
     */
    private List detailList = null;

    /**
     * The station flags are set when a field holds an exact name from findStations. runQuery
     * clears both after a search, and so does the query command, as the fields may have been
     * edited since.
     */
    private boolean fromResolved = false;

    private boolean toResolved = false;

    /**
     * Text view; any command on it returns to routeList.
     */
    private Form detailForm = null;

    /**
     * Raw records from runQuery; the selected routeList row index picks one.
     */
    private Vector results = null;

    /**
     * True when results came from queryTransfers. It decides how buildRouteList formats rows
     * and what selecting a row does, so it must be set before buildRouteList runs.
     */
    private boolean transferQuery = false;

    public TransferQueryForm(final String title, Display aDisplay,
            Displayable currentDisplay, ResourceManager aService) {
        super(title);

        previous = currentDisplay;
        display = aDisplay;
        service = aService;

        toResolved = false;
        fromResolved = false;

        queryCommand = new Command("查询", Command.OK, 1);
        backCommand = new Command("返回", Command.BACK, 1);
        selectCommand = new Command("选择", Command.OK, 1);
        detailCommand = new Command("详情", Command.OK, 1);

        fromField = new TextField("出发站", "", 30, TextField.ANY);
        toField = new TextField("目的站", "", 30, TextField.ANY);
        append(fromField);
        append(toField);

        addCommand(queryCommand);
        addCommand(backCommand);

        setCommandListener(this);
    }

    /**
     * Builds a new implicit picker on each call and preselects the first row.
     */
    private Screen buildChoiceList(final Vector stations, final String title) {
        choiceList = null;
        choiceList = new List(title, Choice.IMPLICIT);
        choiceList.addCommand(selectCommand);
        choiceList.setCommandListener(this);

        choiceList.setTitle(title);
        for (int i = 0; i < stations.size(); ++i) {
            choiceList.append(stations.elementAt(i).toString(), null);
        }
        if (choiceList.size() > 0)
            choiceList.setSelectedIndex(0, true);
        return choiceList;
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
                routeList = null;
                detailForm = null;
                choiceList = null;
                display.setCurrent(previous);
            } else if (c == queryCommand || c == List.SELECT_COMMAND) {
                fromResolved = false;
                toResolved = false;
                doQuery();
            }
        } else if (d == choiceList) {
            // A pick fills the start field while it is unresolved, otherwise the destination
            // field. doQuery then continues; for example, a destination with several matches opens
            // the picker again for that field.
            if (!fromResolved) {
                int selected = choiceList.getSelectedIndex();
                String station = choiceList.getString(selected);

                fromField.setString(station);
                fromResolved = true;
            } else if (!toResolved) {
                int selected = choiceList.getSelectedIndex();
                String station = choiceList.getString(selected);

                toField.setString(station);
                toResolved = true;
            }

            doQuery();
        } else if (d == routeList) {
            if (c == selectCommand || c == List.SELECT_COMMAND) {
                int selected = routeList.getSelectedIndex();
                String route = results.elementAt(selected).toString();

                if (!transferQuery) {
                    // A direct row reads "line name,rest", so the text before the first comma is
                    // passed to queryLineStops.
                    String stations = routeList.getString(selected);
                    Vector ret = service.queryLineStops(stations.substring(
                            0,
                            stations.indexOf(",")));

                    display.setCurrent(buildStopList(ret, "查看结果:共"
                            + ret.size() + "站"));
                } else {
                    StringBuffer info = new StringBuffer();
                    String firstLine;
                    String fromStation;
                    String toStation;
                    String tranStation;
                    String tranLine;

                    // A transfer record starts "firstLine,tranStation,tranLine,"; "L1,S,L2,x"
                    // gives L1, S and L2. It needs at least three commas for the third indexOf to
                    // find one.
                    firstLine = route.substring(0, route.indexOf(","));
                    route = route.substring(route.indexOf(",") + 1, route
                            .length());

                    tranStation = route.substring(0, route.indexOf(","));
                    route = route.substring(route.indexOf(",") + 1, route
                            .length());
                    tranLine = route.substring(0, route.indexOf(","));

                    info.append("乘坐" + firstLine + "至" + tranStation
                            + "换乘" + tranLine + "。" + "具体线路如下:\n\n");

                    // The fields still hold the exact names set during resolution, which
                    // describeSegment looks up in the stop lists.
                    fromStation = fromField.getString();
                    toStation = toField.getString();

                    info.append(describeSegment(fromStation, tranStation,
                            firstLine));

                    info.append("\n\n");

                    info.append(describeSegment(tranStation, toStation,
                            tranLine));

                    buildDetailForm(info.toString(), "查看结果");
                    display.setCurrent(detailForm);
                }
            } else if (c == backCommand) {
                display.setCurrent(this);
                routeList = null;
                results = null;
            }
        } else if (d == detailForm) {
            // detailForm is reached both from a transfer row and from detailList, and either way
            // any command returns to routeList.
            display.setCurrent(routeList);
        } else if (d == detailList) {
            if (c == backCommand) {
                display.setCurrent(routeList);
            } else {
                // The detail follows the line selected in routeList, not the selected stop, and
                // uses its text before the first comma.
                int selected = routeList.getSelectedIndex();
                String train = routeList.getString(selected);

                String info = service.getLineEntry(train.substring(0,
                        train.indexOf(",")));

                buildDetailForm(ResourceManager.formatRouteInfo(info), "查看结果");

                display.setCurrent(detailForm);
            }
        }
    }

    /**
     * Joins the stops of line from one station to another with "-". For stops [A,B,C,D], going
     * from B to D gives "line:\nB-C-D". For [A,B,C,A], going from C to A, A is first found at 0,
     * which is before C, so the search restarts at 2, finds 3, and gives "C-A".
     */
    private String describeSegment(final String from, final String to,
            final String line) {
        StringBuffer buf = new StringBuffer();
        Vector ret = service.queryLineStops(line);

        int start = ret.indexOf(from);
        int end = ret.indexOf(to);

        buf.append(line + ":\n");

        // If the destination comes before the start, look for its next occurrence after the start
        if (start > end) {
            end = ret.indexOf(to, start);
        }

        for (int i = start; i < end; ++i) {
            buf.append(ret.elementAt(i).toString() + "-");
        }
        // When to is not found, end stays -1 and only the "line:" header is returned.
        if (end >= 0)
            buf.append(ret.elementAt(end));

        return buf.toString();
    }

    /**
     * 执行一次查询。
     * 
     *  
     */
    void doQuery() {
        String fromStation;
        String toStation;

        fromStation = fromField.getString();
        if (fromStation.length() <= 0) {
            Alert alert = new Alert(null, "请输入起始站", null, AlertType.ERROR);
            display.setCurrent(alert, this);
            return;
        } else if (!fromResolved) {
            Vector stations;

            stations = service.findStations(fromStation);

            if (stations.size() <= 0) {
                Alert alert = new Alert(null, "站点" + fromStation
                        + "不存在！", null, AlertType.ERROR);
                display.setCurrent(alert, this);
                return;
            } else if (stations.size() != 1) {
                display.setCurrent(buildChoiceList(stations, "请选择出发站"));
                return;
            } else {
                String station = stations.elementAt(0).toString();
                fromField.setString(station);
                fromResolved = true;
            }
        }

        toStation = toField.getString();

        if (toStation.length() <= 0) {
            Alert alert = new Alert(null, "请输入目的站", null, AlertType.ERROR);
            display.setCurrent(alert, this);
            return;
        } else if (!toResolved) {
            Vector stations = service.findStations(toStation);

            if (stations.size() <= 0) {
                Alert alert = new Alert(null, "站点" + toStation
                        + "不存在！", null, AlertType.ERROR);
                display.setCurrent(alert, this);
                return;
            } else if (stations.size() > 1) {
                display.setCurrent(buildChoiceList(stations, "请选择目标站"));
                return;
            } else {
                String station = stations.elementAt(0).toString();
                toField.setString(station);
                toResolved = true;
            }
        }

        // Only the search runs on the worker thread; resolution above stays on the UI thread.
        display.setCurrent(WaitCanvas.getInstance());
        WaitCanvas.getInstance().startAnimation();

        Thread reportThread = new QueryThread(this);
        reportThread.start();
    }

    /**
     * Builds a new list on each call. Select is added only when there are routes. How rows are
     * shown depends on transferQuery.
     */
    private Screen buildRouteList(final Vector routes, final String title) {
        routeList = null;
        routeList = new List(title, Choice.IMPLICIT);
        if (routes.size() > 0) {
            routeList.addCommand(selectCommand);
        }

        routeList.addCommand(backCommand);
        routeList.setCommandListener(this);

        routeList.setTitle(title);
        for (int i = 0; i < routes.size(); ++i) {
            String res;

            // Transfer records are shown as returned.
            if (transferQuery) {
                routeList.append(routes.elementAt(i).toString(), null);
            } else {
                res = routes.elementAt(i).toString();
                int index = res.indexOf(",");
                // Direct records start with a numeric ID: "12,rest" becomes getLineNameAt(12) +
                // ",rest". A non-numeric prefix makes parseInt throw NumberFormatException.
                int stationID = Integer.parseInt(res.substring(0, index));
                res = service.getLineNameAt(stationID) + ","
                        + res.substring(index + 1, res.length());
                routeList.append(res, null);
            }
        }
        if (routeList.size() > 0)
            routeList.setSelectedIndex(0, true);

        return routeList;
    }

    /*
     *  
     * build a detail form for given value
     * 
     *  
     */
    private Screen buildDetailForm(final String val, final String title) {
        detailForm = null;
        detailForm = new Form(title);

        detailForm.append(val);

        detailForm.addCommand(backCommand);
        detailForm.setCommandListener(this);

        return detailForm;
    }

    /**
     * build a list for given vector (detail for a train)
     * 
     *  
     */
    private Screen buildStopList(final Vector stations, final String title) {
        detailList = null;
        detailList = new List(title, Choice.IMPLICIT);

        for (int i = 0; i < stations.size(); i++) {
            detailList.append(stations.elementAt(i).toString(), null);
        }

        detailList.addCommand(backCommand);
        detailList.addCommand(detailCommand);

        detailList.setCommandListener(this);

        return detailList;
    }

    /**
     * run a query about transfer query
     * 
     * @param query
     *            the transfer query form
     */
    static void runQuery(final TransferQueryForm query) {
        String fromStation;
        String toStation;
        Vector results;

        fromStation = query.fromField.getString();
        toStation = query.toField.getString();

        // Writes both station names to standard output.
        System.out.println("zzform::queryZZ " + fromStation + " " + toStation);

        results = query.service.queryDirect(fromStation, toStation);
        query.transferQuery = false;

        if (results.size() == 0) {
            // 放宽查询范围，进行换乘查询。
            results = query.service.queryTransfers(fromStation, toStation);
            query.transferQuery = true;
        }
        // Stored so that a selected routeList row can be mapped back to its raw record.
        query.results = results;

        query.display.setCurrent(query.buildRouteList(results, fromStation
                + "至" + toStation + "共" + results.size()
                + "辆车"));

        WaitCanvas.getInstance().stopAnimation();

        query.toResolved = false;
        query.fromResolved = false;
    }
}
