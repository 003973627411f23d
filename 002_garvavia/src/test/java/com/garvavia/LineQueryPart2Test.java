package com.garvavia;

/** Runs part 001's 线路查询 tests against part 002's MIDlet (RouteQueryForm, RouteQueryThread). */
public class LineQueryPart2Test extends LineQueryTest {
}
