/*
 * Lets the user enter a departure and a destination station, resolves each name through
 * service.findStations, runs a route query and walks through the result screens. A lookup with no
 * match shows an error alert, one match replaces the field text, and several open a picker list
 * whose choice fills the first unresolved field before runQuery continues. While the query runs,
 * the shared ProgressCanvas is shown. Direct lines are asked for first and transfer routes only
 * when none come back, with usedFallback recording which. commandAction handles commands from
 * every screen this class builds, telling them apart by the displayable, and those screens are
 * created once and refilled on each use. initCommands must run before the form is shown, as it
 * creates the text fields.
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

public final class RouteQueryForm extends Form implements CommandListener {
	private ResourceManager service = null;
	private Display display = null;
	private Displayable previousScreen = null;

	private Command queryCommand = null;
	private Command backCommand = null;
	private Command selectCommand = null;
	/**
	 * Created in initCommands; null before it runs.
	 */
	private TextField fromField, toField;

	private List startList = null;
	private List routeList = null;
	private Command detailCommand = null;
	private List detailList = null;

	/**
	 * Set once a field holds a name taken from findStations, so the lookup is skipped. Both flags
	 * are cleared after every query, and when the query command is given, as the fields may have
	 * been edited since.
	 */
	private boolean toResolved = false;
	private boolean fromResolved = false;

	private Form resultForm = null;

	/**
	 * Raw entries behind routeList, one per item in the same order, so a list index also indexes
	 * this Vector.
	 */
	private Vector results = null;

	/**
	 * True when results came from the transfer query; showResultList prints such entries unchanged
	 * instead of rewriting their first field.
	 */
	private boolean usedFallback = false;

	public RouteQueryForm(String title, Display display, Displayable previous, ResourceManager service) {
		super(title);
		this.previousScreen = previous;
		this.display = display;
		this.service = service;
		toResolved = false;
		fromResolved = false;
	}
	
	public final void initCommands() {
		queryCommand = new Command("查询", Command.SCREEN, 1);
		backCommand = new Command("返回", Command.BACK, 1);
		selectCommand = new Command("选择", Command.SCREEN, 1);
		detailCommand = new Command("详情", Command.SCREEN, 1);

		fromField = new TextField("出发站", "", 30, TextField.ANY);
		toField = new TextField("目的站", "", 30, TextField.ANY);

		this.append(fromField);
		this.append(toField);

		this.addCommand(queryCommand);
		this.addCommand(backCommand);

		this.setCommandListener(this);		
	}
	
	/**
	 * A single picker List is built on first use and refilled on later calls; its selection
	 * returns to commandAction through the d == startList branch.
	 */
	private Screen showStationList(Vector stations, String title) {
		if (startList == null) {
			startList = new List(title, List.IMPLICIT);
			startList.addCommand(selectCommand);
			startList.setCommandListener(this);
		}

		startList.deleteAll();
		startList.setTitle(title);

		for (int i = 0; i < stations.size(); i++) {
			String name = stations.elementAt(i).toString();
			startList.append(name, null);
		}

		if (startList.size() > 0) {
			startList.setSelectedIndex(0, true);
		}

		return startList;
	}

	/**
	 * Dispatches on the screen that raised the command: the query form, the station picker, the
	 * route list, the text result form or the stop list.
	 */
	public final void commandAction(Command c, Displayable d) {
		if (d == this) {
			if (c == backCommand) {
				display.setCurrent(previousScreen);
			} else if (c == queryCommand || c == List.SELECT_COMMAND) {
				fromResolved = false;
				toResolved = false;
				SettingStore settings = SettingStore.getInstance();
				// With the flag set, the resolution steps run inline and the fuzzy query methods
				// are used; otherwise runQuery does the same steps with queryDirect and
				// queryTransfers.
				if (settings.getFlag()) {
					String startName = fromField.getString();
					Alert alertMsg = null;
					if (startName.length() <= 0) {
						alertMsg = new Alert(null, "请输入起始站", null, AlertType.ERROR);
						display.setCurrent(alertMsg, this);
						return;
					} else {
						if (!fromResolved) {
							Vector stations = service.findStations(startName);
							if (stations.size() <= 0) {
								alertMsg = new Alert(null, "站点" + startName + "不存在！", null, AlertType.ERROR);
								display.setCurrent(alertMsg, this);
								return;
							} else if (stations.size() == 1) {
								startName = stations.elementAt(0).toString();
								fromField.setString(startName);
								fromResolved = true;
							} else {
								// Several matches: the user picks one, and the picker branch
								// resumes through runQuery.
								display.setCurrent(showStationList(stations, "请选择出发站"));
								return;
							}
						}
					}

					String endName = toField.getString();
					alertMsg = null;
					if (endName.length() <= 0) {
						alertMsg = new Alert(null, "请输入目的站", null, AlertType.ERROR);
						display.setCurrent(alertMsg, this);
						return;
					} else {
						if (!toResolved) {
							Vector stations = service.findStations(endName);
							if (stations.size() <= 0) {
								alertMsg = new Alert(null, "站点" + endName + "不存在！", null, AlertType.ERROR);
								display.setCurrent(alertMsg, this);
								return;
							} else if (stations.size() > 1) {
								display.setCurrent(showStationList(stations, "请选择目标站"));
								return;
							} else {
								endName = stations.elementAt(0).toString();
								toField.setString(endName);
								toResolved = true;
							}
						}
					}

					// The query runs on this thread between pc.start and pc.stop while the canvas
					// is current.
					ProgressCanvas pc = ProgressCanvas.getInstance();
					display.setCurrent(pc);
					pc.start();
					
					System.out.println("zzform::queryZZ_fuzzy " + startName + " " + endName);
					results = service.queryDirectFuzzy(startName, endName);
					usedFallback = false;
					// Transfer routes are fetched only when the direct query returns an empty
					// Vector.
					if(results.size() == 0) {
						results = service.queryTransfersFuzzy(startName, endName);
						usedFallback = true;
					}
					
					// For stations A and B with 3 results, the list title reads A至B共3辆车.
					display.setCurrent(showResultList(results, startName + "至" + endName + "共" + results.size() + "辆车"));
					
					pc.stop();
					// Cleared so the next query looks both names up again.
					fromResolved = false;
					toResolved = false;
				} else {
					runQuery();
				}
			}
		} else if (d == startList) {
			// The chosen name fills the departure field if it is still unresolved, else the
			// destination; runQuery then goes on and may open the picker again for the other
			// field.
			if (!fromResolved) {
				Object item = startList.getString(startList.getSelectedIndex());
				fromField.setString(item.toString());
				fromResolved = true;
			} else if (!toResolved) {
				Object item = startList.getString(startList.getSelectedIndex());
				toField.setString(item.toString());
				toResolved = true;
			}
			runQuery();
			return;
		} else if (d == routeList) {
			if (c == selectCommand || c == List.SELECT_COMMAND) {
				// Read from results rather than from the shown text, because direct items were
				// rewritten for display.
				String route = results.elementAt(routeList.getSelectedIndex()).toString();
				// One comma, as in "3,K21", means a direct line; more than one is treated as a
				// transfer entry.
				usedFallback = route.indexOf(',') != route.lastIndexOf(',');
				if (!usedFallback) {
					Object item = routeList.getString(routeList.getSelectedIndex());
					// This is the text before the first comma of the shown item, which in direct
					// mode is the name from getLineNameAt.
					String lineId = item.toString().substring(0, item.toString().indexOf(","));
					// The stops of that line fill detailList, and the title gives their count.
					Vector stationLines = service.queryLineStops(lineId);
					display.setCurrent(showDetailList(stationLines, "查看结果:共" + stationLines.size() + "站"));
					return;
				} else {
					//如果点击项包含两个逗号，则说明是中转查询。故要啊单独显示中转的列表。
					display.setCurrent(getHCInfo(route));
					return;
				}
			} else if (c == backCommand) {
				display.setCurrent(this);
			}
		} else if (d == resultForm) {
			// Any command on the text result form returns to the route list.
			display.setCurrent(routeList);
		} else if (d == detailList) {
			if (c == backCommand) {
				display.setCurrent(routeList);
				return;
			} else {
				// The detail command reads the line still selected in routeList, not the stop
				// picked in detailList, and shows its formatted entry.
				Object item = routeList.getString(routeList.getSelectedIndex());
				String lineId = item.toString().substring(0, item.toString().indexOf(","));
				String entry = service.getLineEntry(lineId);
				String info = ResourceManager.formatRouteInfo(entry);
				display.setCurrent(showTextResult(info, "查看结果"));
			}
		}
	}

	private Screen showResultList(Vector stations, String title) {
		
		if (routeList == null) {
			routeList = new List(title, List.IMPLICIT);
			routeList.addCommand(backCommand);
			routeList.setCommandListener(this);
		}
		// Removing selectCommand and re-adding it only when there are results leaves an empty list
		// with just the back command.
		routeList.removeCommand(selectCommand);
		if (stations.size() > 0) {
			routeList.addCommand(selectCommand);
		}
		routeList.deleteAll();
		routeList.setTitle(title);

		for (int i = 0; i < stations.size(); i++) {
			if (usedFallback) {
				routeList.append(stations.elementAt(i).toString(), null);
			} else {
				String itemStr = stations.elementAt(i).toString();
				int found = itemStr.indexOf(",");
				// Direct entries must start with an integer and a comma; for example "3,K21"
				// becomes getLineNameAt(3) + ",K21". Anything else throws.
				int id = Integer.parseInt(itemStr.substring(0, found));
				String name = service.getLineNameAt(id);
				String newItem = name + "," + itemStr.substring(found + 1, itemStr.length());
				routeList.append(newItem, null);
			}
		}

		if (routeList.size() > 0) {
			routeList.setSelectedIndex(0, true);
		}

		return routeList;
	}

	/**
	 * One result Form is reused; each call replaces its contents with the single given string.
	 */
	private Screen showTextResult(String result, String title) {
		if (resultForm == null) {
			resultForm = new Form(title);
			resultForm.addCommand(backCommand);
			resultForm.setCommandListener(this);
		}

		resultForm.deleteAll();
		resultForm.setTitle(title);
		resultForm.append(result);

		return resultForm;
	}

	private Screen showDetailList(Vector stations, String title) {
		if (detailList == null) {
			detailList = new List(title, List.IMPLICIT);
			detailList.addCommand(backCommand);
			detailList.addCommand(detailCommand);
			detailList.setCommandListener(this);
		}

		// The list is cleared and refilled on each call, one item per stop.
		detailList.deleteAll();
		detailList.setTitle(title);

		for (int i = 0; i < stations.size(); i++) {
			detailList.append(stations.elementAt(i).toString(), null);
		}

		return detailList;
	}


	/**
	 * Runs the same resolution steps as the inline branch in commandAction, but with the plain
	 * query methods. It also serves the picker, reading the fromResolved and toResolved values set
	 * there instead of clearing them first.
	 */
	private void runQuery() {
		String startName = fromField.getString();
		Alert alertMsg = null;
		if (startName.length() <= 0) {
			alertMsg = new Alert(null, "请输入起始站", null, AlertType.ERROR);
			display.setCurrent(alertMsg, this);
			return;
		}
		if (!fromResolved) {
			Vector stations = service.findStations(startName);
			if (stations.size() <= 0) {
				alertMsg = new Alert(null, "站点" + startName + "不存在！", null, AlertType.ERROR);
				display.setCurrent(alertMsg, this);
				return;
			} else if (stations.size() == 1) {
				startName = stations.elementAt(0).toString();
				fromField.setString(startName);
				fromResolved = true;
			} else {
				display.setCurrent(showStationList(stations, "请选择出发站"));
				return;
			}
		}

		String endName = toField.getString();
		alertMsg = null;
		if (endName.length() <= 0) {
			alertMsg = new Alert(null, "请输入目的站", null, AlertType.ERROR);
			display.setCurrent(alertMsg, this);
			return;
		}

		if (!toResolved) {
			Vector stations = service.findStations(endName);
			if (stations.size() <= 0) {
				alertMsg = new Alert(null, "站点" + endName + "不存在！", null, AlertType.ERROR);
				display.setCurrent(alertMsg, this);
				return;
			} else if (stations.size() > 1) {
				display.setCurrent(showStationList(stations, "请选择目标站"));
				return;
			} else {
				endName = stations.elementAt(0).toString();
				toField.setString(endName);
				toResolved = true;
			}
		}

		ProgressCanvas pc = ProgressCanvas.getInstance();
		display.setCurrent(pc);
		pc.start();
		
		System.out.println("zzform::queryZZ " + startName + " " + endName);
		results = service.queryDirect(startName, endName);
		usedFallback = false;
		if(results.size() == 0) {
			results = service.queryTransfers(startName, endName);
			usedFallback = true;
		}		
		display.setCurrent(showResultList(results, startName + "至" + endName + "共" + results.size() + "辆车"));
		
		pc.stop();
		toResolved = false;
		fromResolved = false;
	}

	/**
	 * Builds "line:\n" plus the stops from the earliest stop matching routeFrom to the latest stop
	 * matching routeTo, joined by "-". With stops [A, B, C, D], a from match at B and a to match
	 * at D, start_index 1 and end_index 3 give "K1:\nB-C-D".
	 */
	private String buildRouteText(String routeFrom, String routeTo, String lineName) {
		StringBuffer buf = new StringBuffer();
		Vector line_stations = service.queryLineStops(lineName);

		int start_index = 999999;
		int end_index = -99999;

		Vector routeFroms = service.findStations(routeFrom);
		for (int i = 0; i < routeFroms.size(); i++) {
			String station = routeFroms.elementAt(i).toString();
			int idx = line_stations.indexOf(station);
			if (idx >= 0) {
				if (idx < start_index) {
					start_index = idx;
				}
			}
		}

		Vector routeTos = service.findStations(routeTo);
		for (int i = 0; i < routeTos.size(); i++) {
			String station = routeTos.elementAt(i).toString();
			int idx = line_stations.indexOf(station);
			int idx1 = idx;
			// Scans forward so that idx1 ends at the last occurrence of this station on the line.
			while ((idx = line_stations.indexOf(routeTos.elementAt(i).toString(), idx + 1)) >= 0) {
				idx1 = idx;
			}
			idx = idx1;
			if (idx >= 0) {
				if (idx > end_index) {
					end_index = idx;
				}
			}
		}

		buf.append(lineName);
		buf.append(":\n");

		// If the destination only appears before the start, look for routeTo itself from
		// start_index onward.
		if (start_index > end_index) {
			end_index = line_stations.indexOf(routeTo, start_index);
		}

		for (int i = start_index; i < end_index; i++) {
			buf.append(line_stations.elementAt(i).toString());
			buf.append("-");
		}
		// A negative end_index means no destination stop was found, so none is appended.
		if (end_index >= 0) {
			buf.append(line_stations.elementAt(end_index));
		}

		return buf.toString();
	}

	/**
	 * Expects route shaped like "K1,B,K2,..." with at least three commas: s1 is the first line, s2
	 * the transfer station and s3 the second line. The text then shows the K1 leg from the
	 * departure field to B and the K2 leg from B to the destination field.
	 */
	private Screen getHCInfo(String route) {
		//中转信息格式为：车次1,中转站,车次2，以英文逗号分隔
		System.out.println("zzform:getHCInfo: " + route);
		StringBuffer resultBuff = new StringBuffer();
		int s1_found = route.indexOf(",");
		String s1 = route.substring(0, s1_found);
		route = route.substring(s1_found + 1, route.length());
		int s2_found = route.indexOf(",");
		String s2 = route.substring(0, s2_found);
		route = route.substring(s2_found + 1, route.length());
		int s3_found = route.indexOf(",");
		String s3 = route.substring(0, s3_found);
		resultBuff.append("乘坐" + s1 + "至" + s2 + "换乘" + s3 + "。具体线路如下:\n\n");
		//分别查询两种车次经过的站
		String startName = fromField.getString();
		String endName = toField.getString();
		resultBuff.append(buildRouteText(startName, s2, s1));
		resultBuff.append("\n\n");
		resultBuff.append(buildRouteText(s2, endName, s3));
		//显示结果
		Screen screen = showTextResult(resultBuff.toString(), "查看结果");
		return screen;
	}	
}
