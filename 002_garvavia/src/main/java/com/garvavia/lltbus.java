/*
 * Runs a bus query MIDlet. The constructor shows a splash canvas that a timer repaints, and
 * creates the commands that every screen shares. startApp reads the city index and the stored
 * city's data into cityData, then builds the main menu. commandAction first checks which screen
 * raised a command, then which command it was. Some screens are rebuilt on each visit and others
 * are cached in fields. cityData, pageOffset and the SettingStore singleton are shared by the menu
 * handlers, by switchCity after a city change, and by fillLinePage, which shows the line list 100
 * entries at a time.
 */
package com.garvavia;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Screen;
import javax.microedition.midlet.MIDlet;

/**
 * @(#)Lltbus Main Form of Bus Query
 */
public class lltbus extends MIDlet implements CommandListener
{
  private Display      display;      // The display for this MIDlet
  private SplashCanvas   mainCanvas;
  /**
   * Drives the splash animation: repaintTask is scheduled on it in the constructor, and only
   * cancelTimer stops it.
   */
  private java.util.Timer timer;
  private RepaintTask repaintTask;

  /**
   * Holds the city index and the current city's bus data; it is handed to every query form and is
   * reloaded by switchCity.
   */
  private ResourceManager cityData;

  //main menu form
  private List mainList = null;

  //setting options form
  private Form settingsForm = null;
  
  //station query form
  private TransferQueryForm stationQuery = null;
  private RouteQueryForm lineQuery = null;
  private StationQueryForm stopQuery = null;
  
  /**
   * Both forms are rebuilt on each use and set to null when dismissed, so the identity checks in
   * commandAction only match the form that is currently in use.
   */
  private Form detailForm = null;
  private Form resultForm = null;
  
  //choose form
  private ChoiceGroup cityChoice = null;
  
 
  //some simple commands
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
   * lineOverviewList is rebuilt on each browse, lineResultList holds the stops of one chosen line,
   * and downloadList is built once and then kept.
   */
  private  List lineOverviewList = null;
  private  List lineResultList = null;
  private List downloadList = null;
  
  //分页
  private int pageOffset = 0;
  
  /** Default constructor
   * 
   */
  public lltbus()
  {
    display = Display.getDisplay(this);
    // The splash canvas is shown first in startApp and stays up until the city data has loaded.
    mainCanvas = new SplashCanvas(this);

    //开定时器，用来应用程序动画
    timer = new java.util.Timer();
    repaintTask = new RepaintTask(mainCanvas);
    // Repaints the splash every 10 ms, starting at once, until cancelTimer is called.
    timer.schedule(repaintTask, 0, 10);

    //创建一些常用的Command
    okCommand = new Command("确定", javax.microedition.lcdui.Command.OK, 1);
    // All screens share these commands; commandAction tells them apart by object identity combined
    // with the screen that raised them, so one backCommand serves every form.
    exitCommand = new Command("退出", javax.microedition.lcdui.Command.EXIT, 1);
    backCommand = new Command("返回", javax.microedition.lcdui.Command.BACK, 1);
    selectCommand = new Command("选择", javax.microedition.lcdui.Command.ITEM, 2);
    settingsCommand = new Command("设置", javax.microedition.lcdui.Command.ITEM, 2);
    helpCommand = new Command("帮助", javax.microedition.lcdui.Command.ITEM, 2);
    aboutCommand = new Command("关于", javax.microedition.lcdui.Command.ITEM, 2);
    detailCommand = new Command("详情", javax.microedition.lcdui.Command.OK, 1);
    nextPageCommand = new Command("下一页", javax.microedition.lcdui.Command.ITEM, 1);
    downloadCommand = new Command("下载", javax.microedition.lcdui.Command.OK, 1);
  }

  /** Application Manage Method : application will be started.
   */
  public void startApp()
  {
    
    //分配任务并显示
    display.setCurrent(mainCanvas);
    cityData = new ResourceManager();
    // The city index has to be loaded first, because the resource path for the stored city comes
    // from getCityPath.
    cityData.loadCities("/city/city.idx");
    
    try
    {
      cityData.loadResource(
          cityData.getCityPath(SettingStore.getInstance().getCity()));
    } catch (Exception e)
    {
      // If the stored city fails to load, the setting falls back to index 0 and startApp returns
      // before the main menu is built.
      SettingStore.getInstance().setCity(0);
      return;
    }
    
    //初始化主界面
    mainList =
        new List("巴士通["+ cityData.getCity() +"]", List.IMPLICIT);
    // commandAction dispatches by comparing against these exact strings, so any change to this
    // text must be made there as well.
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

  /** Application Manage Method : application will be paused.
   */
  public void pauseApp()
  {
  }

  /** Application Manage Method : application will be destroyed.
   */
  public void destroyApp(boolean flag)
  {
  }

  /** Cancel the repaint timer and clear the timer object.
   * 
   */
  public final void cancelTimer()
  {
    if (timer != null)
    {
      timer.cancel();
    }
    // Setting the field to null makes later calls skip the cancel.
    timer = null;
  }

  

  /** Return a screen for set options. A dialog to show with return button.
   * 
   * @return A dialog form to set options.
   */
  private Screen settingsScreen()
  {
    // Built once and cached until the back command clears it. The city list and selection reflect
    // cityData and SettingStore at build time.
    if(settingsForm == null)
    {
      settingsForm = new Form("设置:");
      
      cityChoice = new ChoiceGroup("选择城市", Choice.EXCLUSIVE);
      
      // Cities are appended in index order, so the selected choice index is also the city index
      // saved in SettingStore.
      for(int ii = 0;ii < cityData.getCityCount();ii++)
      {
        cityChoice.append(cityData.getCityName(ii), null);
      }
      
      final int cityIndex = SettingStore.getInstance().getCity();
      // The stored index must lie in 0..getCityCount()-1, otherwise setSelectedIndex throws.
      cityChoice.setSelectedIndex(cityIndex, true);
      settingsForm.append(cityChoice);
      settingsForm.addCommand(okCommand);
      settingsForm.addCommand(backCommand);
      settingsForm.setCommandListener(this);
    }
    return settingsForm;
  }

  /** Override 'commandAction' method in CommandListener interface to handle
   * the commands of all screens of this MIDlet, including the menu items.
   * 
   * @param command The action command.
   * @param dispForm The form of command act.
   */
  public void commandAction(Command command, Displayable dispForm)
  {
    // main form
    if(dispForm == mainList)
    {
      // Both the OK command and the implicit list's select action open the highlighted entry,
      // which is identified by its text.
      if ((command == okCommand) || (command == List.SELECT_COMMAND))
      {
        int selected = mainList.getSelectedIndex();
        String item = mainList.getString(selected);
        System.out.println("selected " + selected);
        if (item.compareTo("站站查询") == 0)
        {
          //重新创建stationQuery
          stationQuery = null;
          // Query forms are rebuilt on every entry, so none keeps input from an earlier visit;
          // each one receives display, mainList and cityData.
          stationQuery = new TransferQueryForm("站站查询", display, mainList,
              cityData);
          display.setCurrent(stationQuery);
        }else if (item.compareTo("线路查询") == 0)
        {
          //重新创建lineQuery
          lineQuery = null;
          lineQuery = new RouteQueryForm("线路查询", display, mainList,
              cityData);
          display.setCurrent(lineQuery);
        }else if (item.compareTo("车站查询") == 0)
        {
          //stopQuery
          stopQuery = null;
          stopQuery = new StationQueryForm("车站查询", display, mainList,
              cityData);
          display.setCurrent(stopQuery);
        }else if(item.compareTo("推荐下载") == 0)
        {
          // Built on the first visit only and reused afterwards.
          if(downloadList==null)
          {
            downloadList = new List("欢迎免费下载精品手机软件:", List.IMPLICIT);
            downloadList.append("UCWEB:好用的手机浏览器", null);
            downloadList.append("手机电视:用手机在线看NBA", null);
            downloadList.append("手机邮箱:用手机收邮件", null);
            downloadList.append("网秦手机杀毒:手机也要杀毒", null);
            downloadList.append("网秦手机防盗:丢手机不用怕", null);
            downloadList.append("网秦通讯管家:电话短信过滤", null);
            downloadList.addCommand(downloadCommand);
            downloadList.addCommand(backCommand);
            downloadList.setCommandListener(this);
          }
          display.setCurrent(downloadList);
        }else if(item.compareTo("线路浏览") == 0)
        {
          lineOverviewList = null;
          // The list starts empty and is shown right after the SearchThread, which is given this
          // MIDlet, has been started.
          lineOverviewList = new List("线路汇总", List.IMPLICIT);
          lineOverviewList.addCommand(selectCommand);
          lineOverviewList.addCommand(nextPageCommand);
          lineOverviewList.addCommand(backCommand);
          lineOverviewList.setCommandListener(this);
          
          //起底层线程加载线路
          SearchThread searchThread = new SearchThread(this);
          searchThread.start();
          display.setCurrent(lineOverviewList);
        }
        return;
      }else if (command == exitCommand)
      {
        //Exit application
        try
        {
          // destroyApp is empty, so exiting depends on notifyDestroyed; any exception is only
          // printed.
          destroyApp(false);
          notifyDestroyed();
        } catch (Exception exception)
        {
          System.out.println("Err exit!"+exception.getMessage());
        }
        return;
      } else if (command == settingsCommand)
      {
        // settingsScreen returns the cached form when one exists, so the selection it shows is the
        // one from when it was built.
        Screen sp = settingsScreen();
        display.setCurrent(sp);
        return;
      } else if (command == helpCommand)
      {
        Screen sp = null;
        sp = showMessage("畅途公交(巴士通)查询系统\n" +
                         "支持模糊查询，线路浏览，换乘查询，支持二次换乘的查询等。 \n" +
                         "线路分a、b两种类型，a为上行线路，b为下行线路。 \n" +
                         "浏览线路时，每次浏览100个车站,请使用下一页翻页查询。 \n" +
                         "站站查询时，根据路线经过的车站数进行了排序。\n" +
                         "官方网站提供数据制作工具，方便用户自己制作公交数据。\n" +
                         "其他城市的公交数据，请访问官方网站论坛下载。\n" +
                         "欢迎下载畅途其他免费手机软件[列车时刻表]，详情请登录畅途网站。 \n" +
                         "支持本软件发展，请选择下载本站推荐的精品手机软件。\n" +
                         "网址:http://www.transitsoft.example \n"+
                         "论坛:http://bbs.transitsoft.example \n"+
                         "wap访问:http://wap.transitsoft.example \n"+
                         "http://bbs.transitsoft.example/wap ", "帮助");
        display.setCurrent(sp);
        return;
      }else if (command == aboutCommand)
      {
        Screen sp = null;
        sp = showMessage("畅途公交(巴士通)查询系统\n"+
                         "\n程序版本: v0.5.081117"+
                         "\n当前城市: "+ cityData.getCity() +
                         "\n数据日期: " + cityData.getDate() +
                         "\n作者: " + cityData.getAuthor() +
                         "\n备注: " + cityData.getMemo() +
                         "\n\n畅途软件工作室出品"+
                         "\n网站: http://www.transitsoft.example"+
                         "\n论坛: http://bbs.transitsoft.example"+
                         "\nwap访问: http://wap.transitsoft.example"+
                         "\n\nCopyright © 2008, TRANSITSOFT.EXAMPLE, All right reserved."
                         , "关于巴士通");
        display.setCurrent(sp);
        return;
      }
    }else if(dispForm == resultForm)
    {
      //关闭结果窗口
      display.setCurrent(mainList);
      // Help and about both use resultForm; any command on it returns to the main menu and drops
      // the form.
      resultForm = null;
      return;
    }
    else if(dispForm == settingsForm)
    {
      if ((command == okCommand) || (command == List.SELECT_COMMAND))
      {
        final int cityIndex = SettingStore.getInstance().getCity();
        // If the chosen city matches the stored one, nothing is saved or reloaded and the settings
        // form stays on screen.
        if(cityIndex != cityChoice.getSelectedIndex())
        {
          //当选定与当前城市不同时，才刷新
          SettingStore.getInstance().setCity(cityChoice.getSelectedIndex());
  
          // Loading runs on LoadThread while the wait canvas animates. switchCity writes
          // index 0 back if the load fails.
          display.setCurrent(WaitCanvas.getInstance());
  
          WaitCanvas.getInstance().startAnimation();
          LoadThread cityThread = new LoadThread(this);
          cityThread.start();
        }
        return;
      }else if (command == backCommand)
      {
        //回到mainList
        display.setCurrent(mainList);
        // Clearing the field makes the next settings visit rebuild the form from current data.
        settingsForm = null;
      }
    }else if(dispForm == lineOverviewList)
    {
      if ((command == selectCommand) || (command == List.SELECT_COMMAND))
      {
        //查看
        String lineName = lineOverviewList.getString(
            lineOverviewList.getSelectedIndex()); 
        // The highlighted entry is a line name as written by fillLinePage; its stop list fills the
        // result list and gives the count shown in the title.
        final Vector stops = cityData.queryLineStops(lineName);
        display.setCurrent(showStationList(stops, "查看结果:共" + 
            stops.size() + "个车站"));
        return;
      }else if (command == backCommand)
      {
        display.setCurrent(mainList);
        lineOverviewList = null;
        return;
      }else if(command == nextPageCommand)
      {
        // Each press shows the next 100 lines and wraps back to the first page after the last one.
        fillLinePage();
        return;
      }
    }else if(dispForm == detailForm)
    {
      //关闭详情窗口
      display.setCurrent(lineResultList);
      // Any command on the detail form returns to the stop list it was opened from.
      detailForm = null;
      return;
    }else if(dispForm == lineResultList)
    {
      // Every command other than back, whether detail or the list's select, opens the detail form.
      if (command == backCommand)
      {
        display.setCurrent(lineOverviewList);
        return;
      }
      
      //显示详情
      String detailLine = cityData.getLineEntry(lineOverviewList.getString(lineOverviewList.getSelectedIndex()));
      
      detailForm = new Form("详情");
      detailForm.append(ResourceManager.formatRouteInfo(detailLine));
      detailForm.addCommand(backCommand);
      detailForm.setCommandListener(this);
      display.setCurrent(detailForm);
      return;
      
    }else if(dispForm == downloadList)
    {
      if ((command == downloadCommand) || (command == List.SELECT_COMMAND))
      {
        String url = null;
        try
        {
          // Each of the six entries maps to one address by its position; an index that matches no
          // case leaves url null, and platformRequest is skipped.
          switch(downloadList.getSelectedIndex())
          {
            case 0:
              url = "http://down2.ucweb.com/download.asp?f=PARTNER_ID&url=&title=";
              break;
            case 1:
              url = "http://wap.uc123.com/m.asp?id=1&sid=PARTNER_ID";
              break;
            case 2:
              url = "http://wap.uc123.com/m.asp?id=2&sid=PARTNER_ID";
              break;
           case 3:
              url = "http://wap.netqin.com/kj_fc.jsp?c=CHANNEL_ID";
              break;
           case 4:
             url = "http://wap.netqin.com/antithief/?c=CHANNEL_ID";
             break;
           case 5:
             url = "http://wap.netqin.com/CM/?c=CHANNEL_ID";
             break;
            
          }
          if (url != null)
          {
            this.platformRequest(url);
          }
          // After the request the MIDlet ends itself; if the platform cannot handle the address,
          // the exception skips the exit and the list stays on screen.
          destroyApp(true);
          notifyDestroyed();
          
        }catch(ConnectionNotFoundException ex)
        {
          ex.printStackTrace();
        }
        return;
      }
      else
      {
        // Back, or any command other than download or select, returns to the main menu.
        display.setCurrent(mainList);
      }
    }
  }

  /** Make a message form. Only a message to show.
   * 
   * @param msg The message would be show.
   * @param title Title of message.
   * @return Screen with message.
   */
  private Screen showMessage(String msg, String title)
  {
    // Each call replaces resultForm, so commandAction only recognises the most recent message
    // form.
    resultForm = null;
    resultForm = new Form(title);
    resultForm.append(msg);
    resultForm.addCommand(backCommand);
    resultForm.setCommandListener(this);
    return resultForm;
  }


  /**
   * 读取线路总表
   */
  private void fillLinePage()
  {
    final String[] lines = cityData.getLineEntries();
    // pageOffset keeps its value between calls and wraps to 0 once it passes the end; with 250
    // lines, successive calls show 0-99, 100-199, 200-249 and then 0-99 again.
    if(pageOffset >= lines.length)
    {
      pageOffset = 0;
    }
    // The list is cleared so that each page replaces the previous one instead of adding to it.
    lineOverviewList.deleteAll();
    int count = 0;
    for(count = 0;count < 100;count++)
    {
      if((count + pageOffset) >= lines.length)
      {
        break;
      }
      // Each entry is shown up to its first comma, and that text is what the select handler passes
      // to queryLineStops as the line name.
      lineOverviewList.append(lines[count + pageOffset].substring(0,lines[count+pageOffset].indexOf(",")), null);
    }
    // count is the number of entries appended: 100, or whatever remained before the end.
    pageOffset += count;
    // The guard avoids selecting on an empty list when the city has no lines.
    if(lines.length > 0)
    {
      lineOverviewList.setSelectedIndex(0, true);
    }
  }

  /**
   * 显示车站列表
   * @param stops the stations to list
   * @param title title of the list
   * @return the station list screen
   */
  private Screen showStationList(Vector stops,String title)
  {
    lineResultList = null;
    lineResultList = new List(title, Choice.IMPLICIT);
    // Entries show each element's toString, in Vector order.
    for(int ii=0;ii < stops.size();ii++)
    {
      lineResultList.append(stops.elementAt(ii).toString(), null);
    }
    lineResultList.addCommand(backCommand);
    lineResultList.addCommand(detailCommand);
    lineResultList.setCommandListener(this);
    return lineResultList;
  }

  /**
   * 初始化搜索系统，用当前城市
   */
  static void switchCity(lltbus t)
  {
    // Resetting the offset makes browsing in the new city start from its first line.
    t.pageOffset = 0;
    final int cityIndex = SettingStore.getInstance().getCity();
    try
    {
      // Reloads the city whose index the settings handler has already saved.
      t.cityData.loadResource(t.cityData.getCityPath(cityIndex));
    } catch (Exception e)
    {
      SettingStore.getInstance().setCity(0);
      
      Alert alert = new Alert("切换失败", "切换城市失败!",
                            null, AlertType.ERROR);
      // The main list is queued first, so the alert shows over it and returns to it.
      t.display.setCurrent(t.mainList);
      t.display.setCurrent(alert);
      return;
    }
    
    // Stops the wait canvas animation before the main list takes its place.
    WaitCanvas.getInstance().stopAnimation();

    Alert alert = new Alert("切换成功", "切换城市成功!",
        null, AlertType.INFO);
    
    // The title gets the new city name in the same format that startApp uses.
    t.mainList.setTitle("巴士通[" + t.cityData.getCity() + "]");
    t.display.setCurrent(t.mainList);
    t.display.setCurrent(alert);
  }
  
  static void requestNextPage(lltbus t)
  {
    // Static entry point that lets package classes holding the MIDlet show the next page;
    // pageOffset decides which page that is.
    t.fillLinePage();
  }
}
