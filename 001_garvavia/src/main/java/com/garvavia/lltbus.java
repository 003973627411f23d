/*
 * MIDlet for a bus lookup app that shows a splash canvas repainted every 10 ms while startApp
 * loads the city index and the saved city's data into a ResourceManager, then builds the main
 * menu. commandAction is the single listener for every screen created here and dispatches first on
 * which screen fired, then on the command. Query forms and most screens are built on first use and
 * kept, while the line overview and result lists are rebuilt on each visit. Changing the city goes
 * through the settings form, a ProgressCanvas and a LoadThread, and switchCity and requestNextPage
 * are static hooks that take this instance.
 */
package com.garvavia;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Screen;
import javax.microedition.midlet.MIDlet;

public class lltbus extends MIDlet
	implements CommandListener {

    /**
     * Fetched once in the constructor and used for every screen change.
     */
    private Display display;
    private SplashCanvas mainCanvas;
    /**
     * Drives the splash repaints; cancelTimer stops it and nulls the field, so a second call does
     * nothing.
     */
    private Timer timer;
    private RepaintTask repaintTask;
    /**
     * Created in startApp and holds the city list plus the current city's lines; switchCity
     * reloads it in place, so every form holding it sees the new city.
     */
    private ResourceManager cityData;
    
    // MainList
    private List mainList = null;

    // Settings Form
    private Form settingsForm = null;
    /**
     * The three query forms are created on first use and then reused, so what was typed into them
     * stays between visits; each gets the display, mainList and cityData.
     */
    private RouteQueryForm stationQuery = null;
    private RouteForm lineQuery = null;
    private StationTrainForm stopQuery = null;

    /**
     * Created on the first detail request and reused; its items are cleared before each new detail
     * is added.
     */
    private Form detailForm = null;
    private Form textForm = null;
    /**
     * Its item order follows cityData's city indices, which are the same numbers SettingStore
     * stores, so the selected index can be saved directly.
     */
    private ChoiceGroup cityChoice = null;
    /**
     * Holds one item whose checked state mirrors SettingStore's flag.
     */
    private ChoiceGroup optionChoice = null;

    private Command okCommand = null;
    private Command backCommand = null;
    private Command exitCommand = null;
    private Command selectCommand = null;
    private Command settingsCommand = null;
    private Command helpCommand = null;
    private Command aboutCommand = null;
    private Command detailCommand = null;
    private Command nextPageCommand = null;
    private Command downloadCommand = null;

    /**
     * Rebuilt each time line browsing is chosen, while stationResults is rebuilt for every
     * selected line.
     */
    private List lineOverview = null;
    private List stationResults = null;
    private List downloadList = null;
    /**
     * Index into cityData.getLineEntries of the next entry to list; showNextPage advances it, and
     * it goes back to 0 on wrap-around or on a city switch.
     */
    private int pageOffset = 0;

    public lltbus() {
        display = Display.getDisplay(this);

        mainCanvas = new SplashCanvas(this);
        timer = new Timer();
        repaintTask = new RepaintTask(mainCanvas);
        // Repaints start at once and repeat every 10 ms until cancelTimer is called.
        timer.schedule(repaintTask, 0, 10);

        // OK, EXIT and BACK types let the device place these commands on its usual keys, and the
        // ITEM commands with priority 2 go into the menu.
        okCommand = new Command("确定", Command.OK, 1);
        exitCommand = new Command("退出", Command.EXIT, 1);
        backCommand = new Command("返回", Command.BACK, 1);

        selectCommand = new Command("选择", Command.ITEM, 2);
        settingsCommand = new Command("设置", Command.ITEM, 2);
        helpCommand = new Command("帮助", Command.ITEM, 2);
        aboutCommand = new Command("关于", Command.ITEM, 2);
        detailCommand = new Command("详情", Command.OK, 1);
        nextPageCommand = new  Command("下一页", Command.ITEM, 1);
        downloadCommand = new Command("下载", Command.OK, 1);
    }

    public void startApp() {
        display.setCurrent(mainCanvas);
        cityData = new ResourceManager();
        // The city index must be loaded before getCityPath or getCityName can map a saved index to
        // a city.
        cityData.loadCities("/city/city.idx");

        int city = SettingStore.getInstance().getCity();
        // If the saved city fails to load, the index is reset to 0 and the method returns before
        // building the menu, so the splash canvas stays current; a later startApp call reads the
        // reset index.
        try {
            cityData.loadResource(cityData.getCityPath(city));
        } catch (Exception ex) {
            SettingStore.getInstance().setCity(0);
            return;
        }

        StringBuffer strbuf = new StringBuffer();
        strbuf.append("巴士通[").append(cityData.getCity()).append("]");
        mainList = new List(strbuf.toString(), List.IMPLICIT);
        // commandAction matches these labels by text, so a label changed here must be changed in
        // the comparisons there too.
        mainList.append("站站查询", null);
        mainList.append("线路查询", null);
        mainList.append("车站查询", null);
        mainList.append("线路浏览", null);
        mainList.append("推荐下载", null);
        mainList.addCommand(okCommand);
        mainList.addCommand(exitCommand);
        mainList.addCommand(settingsCommand);
        mainList.addCommand(helpCommand);
        mainList.addCommand(aboutCommand);
        mainList.setCommandListener(this);
        display.setCurrent(mainList);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean conditional) {
    }

    public final void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

    /**
     * Built once from PromoLinks' titles in order, so a row's index is also the index that getUrl
     * is given when that row is chosen.
     */
    private void showDownloadList() {
        if (downloadList == null) {
            downloadList = new List("欢迎免费下载精品手机软件:", List.IMPLICIT);
            for (int i = 0; i < PromoLinks.getInstance().getTitleCount(); i++) {
                downloadList.append(PromoLinks.getInstance().getTitle(i), null);
            }
            downloadList.addCommand(downloadCommand);
            downloadList.addCommand(backCommand);
            downloadList.setCommandListener(this);
        }
        display.setCurrent(downloadList);
    }

    /**
     * Built only on the first call; the city and option choices are set from SettingStore at that
     * time, and later calls return the same form with whatever the user last left selected.
     */
    private Screen showSettingsScreen() {
        if (settingsForm == null) {
            settingsForm = new Form("设置:");
            cityChoice = new ChoiceGroup("选择城市", ChoiceGroup.EXCLUSIVE);
            for (int i = 0; i < cityData.getCityCount(); i++) {
                cityChoice.append(cityData.getCityName(i), null);
            }
            int city = SettingStore.getInstance().getCity();
            // Assumes the stored city index is below cityData's city count, because the choice
            // group has only that many items.
            cityChoice.setSelectedIndex(city, true);

            optionChoice = new ChoiceGroup("查询选项", ChoiceGroup.MULTIPLE);
            optionChoice.append("模糊查询", null);
            optionChoice.setSelectedIndex(0, SettingStore.getInstance().getFlag());
            settingsForm.append(optionChoice);
            settingsForm.append(cityChoice);
            settingsForm.addCommand(okCommand);
            settingsForm.addCommand(backCommand);
            settingsForm.setCommandListener(this);
        }
        return settingsForm;
    }

    /**
     * Each displayable created here uses this listener, so the outer branches compare s with the
     * stored screen fields, and a screen replaced by a new object is no longer matched through its
     * old reference.
     */
    public void commandAction(Command c, Displayable s) {
        // 主菜单的处理
        if (s == mainList) {
            // An IMPLICIT list fires List.SELECT_COMMAND when a row is picked, so it is handled
            // the same as OK.
            if (c == okCommand || c == List.SELECT_COMMAND) {
                int elem = mainList.getSelectedIndex();
                // The action depends on the row's text, not its index, so reordering the menu does
                // not change the behaviour.
                String stext = mainList.getString(elem);

                System.out.println("selected " + elem);
                // 站站查询
                if (stext.compareTo("站站查询") == 0) {
                    if (stationQuery == null) {
                        stationQuery = new RouteQueryForm(
                            "站站查询", display, mainList, cityData);
                        stationQuery.initCommands();
                    }
                    display.setCurrent(stationQuery);
                }
                    // 线路查询
                else if (stext.compareTo("线路查询") == 0) {
                    if (lineQuery == null) {
                        lineQuery = new RouteForm(
                            "线路查询", display, mainList, cityData);
                        lineQuery.init();
                    }
                    display.setCurrent(lineQuery);
                }
                    // 车站查询
                else if (stext.compareTo("车站查询") == 0) {
                    if (stopQuery == null) {
                        stopQuery = new StationTrainForm(
                            "车站查询", display, mainList, cityData);
                        stopQuery.init();
                    }
                    display.setCurrent(stopQuery);
                }
                    // 全体线路浏览
                else if (stext.compareTo("线路浏览") == 0) {
                    // A fresh empty list is shown at once while SearchThread, which is given this
                    // instance, runs in the background.
                    lineOverview = null;
                    lineOverview = new List("线路汇总", List.IMPLICIT);
                    lineOverview.addCommand(selectCommand);
                    lineOverview.addCommand(nextPageCommand);
                    lineOverview.addCommand(backCommand);
                    lineOverview.setCommandListener(this);
                    // 在后台线程中处理
                    SearchThread searchThread = new SearchThread(this);
                    searchThread.start();
                    display.setCurrent(lineOverview);
                } else if (stext.compareTo("推荐下载") == 0) {
                    showDownloadList();
                }
            } else if (c == exitCommand) {
                // destroyApp does nothing here, so exiting means notifying the platform; a failure
                // is only printed.
                try {
                    destroyApp(false);
                    notifyDestroyed();
                } catch (Exception ex) {
                    System.out.println("Err exit!" + ex.getMessage());
                }
            } else if (c == settingsCommand) {
                display.setCurrent(showSettingsScreen());
            } else if (c == helpCommand) {
                // Help and about reuse the single textForm through showTextForm, and any command
                // on that form returns to the main list.
                display.setCurrent(showTextForm(
                        "捷行公交(巴士通)查询系统\n"
                                + "支持模糊查询，线路浏览，换乘查询，支持二次换乘的查询等。 \n"
                                + "线路分a、b两种类型，a为上行线路，b为下行线路。 \n"
                                + "浏览线路时，每次浏览100个车站,请使用下一页翻页查询。 \n"
                                + "站站查询时，根据路线经过的车站数进行了排序。\n"
                                + "官方网站提供数据制作工具，方便用户自己制作公交数据。\n"
                                + "其他城市的公交数据，请访问官方网站论坛下载。\n"
                                + "欢迎下载捷行其他免费手机软件[列车时刻表]，详情请登录捷行网站。 \n"
                                + "支持本软件发展，请选择下载本站推荐的精品手机软件。\n"
                                + "网址:http://www.jiexing.example \n"
                                + "论坛:http://bbs.jiexing.example \n"
                                + "wap访问:http://wap.jiexing.example \n"
                                + "http://bbs.jiexing.example/wap ",
                        "帮助"));
            } else if (c == aboutCommand) {
                display.setCurrent(showTextForm(
                        new StringBuffer().append("捷行公交(巴士通)查询系统\n\n")
                                .append("程序版本: v0.6.101107\n").append("当前城市: ")
                                .append(cityData.getCity()).append("\n").append(
                                        "数据日期: ").append(
                                        cityData.getDate()).append("\n").append(
                                        "作者: ").append(
                                        cityData.getAuthor()).append("\n").append(
                                        "备注: ")
                                .append(cityData.getMemo())
                                .append("\n\n捷行软件工作室出品")
                                .append("\n网站: http://www.jiexing.example")
                                .append("\n论坛: http://bbs.jiexing.example")
                                .append("\n手机访问: http://wap.jiexing.example")
                                .append("\n\nCopyright © 2008-2010, JIEXING.EXAMPLE, All right reserved.")
                                .toString(), "关于巴士通"));
            }
        } else if (s == textForm) {
            display.setCurrent(mainList);
        }
        // 设置界面的按键处理
        else if (s == settingsForm) {
            if (c == okCommand || c == List.SELECT_COMMAND) {
                // 切换到新的城市数据
                int city = SettingStore.getInstance().getCity();
                // The fuzzy-search flag is saved even when the city stays the same.
                SettingStore.getInstance().setFlag(optionChoice.isSelected(0));
                // Picking the city already loaded only refreshes the title and returns, so with
                // city 2 saved, choosing 2 again does no reload, while choosing 3 saves 3 and
                // starts loading.
                if (city == cityChoice.getSelectedIndex()) {
                    StringBuffer strbuf = new StringBuffer();
                    strbuf.append("巴士通[").append(cityData.getCity()).append(
                            "]");
                    mainList.setTitle(strbuf.toString());
                    display.setCurrent(mainList);
                    return;
                }
                SettingStore.getInstance().setCity(cityChoice.getSelectedIndex());
                // The progress canvas is shown and started before LoadThread begins; switchCity
                // stops it once loading succeeds.
                display.setCurrent(ProgressCanvas.getInstance());
                ProgressCanvas.getInstance().start();
                LoadThread loadThread = new LoadThread(this);
                loadThread.start();
            } else if (c == backCommand) {
                display.setCurrent(mainList);
            }
        }
        // 线路汇总的处理
        else if (s == lineOverview) {
            if (c == selectCommand || c == List.SELECT_COMMAND) {
                int elem = lineOverview.getSelectedIndex();
                String stext = lineOverview.getString(elem);
                // The row text is the line name that showNextPage cut at the first comma, and it
                // is used as the key for the stop lookup.
                Vector line = cityData.queryLineStops(stext);
                StringBuffer strbuf = new StringBuffer();
                // The title carries the stop count, for example 共12个车站 for a line with twelve
                // stops.
                strbuf.append("查看结果:").append("共").append(line.size())
                        .append(
                            "个车站");
                display.setCurrent(
                    showResultList(line, strbuf.toString()));
            } else if (c == backCommand) {
                display.setCurrent(mainList);
            } else if (c == nextPageCommand) {
                showNextPage();
            }
        } else if (s == detailForm) {
            // back from detail
            display.setCurrent(stationResults);
        } // 检索结果的处理
        else if (s == stationResults) {
            if (c == backCommand) {
                display.setCurrent(lineOverview);
            } else {
                String value = cityData.getLineEntry(
                    lineOverview.getString(lineOverview.getSelectedIndex())
                );
                String detail = ResourceManager.formatRouteInfo(value);
                if (detailForm == null) {
                    detailForm = new Form("详情");
                    detailForm.addCommand(backCommand);
                    detailForm.setCommandListener(this);
                }
                detailForm.setTitle("详情");
                // The form is reused, so its old content is removed before the new detail is
                // added.
                detailForm.deleteAll();
                detailForm.append(detail);
                display.setCurrent(detailForm);
            }
        } else if (s == downloadList) {
            if (c == downloadCommand || c == List.SELECT_COMMAND) {
                try {
                    int elem = downloadList.getSelectedIndex();
                    // platformRequest opens the chosen entry's URL and the app then exits; if the
                    // connection cannot be made, the trace is printed and the download list stays
                    // on screen.
                    platformRequest(PromoLinks.getInstance().getUrl(elem));
                    destroyApp(true);
                    notifyDestroyed();
                } catch (ConnectionNotFoundException ex) {
                    ex.printStackTrace();
                }
            } else {
                display.setCurrent(mainList);
            }
        }
    }

    /**
     * One form serves every text page, so its title and content are replaced on each call and the
     * caller gets the filled form.
     */
    private Screen showTextForm(String text, String title) {
        if (textForm == null) {
            textForm = new Form(title);
            textForm.addCommand(backCommand);
            textForm.setCommandListener(this);
        }
        textForm.setTitle(title);
        textForm.deleteAll();
        textForm.append(text);
        return textForm;
    }

    /**
     * Lists up to 100 line names starting at pageOffset, then moves the offset past them; with 250
     * entries the offsets go 0, 100, 200, 250, and the next call finds 250 not below 250 and
     * starts again at 0.
     */
    private void showNextPage() {
        String[] text = cityData.getLineEntries();

        if (pageOffset >= text.length) {
            pageOffset = 0;
        }
        lineOverview.deleteAll();
        int i = 0;
        for (; i < 100; i++) {
            if (i + pageOffset >= text.length) {
                break;
            }
            // Each entry is cut at its first comma, so an entry with no comma makes substring
            // throw.
            int icomma = text[i + pageOffset].indexOf(",");
            String name = text[i + pageOffset].substring(0, icomma);
            lineOverview.append(name, null);
        }
        pageOffset += i;
        // The first row is selected only when there are entries, because an empty list has no
        // index 0.
        if (text.length > 0) {
            lineOverview.setSelectedIndex(0, true);
        }
    }

    /**
     * A new list is built for each result set from each element's toString, and the stationResults
     * field is pointed at it so commandAction matches the current list.
     */
    private Screen showResultList(Vector items, String title) {
        stationResults = null;
        stationResults = new List(title, List.IMPLICIT);
        for (int i = 0; i < items.size(); i++) {
            stationResults.append(items.elementAt(i).toString(), null);
        }
        stationResults.addCommand(backCommand);
        stationResults.addCommand(detailCommand);
        stationResults.setCommandListener(this);
        return stationResults;
    }

    /**
     * Runs after a city change is saved: it clears the paging offset, reloads cityData from the
     * saved index and reports success or failure with an alert over the main list.
     */
    static void switchCity(lltbus thiz) {
        thiz.pageOffset = 0;
        int city = SettingStore.getInstance().getCity();
        try {
            thiz.cityData.loadResource(thiz.cityData.getCityPath(city));
        } catch (Exception ex) {
            // On failure the saved index goes back to 0, but cityData is not reloaded here.
            SettingStore.getInstance().setCity(0);
            Alert infoAlert = new Alert("切换失败", "切换城市失败!", null, AlertType.ERROR);
            // The main list is queued first, so the alert shows over it and returns to it.
            thiz.display.setCurrent(thiz.mainList);
            thiz.display.setCurrent(infoAlert);
            return;
        }
        // The progress animation is stopped only after a successful load, before the retitled main
        // list and the success alert are shown.
        ProgressCanvas.getInstance().stop();
        Alert infoAlert = new Alert("切换成功", "切换城市成功!", null, AlertType.INFO);

        StringBuffer strbuf = new StringBuffer();
        strbuf.append("巴士通[").append(thiz.cityData.getCity()).append("]");
        thiz.mainList.setTitle(strbuf.toString());
        thiz.display.setCurrent(thiz.mainList);
        thiz.display.setCurrent(infoAlert);
    }

    /**
     * Lets code outside this class trigger the private paging step with the instance it was given.
     */
    static void requestNextPage(lltbus m) {
        m.showNextPage();
    }
}
