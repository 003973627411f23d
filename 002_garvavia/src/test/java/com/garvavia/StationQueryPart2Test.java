package com.garvavia;

/** Runs part 001's 车站查询 tests against part 002's MIDlet (StationQueryForm, StationQueryThread). */
public class StationQueryPart2Test extends StationQueryTest {
}
